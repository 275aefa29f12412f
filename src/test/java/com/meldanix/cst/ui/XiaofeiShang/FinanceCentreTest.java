/*
 * Robolectric tests of the market-centre screens, run against the backend that BackendTest
 * provides. Each test logs a phone in, builds one activity and waits for its replies. It then
 * checks texts, list rows, toasts, started intents, or the member rows that State holds after a
 * save. The expected values are the data that backend holds for hy1001 and hy1002, such as
 * hy1001's balance of 500.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import static com.meldanix.cst.ui.XiaofeiShang.Finance.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.PersonCenterUI.SaomaShopActivity;
import com.meldanix.cst.ui.PersonCenterUI.SjzxlistActivity;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

public class FinanceCentreTest extends BackendTest {

    /**
     * An unset key reads as the empty string, as LoginPreferenceTest checks, so a non-empty value
     * means the screen's login has stored it.
     */
    private static String hmjy(String key) {
        return PreferencesUtils.getStringPreference(key);
    }

    @Test
    public void openingLogsTheMemberIn() {
        // Only the app login is done here. Opening the centre must itself log into the market
        // centre and store the name, merchant id, password and service centre, so the test waits
        // for the name before reading the rest.
        loginAs("13800000001");
        Robolectric.buildActivity(FinanceManagerFragment.class).setup();
        waitFor(() -> "hy1001".equals(hmjy(PreferencesUtils.HMJY_USERNAME)));
        assertEquals("M1001", hmjy(PreferencesUtils.HMJY_MERID));
        assertEquals("123456", hmjy(PreferencesUtils.HMJY_PWD));
        assertEquals("福田服务中心", hmjy(PreferencesUtils.HMJY_FWZC));
    }

    @Test
    public void menuOpensEachScreen() {
        loginAs("13800000001");
        Activity a = Robolectric.buildActivity(FinanceManagerFragment.class).setup().get();
        waitFor(() -> !hmjy(PreferencesUtils.HMJY_MERID).isEmpty());
        // ids and targets are parallel arrays: tapping ids[i] must start targets[i]. A moved menu
        // entry therefore needs both arrays changed at the same index.
        int[] ids = {R.id.ybzc, R.id.ybzr, R.id.ybtx, R.id.sycx, R.id.szmx, R.id.xfszclayout, R.id.mysaleslayout,
                R.id.userinfolayout, R.id.saomahislayout};
        Class<?>[] targets = {YBZCActivity.class, YBZRActivity.class, YBTXActivity.class, SYCXActivity.class,
                SZMXActivity.class, XFSRegistActivity.class, MySalesActivity.class, EditUserActivity.class, SaomaShopActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            // getNextStartedActivity also removes the intent it returns, so each tap is checked
            // against its own start rather than an earlier one.
            assertEquals(targets[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void serviceListOpensTheCentreForAMember() {
        loginAs("13800000001");
        SjzxlistActivity a = Robolectric.buildActivity(SjzxlistActivity.class).setup().get();
        ListView l = a.findViewById(R.id.listview);
        // The start happens asynchronously, so the wait only peeks, which leaves the intent queued
        // for the check below.
        l.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(FinanceManagerFragment.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void billsNeedAShopNumber() {
        // This phone's member, hy1002, has no shop number, so tapping the bills entry gives this
        // toast instead of starting the bills screen.
        loginAs("13800000002");
        Activity a = Robolectric.buildActivity(FinanceManagerFragment.class).setup().get();
        waitFor(() -> "hy1002".equals(hmjy(PreferencesUtils.HMJY_USERNAME)));
        a.findViewById(R.id.saomahislayout).performClick();
        assertEquals("商家编号异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileIsEditedAndSaved() {
        member("13800000001", "hy1001");
        Activity a = Robolectric.buildActivity(EditUserActivity.class).setup().get();
        waitFor(() -> "hy1001".equals(text(a, R.id.e1)));
        assertEquals("广东-深圳-福田区", text(a, R.id.e5));
        a.findViewById(R.id.e4).performClick();
        pick("女");
        // The bank list comes from the backend. Each try taps e8 again and inspects the newest
        // dialog, and the wait ends once that dialog lists three banks.
        waitFor(() -> {
            a.findViewById(R.id.e8).performClick();
            return ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getListView().getAdapter().getCount() == 3;
        });
        pick("中国建设银行");
        ((EditText) a.findViewById(R.id.e6)).setText("深南大道2号");
        a.findViewById(R.id.savebut).performClick();
        waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("女", State.find("finance_members", "username", "hy1001").getString("sex"));
        assertEquals("中国建设银行", State.find("finance_members", "username", "hy1001").getString("bank"));
        assertEquals("深南大道2号", State.find("finance_members", "username", "hy1001").getString("address"));
    }

    @Test
    public void withdrawalsListReloadsOnReturn() {
        member("13800000001", "hy1001");
        Activity a = Robolectric.buildActivity(YBTXActivity.class).setup().get();
        ListView l = list(a, R.id.listview);
        // Rows run newest first. Row 0 is period 2, so the withdrawal with id 1 is row 1.
        waitFor(() -> rows(l) == 2);
        assertEquals("期数:2", row(l, 0, R.id.tx1));
        a.findViewById(R.id.rightText).performClick();
        Intent action = shadowOf(a).getNextStartedActivity();
        assertEquals(YBTXActionActivity.class.getName(), action.getComponent().getClassName());
        // While this screen is away, the backend moves withdrawal 1 to state 2, which the list
        // shows as rejected.
        State.find("finance_withdrawals", "id", "1").put("state", "2");
        // Result code 1 is what the withdrawal screen sets after a submit (see
        // withdrawalTakesTheBalance). The list must reload on this result for row 1 to show the
        // new state.
        shadowOf(a).receiveResult(action, 1, null);
        waitFor(() -> rows(l) == 2 && row(l, 1, R.id.tx2).equals("状态:已驳回"));
    }

    @Test
    public void withdrawalTakesTheBalance() {
        member("13800000001", "hy1001");
        Activity a = Robolectric.buildActivity(YBTXActionActivity.class).setup().get();
        waitFor(() -> text(a, R.id.textView1).endsWith("500.0"));
        EditText amount = a.findViewById(R.id.outmoneyedit);
        // One cent above the 500.0 balance is refused by the screen itself, so the toast is
        // checked without waiting.
        amount.setText("500.01");
        a.findViewById(R.id.savebut).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // textView2 opens the bank dialog and the save opens the withdrawal-type dialog; pick
        // answers both.
        a.findViewById(R.id.textView2).performClick();
        pick("中国工商银行");
        amount.setText("100");
        a.findViewById(R.id.savebut).performClick();
        pick("加急折现");
        waitFor(a::isFinishing);
        assertEquals(1, shadowOf(a).getResultCode());
        // 500.00 minus the 100 withdrawn leaves 400.00. The new withdrawal is the table's third
        // row, holding the picked bank, an account number and state 3.
        assertEquals("400.00", State.find("finance_members", "username", "hy1001").getString("price"));
        com.alibaba.fastjson.JSONObject w = (com.alibaba.fastjson.JSONObject) State.table("finance_withdrawals").get(2);
        assertEquals("中国工商银行 6222000000000001 3", w.getString("bank") + " " + w.getString("zhanghao") + " " + w.getString("state"));
    }

    @Test
    public void earningsPageOnPullUp() throws Exception {
        member("13800000001", "hy1001");
        Activity a = Robolectric.buildActivity(SYCXActivity.class).setup().get();
        ListView l = list(a, R.id.listview);
        // 实得购物金: has 6 characters, so a length above 6 means the total has arrived along with the
        // first page of 10 rows.
        waitFor(() -> rows(l) == 10 && text(a, R.id.heji).length() > 6);
        assertEquals("实得购物金:348.00", text(a, R.id.heji));
        // Periods run newest first, 12 down to 3 on page one. Pulling up loads the last two, so
        // row 11 is period 1.
        assertEquals("期数:12", row(l, 0, R.id.tx1));
        pullUp(a, R.id.listview);
        waitFor(() -> rows(l) == 12);
        assertEquals("期数:1", row(l, 11, R.id.tx1));
    }

    @Test
    public void ledgerShowsTotals() {
        member("13800000001", "hy1001");
        Activity a = Robolectric.buildActivity(SZMXActivity.class).setup().get();
        ListView l = list(a, R.id.listview);
        // 余额: has 3 characters, so a longer text means the totals have arrived. Income of 550.00
        // minus spending of 50.00 gives the 500.00 balance.
        waitFor(() -> rows(l) == 4 && text(a, R.id.ye).length() > 3);
        assertEquals("总收入:550.00", text(a, R.id.zsr));
        assertEquals("总支出:50.00", text(a, R.id.zzc));
        assertEquals("余额:500.00", text(a, R.id.ye));
        assertEquals("-20.00", row(l, 0, R.id.tx3));
    }

    @Test
    public void salesAreListed() {
        member("13800000001", "hy1001");
        Activity a = Robolectric.buildActivity(MySalesActivity.class).setup().get();
        ListView l = list(a, R.id.saleslistview);
        waitFor(() -> rows(l) == 2);
        assertEquals("会员编号:hy1003", row(l, 0, R.id.tx1));
    }
}
