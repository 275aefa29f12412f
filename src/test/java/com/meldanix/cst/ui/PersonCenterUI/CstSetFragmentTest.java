/*
 * Robolectric tests for the personal centre tab. CstSetFragment is hosted in a bare
 * FragmentActivity so its tiles, header values and intents can be checked without MainActivity.
 * `tab` logs in and attaches the fragment, and `host` keeps the controller so one test can
 * recreate the host. Account data loads asynchronously, so checks on it poll with `waitFor`.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.MallUI.IndexFunctionWebView;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class CstSetFragmentTest extends BackendTest {

    /**
     * Set by `tab` and used only for recreation; null until `tab` runs.
     */
    private ActivityController<FragmentActivity> host;

    private FragmentActivity tab() {
        loginAs("13800000001");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // `commitNow` attaches the fragment synchronously, so its views can be found as soon as
        // `tab` returns.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CstSetFragment(), "set").commitNow();
        return host.get();
    }

    private static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click starts nothing, so `target` would then fail.
     */
    private static Intent click(FragmentActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void headerShowsAccountAndBalances() {
        FragmentActivity a = tab();
        waitFor(() -> text(a, R.id.phonetext).length() > 0 && text(a, R.id.tfvaluetext).equals("20.00")
                && text(a, R.id.tbvaluetext).equals("100.00") && text(a, R.id.tbeivaluetext).equals("0.00"));
        assertEquals("城市用户", text(a, R.id.nicknameText));
        // The phone number keeps its first three and last three digits with the middle replaced by
        // asterisks.
        assertEquals("138*****001", text(a, R.id.phonetext));
    }

    @Test
    public void tilesOpenTheirScreens() {
        FragmentActivity a = tab();
        assertEquals(PersonInfoSettingActivity.class.getName(), target(click(a, R.id.grxxlayout)));
        Intent orders = click(a, R.id.layout_kdwm);
        assertEquals(OrderWaiMaiAllActivity.class.getName(), target(orders));
        // The order tile passes status "1" to the order list.
        assertEquals("1", orders.getStringExtra("order_status"));
        assertEquals(TransactionCredits.class.getName(), target(click(a, R.id.tfdetaillayout)));
        assertEquals(ServersListActivity.class.getName(), target(click(a, R.id.kfzx_layout)));
        assertEquals(CstpersonSettingActivity.class.getName(), target(click(a, R.id.set)));
        assertEquals(MessagetuisongActivity.class.getName(), target(click(a, R.id.ddxx_layout)));
        Intent web = click(a, R.id.xxgg_layout);
        assertEquals(CstxiofeishangActivity.class.getName(), target(web));
        assertEquals("最新公告", web.getStringExtra("titleName"));
        Intent gd = click(a, R.id.gd_layout);
        assertEquals(IndexFunctionWebView.class.getName(), target(gd));
        // The tile's URL ends with the logged-in credentials.
        assertTrue(gd.getStringExtra("httpurl").endsWith("cst_phone=13800000001&cst_pwd=123456"));
        assertEquals(BggjMoreActivity.class.getName(), target(click(a, R.id.all_more_layout)));
    }

    @Test
    public void merchantCentreAsksForCertificationFirst() {
        FragmentActivity a = tab();
        a.findViewById(R.id.sjzx_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(CetificationActivity.class.getName(), target(shadowOf(a).getNextStartedActivity()));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_IDCARD, "11010519491231002X");
        // With an ID number stored the tile opens FinanceManagerFragment, compared by name since
        // that class isn't imported here.
        assertEquals("com.meldanix.cst.ui.XiaofeiShang.FinanceManagerFragment", target(click(a, R.id.sczx_layout)));
    }

    @Test
    public void staffCentreOpensForStaff() {
        FragmentActivity a = tab();
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_IDCARD, "11010519491231002X");
        a.findViewById(R.id.dyzx_layout).performClick();
        // The staff check is asynchronous, so the test waits for a started activity.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("店员中心", shadowOf(a).getNextStartedActivity().getStringExtra("titleName"));
    }

    @Test
    public void inviteSharesTheQrUrl() {
        FragmentActivity a = tab();
        Object before = OnekeyShare.getLastShown();
        // Clicking is repeated on every poll until a new share object appears, since an earlier
        // click may happen before the share data is ready. The comparison is by reference.
        waitFor(() -> {
            a.findViewById(R.id.my_invited_friends).performClick();
            return OnekeyShare.getLastShown() != before;
        });
        assertEquals("http://www.shop.example/upload/ewm/13800000001.png", OnekeyShare.getLastShown().get("url"));
    }

    @Test
    public void tabSurvivesRecreation() {
        tab();
        host.recreate();
        // After recreation the new fragment must load the account again and show the nickname.
        waitFor(() -> text(host.get(), R.id.nicknameText).equals("城市用户"));
    }
}
