/*
 * Covers the message and service screens: the push message list opening an order detail, and the
 * detail screen laying out goods, buyer and total. It also covers the service list dialling a
 * contact, and CstxiofeishangActivity showing its title, requesting a permission and answering
 * cstlogin. Lists are filled from backend replies, so each test waits for the expected row count
 * before clicking.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonMessagesTest extends BackendTest {

    private static int rows(ListView l) {
        // Pull-to-refresh lists add header and footer views to the adapter count; subtracting them
        // leaves only data rows.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    @Test
    public void orderMessageRowOpensItsDetail() {
        loginAs("13800000001");
        MessagetuisongActivity a = Robolectric.buildActivity(MessagetuisongActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> rows(list) == 2);
        // Position getHeaderViewsCount() is the first data row, just past the pull header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MegTuisongDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("70001", detail.getStringExtra("orderid"));
        assertEquals("shop", detail.getStringExtra("type"));
    }

    @Test
    public void shopOrderDetailShowsGoodsAndBuyer() {
        Intent in = new Intent().putExtra("orderid", "70001").putExtra("type", "shop").putExtra("money", "25.80");
        MegTuisongDetailActivity a = Robolectric.buildActivity(MegTuisongDetailActivity.class, in).setup().get();
        TextView goods = a.findViewById(R.id.mesmallname);
        waitFor(() -> goods.getText().length() > 0);
        // Each goods line is name*quantity, three spaces, then the price text, ending with a
        // newline.
        assertEquals("奶茶*2   12.90元\n", goods.getText().toString());
        assertEquals("13800000002", ((TextView) a.findViewById(R.id.jydxcontent)).getText().toString());
        assertEquals("总价:25.80元", ((TextView) a.findViewById(R.id.mesmoney)).getText().toString());
    }

    @Test
    public void serviceListDialsTheContact() {
        loginAs("13800000001");
        ServersListActivity a = Robolectric.buildActivity(ServersListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // This ListView is a plain one with no pull header, so position 1 is the second service
        // entry.
        list.performItemClick(null, 1, 0);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000002", dial.getDataString());
    }

    @Test
    public void webPageShowsTitleAndAsksForLocation() {
        loginAs("13800000001");
        Intent in = new Intent().putExtra("titleName", "最新公告").putExtra("httpurl", "http://tx.shop.example/news/");
        CstxiofeishangActivity a = Robolectric.buildActivity(CstxiofeishangActivity.class, in).setup().get();
        assertEquals("最新公告", ((TextView) a.findViewById(R.id.cstcalltitle)).getText().toString());
        // The permission request is made during setup with no click, so it is the last one
        // recorded.
        assertEquals(6, shadowOf(a).getLastRequestedPermission().requestCode);
        String reply = ((com.github.lzyzsd.jsbridge.BridgeWebView) a.findViewById(R.id.cstsetwebview)).callHandler("cstlogin", "");
        // Only the tail is checked: the reply ends with the login's phone, the separator and the
        // password.
        assertTrue(reply.endsWith("13800000001cst_fenge123456"));
    }
}
