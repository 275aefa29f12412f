/*
 * Exercises the merchant finance screens (balance transfer, incoming and outgoing transfer lists,
 * member registration, scan-payment bills and their statistics) and checks both the UI and the
 * backend tables. Most tests first log in or set up a finance member, then build an activity and
 * drive it through clicks, date dialogs and popups. They wait for the replies before asserting.
 * The helpers read backend rows (member), answer the latest date dialog (pickDate), let an opening
 * load finish (settle), and drive a pull-up while counting the toasts expected from failed calls
 * (pullUpAndWait).
 */
package com.meldanix.cst.ui.XiaofeiShang;

import static com.meldanix.cst.ui.XiaofeiShang.Finance.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.Api.ServerSetting;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.SaomaHisModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

public class TransferAndBillsTest extends BackendTest {

    /**
     * Reads one field, as text, from the finance_members row whose username matches. Assertions
     * therefore see the balances the backend holds after a call, not what the screen shows.
     */
    private static String member(String username, String field) {
        return State.find("finance_members", "username", username).getString(field);
    }

    /**
     * Answers the most recently shown date dialog. As in DatePickerDialog, the month is
     * zero-based, so pickDate(2023, 10, 14) picks 14 November 2023.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Lets the replies of the opening load (today's bills and totals) land before another day is picked. */
    private static void settle(Activity a) {
        // The deadline is fixed before the wait starts, so settle lasts at least 300 ms even when
        // the zj total is already filled. Both conditions must hold at once.
        long after = System.currentTimeMillis() + 300;
        waitFor(() -> text(a, R.id.zj).length() > 0 && System.currentTimeMillis() > after);
    }

    @Test
    public void transferOutOfTongbeiUsesThatBalance() {
        Finance.member("13800000001", "hy1001");
        Activity a = Robolectric.buildActivity(YBZCActionActivity.class).setup().get();
        // The balance arrives in a reply, so the test waits until the text ends with 500.0 before
        // acting.
        waitFor(() -> text(a, R.id.textView).endsWith("500.0"));
        // Chooses the tongbei source. After 50 goes out, hy1001's price_repeat1 ends at 30.00
        // while price stays 500.00. So the earlier refusal of 100 reflects price_repeat1, not the
        // 500.0 shown.
        a.findViewById(R.id.tbeizcRadio).performClick();
        ((EditText) a.findViewById(R.id.outnameedit)).setText("hy1002");
        EditText amount = a.findViewById(R.id.outmoneyedit);
        amount.setText("100");
        a.findViewById(R.id.savezx).performClick();
        // This toast is read right after the click, with no wait, so it is shown during the click
        // itself.
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        amount.setText("50");
        a.findViewById(R.id.savezx).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "转出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("30.00", member("hy1001", "price_repeat1"));
        assertEquals("50.00", member("hy1002", "price_repeat1"));
        assertEquals("500.00", member("hy1001", "price"));
    }

    @Test
    public void transfersInAreListed() {
        Finance.member("13800000001", "hy1001");
        Activity a = Robolectric.buildActivity(YBZRActivity.class).setup().get();
        ListView l = list(a, R.id.listview);
        waitFor(() -> rows(l) == 1);
        // The single incoming row names the sender hy1002 and the currency type.
        assertEquals("用户编号:hy1002", row(l, 0, R.id.tx3));
        assertEquals("货币类型:购物金", row(l, 0, R.id.tx4));
    }

