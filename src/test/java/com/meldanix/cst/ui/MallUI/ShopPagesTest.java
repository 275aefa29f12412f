/*
 * Drives the detail screen of shop 101 and the licence screens under Robolectric, covering the
 * reviews tab, the merchant tab, the phone picker and the licence image viewer. Each detail test
 * opens the screen through the shared open helper, clicks a tab, then lets queued work run with
 * idle or waitFor before it reads views, because tab content loads asynchronously. The licence
 * test builds its activities directly from intents and hands the intent started by the grid screen
 * on to the detail screen, the same path a tap takes in the app.
 */
package com.meldanix.cst.ui.MallUI;

import static com.meldanix.cst.ui.MallUI.ShopGoodsTest.open;
import static com.meldanix.cst.ui.MallUI.ShopGoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SoLicenseActivity;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SoLicenseDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class ShopPagesTest extends BackendTest {

    @Test
    public void reviewsShowCountsTabsAndOwnPictures() {
        MallDetailActivity a = open("101");
        a.findViewById(R.id.mall_tab_evaluate).performClick();
        idle();
        GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) a.findViewById(R.id.ordergridview)).getRefreshableView();
        // Reviews arrive asynchronously, so the test polls until the adapter holds all 3 rows; 3
        // is also the total asserted below, made of 2 good reviews and 1 bad one.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        View root = a.getWindow().getDecorView();
        assertEquals("3", text(root, R.id.evaluate_sum));
        assertEquals("好评 2", text(root, R.id.good_tv));
        assertEquals("差评 1", text(root, R.id.wrong_tv));
        // Rows are built straight through the adapter with no convertView, so each call inflates a
        // fresh row and no list layout pass is needed.
        View newest = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(2, null, grid);
        // The newest review sits at position 0; it carries exactly one picture and has no merchant
        // reply, so its reply block stays gone.
        assertEquals(1, ((GridView) newest.findViewById(R.id.comment_pic_gv)).getAdapter().getCount());
        assertEquals(View.GONE, newest.findViewById(R.id.merchant_reply_line_layout).getVisibility());
        // Tapping the bad-review filter reloads the grid with only the single bad review, whose
        // text is then checked.
        a.findViewById(R.id.wrong_tv).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("送得太慢", text(grid.getAdapter().getView(0, null, grid), R.id.comment));
    }

    @Test
    public void merchantTabShowsStoreAndKeepsLinesOnViewRecreation() {
        MallDetailActivity a = open("101");
        a.findViewById(R.id.mall_tab_business).performClick();
        idle();
        View root = a.getWindow().getDecorView();
        assertEquals("清河区河畔路1号", text(root, R.id.address));
        assertEquals("09:00-21:00", text(root, R.id.time_tv));
        // Detaching and re-attaching the fragment destroys and rebuilds its view; a count of 2
        // afterwards shows the discount lines are built once per view, not added again on top of
        // the old ones.
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.mall_detail_container);
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.jian_line_layout)).getChildCount());
        assertEquals("新人首单减3元", ((TextView) ((LinearLayout) a.findViewById(R.id.shou_line_layout)).getChildAt(0)).getText().toString());
        // The licence row starts the licence screen with both image paths in the "licenses" extra.
        a.findViewById(R.id.so_license_layout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SoLicenseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getStringArrayListExtra("licenses").size());
    }

    @Test
    public void phoneTapCallsThePickedNumber() {
        MallDetailActivity a = open("101");
        a.findViewById(R.id.mall_tab_business).performClick();
        idle();
        // The call permission is granted before the tap, so tapping the phone icon can go straight
        // on to the number popup.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.tel_iv).performClick();
        // The popup holds one row per shop phone number; tapping the second row starts a direct
        // ACTION_CALL to that number.
        LinearLayout phones = (LinearLayout) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, phones.getChildCount());
        phones.getChildAt(1).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000101", call.getDataString());
    }

    @Test
    public void licenceGridOpensSwipeableImages() {
        ArrayList<String> licences = new ArrayList<>();
        licences.add("upload/licence/101_a.jpg");
        licences.add("upload/licence/101_b.jpg");
        Intent intent = new Intent().putStringArrayListExtra("licenses", licences);
        SoLicenseActivity a = Robolectric.buildActivity(SoLicenseActivity.class, intent).setup().get();
        GridView grid = a.findViewById(R.id.so_license_gv);
        assertEquals(2, grid.getAdapter().getCount());
        // performItemClick on position 1 opens the second licence; the detail screen is then built
        // from the intent that click started.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        SoLicenseDetailActivity d = Robolectric.buildActivity(SoLicenseDetailActivity.class, next).setup().get();
        // The pager is given every licence, not just the tapped one, so the user can swipe between
        // both images.
        assertEquals(2, ((ViewPager) d.findViewById(R.id.so_license_detail_vp)).getAdapter().getCount());
    }
}