    @Test
    public void transfersOutListedAndStarted() {
        Finance.member("13800000002", "hy1002");
        Activity a = Robolectric.buildActivity(YBZCActivity.class).setup().get();
        ListView l = list(a, R.id.listview);
        waitFor(() -> rows(l) == 1);
        // hy1002's outgoing list shows the same transfer from the other side, made to hy1001.
        // rightText then opens the transfer form.
        assertEquals("转入账户:hy1001", row(l, 0, R.id.tx5));
        a.findViewById(R.id.rightText).performClick();
        assertEquals(YBZCActionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newMemberIsRegistered() {
        Finance.member("13800000001", "hy1001");
        Activity a = Robolectric.buildActivity(XFSRegistActivity.class).setup().get();
        LinearLayout form = a.findViewById(R.id.formlayout);
        // Each pair is a child index in formlayout and the text it gets, and the cast requires
        // each named child to be an EditText. pw1 fills indices 1 and 2. hy1001, at index 3,
        // becomes tjrname of the new member hy2001.
        String[][] values = {{"1", "pw1"}, {"2", "pw1"}, {"3", "hy1001"}, {"7", "13800000009"}, {"13", "王五"}, {"17", "hy2001"}};
        for (String[] v : values) {
            ((EditText) form.getChildAt(Integer.parseInt(v[0]))).setText(v[1]);
        }
        a.findViewById(R.id.savebut).performClick();
        // Waits until the activity finishes itself, and only then reads the toast.
        waitFor(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("hy1001", member("hy2001", "tjrname"));
        // access_log keeps only each call's method and request URI. So pw1 is absent from it only
        // if the value never appeared in a request address.
        assertFalse(State.table("access_log").toString().contains("pw1"));
    }

    @Test
    public void billsOfAPickedDayAndChannel() {
        loginAs("13800000001");
        // With tuisong false, the screen gets shopid and shopphone. The detailayout click later
        // passes that shopid on.
        Intent in = new Intent().putExtra("tuisong", false).putExtra("shopid", "M1001").putExtra("shopphone", "13800000001");
        Activity a = Robolectric.buildActivity(SaomaHisActivity.class, in).setup().get();
        ListView l = list(a, R.id.listview);
        settle(a);
        a.findViewById(R.id.rili).performClick();
        pickDate(2023, 10, 14);
        // Waits for the row count and the total together, so the exact total below belongs to the
        // picked day: 150.00 is 100.00 plus 50.00 from the two channels.
        waitFor(() -> rows(l) == 2 && text(a, R.id.zj).startsWith("总计:150"));
        assertEquals("总计:150.00 微信:100.00 支付宝:50.00", text(a, R.id.zj));
        a.findViewById(R.id.rightText).performClick();
        // rightText opens a popup found through the application's shadow. zfbtext in it narrows
        // the list to one row.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zfbtext).performClick();
        waitFor(() -> rows(l) == 1);
        // ListView positions count header views, so getHeaderViewsCount() is the position of the
        // first bill.
        l.performItemClick(null, l.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The clicked row's model travels as a Serializable extra, and its order number must match
        // the bill that was kept.
        assertEquals("SM202311140002", ((SaomaHisModel) detail.getSerializableExtra("model")).getOrder_no());
        a.findViewById(R.id.detailayout).performClick();
        assertEquals("M1001", shadowOf(a).getNextStartedActivity().getStringExtra("shopid"));
        a.findViewById(R.id.rili).performClick();
        // 15 November has no bills, so the list must empty rather than keep the previous day's
        // rows.
        pickDate(2023, 10, 15);
        waitFor(() -> rows(l) == 0);
    }

    /** Pulls the bill list up as a finger does; waits for the refresh to end and for the toasts of failed calls. */
    private static void pullUpAndWait(Activity a, int failedCalls) throws Exception {
        PullToRefreshListView pull = a.findViewById(R.id.listview);
        // The expected toast count is fixed before pulling. Each failed call adds one toast, so
        // passing failedCalls of 2 waits for two more.
        int toasts = ShadowToast.shownToastCount() + failedCalls;
        pull.setRefreshing(false);
        pullUp(a, R.id.listview);
        waitFor(() -> !pull.isRefreshing() && ShadowToast.shownToastCount() == toasts);
    }

    @Test
    public void failedPullUpAsksForTheSamePageAgain() throws Exception {
        loginAs("13800000001");
        Intent in = new Intent().putExtra("tuisong", false).putExtra("shopid", "M1001").putExtra("shopphone", "13800000001");
        Activity a = Robolectric.buildActivity(SaomaHisActivity.class, in).setup().get();
        settle(a);
        pullUpAndWait(a, 0);
        String server = System.getProperty(ServerSetting.PROPERTY);
        // Nothing is expected to answer on port 1 of the loopback address, so the next pull-up's
        // calls fail. The finally block restores the property so later steps and tests reach the
        // server again.
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");
        try {
            pullUpAndWait(a, 2);
        } finally {
            System.setProperty(ServerSetting.PROPERTY, server);
        }
        pullUpAndWait(a, 0);
        String log = State.table("access_log").toString();
        // After the opening load and one successful pull-up, the failed pull-up asked for page 3.
        // The last saoma_record call must ask for p=3 again, which holds only if the failure did
        // not advance the page counter.
        assertTrue(log.substring(log.lastIndexOf("saoma_record")).contains("p=3"));
    }

    @Test
    public void pushEntryListsThePhonesBillsWithoutStatistics() {
        loginAs("13800000001");
        // tuisong true with a phone and no shopid opens that phone's bills. Later, the detailayout
        // click starts no activity.
        Intent in = new Intent().putExtra("tuisong", true).putExtra("phone", "13800000001");
        Activity a = Robolectric.buildActivity(SaomaHisActivity.class, in).setup().get();
        settle(a);
        a.findViewById(R.id.rili).performClick();
        // 2 November 2023 holds one bill for this phone.
        pickDate(2023, 10, 2);
        waitFor(() -> rows(list(a, R.id.listview)) == 1);
        a.findViewById(R.id.detailayout).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void statisticsOfAPickedDay() {
        loginAs("13800000001");
        Activity a = Robolectric.buildActivity(SaomaHisTongjiActivity.class, new Intent().putExtra("shopid", "M1001")).setup().get();
        // The product of the three lengths is above zero only when all three texts are non-empty,
        // so this waits for the day, month and year replies together.
        waitFor(() -> text(a, R.id.daysrbs).length() * text(a, R.id.monthsrbs).length() * text(a, R.id.yearzksxf).length() > 0);
        a.findViewById(R.id.rightText).performClick();
        pickDate(2023, 10, 14);
        // For 14 November, the screen shows 150.00 in 2 bills for the day, 170.00 in 3 bills for
        // the month, and 1.02 in deducted fees.
        waitFor(() -> text(a, R.id.daysrbs).equals("收入150.00 笔数2") && text(a, R.id.monthsrbs).equals("收入170.00 笔数3")
                && text(a, R.id.yearzksxf).equals("总扣除手续费:1.02"));
        // The per-bill average of 75.00 is the day's 150.00 divided by its 2 bills.
        assertEquals("客单价75.00", text(a, R.id.daykdj));
        assertEquals("笔数2", text(a, R.id.monthbishu2));
    }

    @Test
    public void billDetailShowsTheRecord() {
        // The model is built by hand and passed as the model extra, so no login precedes it. Here
        // tong 49.70 must appear as +49.70.
        SaomaHisModel m = new SaomaHisModel();
        m.setTong("49.70");
        m.setWay("alipay");
        m.setOrder_no("SM202311140002");
        Activity a = Robolectric.buildActivity(SaomahisDetailActivity.class, new Intent().putExtra("model", m)).setup().get();
        assertEquals("+49.70", text(a, R.id.money));
        assertEquals("SM202311140002", text(a, R.id.ddh));
    }
}
