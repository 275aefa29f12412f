/*
 * Robolectric tests for the oil top-up feature, driven against the backend records in State after
 * `loginAs` picks the user. `open` and `periodsOfTheOnlyRecord` build a screen and wait until its
 * asynchronous loads have filled the views, and the dialog helpers read whatever dialog was shown
 * last. `paidOrder` seeds `oil_orders` directly, so the record and period screens have data to
 * show. Payment tests edit the member or balance rows before opening the screen, then check that
 * the same rows changed.
 */
package com.meldanix.cst.ui.OilCharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.OilCharge.oilchargeModel.OilRecordModel;
import com.meldanix.cst.ui.PersonCenterUI.BggjMoreActivity;
import com.meldanix.cst.ui.PersonCenterUI.CetificationActivity;
import com.meldanix.cst.ui.PersonCenterUI.CstxiofeishangActivity;
import com.meldanix.cst.ui.PersonCenterUI.OilChargeTempActivity;
import com.meldanix.cst.ui.SecondPwd.SecondPwdActivity;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

public class OilChargeTest extends BackendTest {

    /**
     * Casts without a check, so the id must name a TextView in the activity's current layout or
     * the test fails with a ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The pay-type chooser once it shows. */
    private static ListView chooser() {
        // Polls until the latest dialog is a showing AlertDialog with a list. A plain message
        // dialog or one still being built doesn't count, so the caller always gets the pay-type
        // list.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialog().isShowing() && dialog().getListView() != null);
        return dialog().getListView();
    }

    private static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    /**
     * Returns an empty string rather than failing when no AlertDialog exists yet or it has no
     * message view. This lets `waitFor` keep polling until the expected text appears.
     */
    private static String message() {
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
            return "";
        }
        TextView m = dialog().findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    /**
     * Each call takes the next queued start, so consecutive calls return successive intents in the
     * order the activity started them.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static JSONObject member(String phone) {
        return State.find("finance_members", "mobile", phone);
    }

    /** Opens the top-up screen of a logged-in user once packages and card check have come back. */
    private static OilChargeTempActivity open(String phone) {
        loginAs(phone);
        OilChargeTempActivity a = Robolectric.buildActivity(OilChargeTempActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.txt11) != null && text(a, R.id.txt11).endsWith("折")
                && text(a, R.id.kequanyb).contains("."));
        return a;
    }

    /** Logs in, opens the records and taps the only one: its periods screen. */
    private static OilQuankaReordActivity periodsOfTheOnlyRecord() {
        loginAs("13800000001");
        OilReordActivity records = Robolectric.buildActivity(OilReordActivity.class).setup().get();
        ListView rl = records.findViewById(R.id.listview);
        waitFor(() -> rl.getAdapter().getCount() == 1);
        rl.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(OilQuankaReordActivity.class, next(records)).setup().get();
    }

    /**
     * Inflates the row directly from the adapter rather than from the on-screen children, so rows
     * beyond the visible area can be read too.
     */
    private static String state(ListView periods, int row) {
        return ((TextView) periods.getAdapter().getView(row, null, periods).findViewById(R.id.state)).getText().toString();
    }

    /**
     * `time` is in seconds and `month_get` is a comma-separated list of period numbers already
     * collected, for example "1,2" for the first two periods. `paid` is always "1" and the paid
     * price equals the list price.
     */
    private static JSONObject paidOrder(String month, String price, String tc, String zhekou, long time, String got) {
        JSONObject o = new JSONObject();
        o.put("order_id", "JY" + State.nextId());
        o.put("type", "dingdan");
        o.put("phone", "13800000001");
        o.put("month", month);
        o.put("price", price);
        o.put("price_zhifu", price);
        o.put("tc", tc);
        o.put("zhekou", zhekou);
        o.put("paid", "1");
        o.put("month_get", got);
        o.put("time", String.valueOf(time));
        State.table("oil_orders").add(o);
        return o;
    }

    @Test
    public void toolsPageOpensPackagesAndAmountSteps() {
        loginAs("13800000001");
        BggjMoreActivity more = Robolectric.buildActivity(BggjMoreActivity.class).setup().get();
        more.findViewById(R.id.layout_yhjy_more).performClick();
        assertEquals(OilChargeTempActivity.class.getName(), next(more).getComponent().getClassName());

        OilChargeTempActivity a = open("13800000001");
        assertEquals("充值加油", text(a, R.id.cstcalltitle));
        assertEquals("500", text(a, R.id.jishicharge));
        a.findViewById(R.id.jianBut).performClick();
        assertEquals("99折", text(a, R.id.txt11));
        a.findViewById(R.id.jianBut).performClick();
        a.findViewById(R.id.jianBut).performClick();
        assertEquals("200元/月*1个月=200元", text(a, R.id.mx));
        assertFalse(a.findViewById(R.id.jianBut).isEnabled());
        a.findViewById(R.id.txlayout2).performClick();
        assertEquals("原价600元 折扣价528元 共节省72元", text(a, R.id.msg2));
        assertEquals("100元/月*6个月=600元", text(a, R.id.mx));
    }

    @Test
    public void recreatedScreenLoadsAgain() {
        loginAs("13800000001");
        // `recreate()` tears down the first instance before its loads finish. The new instance
        // must still fetch and show the default 98 discount and a zero balance.
        OilChargeTempActivity a = Robolectric.buildActivity(OilChargeTempActivity.class).setup().recreate().get();
        waitFor(() -> text(a, R.id.txt11).equals("98折") && text(a, R.id.kequanyb).equals("可圈油币:0.00"));
    }

    @Test
    public void noCardLeadsToCardPurchase() {
        // The second user has no card, so charging shows a dialog whose positive button leads to
        // buying one.
        OilChargeTempActivity a = open("13800000002");
        assertEquals("可圈油币:0.00", text(a, R.id.kequanyb));
        a.findViewById(R.id.chargeBut).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(OilCardbuyActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void balancePaymentWithPaymentPassword() {
        // Giving the member a card and a balance of 1000 makes item 0 (balance) payable. The
        // default 500 at 98 is 490, leaving 1000 − 490 = 510.00.
        member("13800000001").put("jy_card", "9100000001");
        State.find("balances", "phone", "13800000001").put("tongbi", "1000.00");
        OilChargeTempActivity a = open("13800000001");
        // The stored payment password must be set before charging, or the password screen isn't
        // started at all.
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_SECONDPWD, "e10adc3949ba59abbe56e057f20f883e");
        a.findViewById(R.id.chargeBut).performClick();
        chooser().performItemClick(null, 0, 0);
        Intent pwd = next(a);
        assertEquals(SecondPwdActivity.class.getName(), pwd.getComponent().getClassName());
        // Request code 1002 with `pwd` true stands for a correct password entry and resumes the
        // payment.
        shadowOf(a).receiveResult(pwd, 1002, new Intent().putExtra("pwd", true));
        waitFor(() -> message().equals("支付成功"));
        assertEquals("510.00", State.find("balances", "phone", "13800000001").getString("tongbi"));
        assertEquals("1", State.table("oil_orders").getJSONObject(0).getString("paid"));
    }

    @Test
    public void alipayAnswersUnpaid() {
        member("13800000001").put("jy_card", "9100000001");
        OilChargeTempActivity a = open("13800000001");
        a.findViewById(R.id.chargeBut).performClick();
        // Item 2 is the Alipay entry. The test expects a failure dialog and the order to stay
        // unpaid.
        chooser().performItemClick(null, 2, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("支付失败 支付未完成", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("0", State.table("oil_orders").getJSONObject(0).getString("paid"));
    }

    @Test
    public void linksOpenRecordsDetailAndAgreement() {
        OilChargeTempActivity a = open("13800000001");
        a.findViewById(R.id.record).performClick();
        assertEquals(OilReordActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.kequanyb).performClick();
        assertEquals(OilTaocanReordActivity.class.getName(), next(a).getComponent().getClassName());
        // Selecting the third package before opening the detail sends 12 months and a total of
        // 1200 to the instalment screen.
        a.findViewById(R.id.txlayout3).performClick();
        a.findViewById(R.id.czmxlayout).performClick();
        Intent detail = next(a);
        assertEquals(12, detail.getIntExtra("month", 0));
        assertEquals(1200f, detail.getFloatExtra("value", 0), 0);
        a.findViewById(R.id.xy).performClick();
        Intent xy = next(a);
        assertEquals(CstxiofeishangActivity.class.getName(), xy.getComponent().getClassName());
        assertEquals("http://tx.mallapp.example/news/xy.html", xy.getStringExtra("httpurl"));
    }

    @Test
    public void instalmentDetailSplitsTheAmount() {
        // 100 over 3 months gives 33.33 per row, shown with its index as "(1/3)". The first row is
        // due within two hours of purchase.
        Intent i = new Intent().putExtra("month", 3).putExtra("value", 100f);
        OilFenqiDetailActivity a = Robolectric.buildActivity(OilFenqiDetailActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.fenqilist);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("33.33(1/3)", ((TextView) first.findViewById(R.id.money)).getText().toString());
        assertEquals("购买后2小时内", ((TextView) first.findViewById(R.id.time)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        a.findViewById(R.id.closeiv).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void topUpRecordsOpenTheirPeriods() {
        // `month` "1" is an instant top-up dated now. Its row shows a pending label, and tapping
        // it passes the order model along to the periods screen.
        JSONObject o = paidOrder("1", "500.00", "即时充值", "98", System.currentTimeMillis() / 1000, "");
        loginAs("13800000001");
        OilReordActivity a = Robolectric.buildActivity(OilReordActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("即时充值 (处理中)", ((TextView) row.findViewById(R.id.czjlname)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent periods = next(a);
        assertEquals(OilQuankaReordActivity.class.getName(), periods.getComponent().getClassName());
        assertEquals(o.getString("order_id"), ((OilRecordModel) periods.getSerializableExtra("model")).getOrder_id());
    }

    @Test
    public void packageRecordsShowUsedAndLeft() {
        // Six months at 600 with periods 1 and 2 collected gives 2 × 100 = 200 used and 400 left.
        paidOrder("6", "600.00", "88折套餐", "88", 1767225600L, "1,2");
        loginAs("13800000001");
        OilTaocanReordActivity a = Robolectric.buildActivity(OilTaocanReordActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("200.00", ((TextView) row.findViewById(R.id.tcyd)).getText().toString());
        assertEquals("400.00", ((TextView) row.findViewById(R.id.tcwd)).getText().toString());
    }

    @Test
    public void collectingAPeriodLoadsItOntoTheCard() {
        // Periods 10, 11 and 12 are already collected. Row 0 (period 1) is collectable and row 9
        // (period 10) shows as received. Collecting row 0 appends 1 to `month_get`, closes the
        // screen and credits the member's card.
        JSONObject o = paidOrder("12", "1200.00", "85折套餐", "85", 1735689600L, "10,11,12");
        OilQuankaReordActivity a = periodsOfTheOnlyRecord();
        ListView list = a.findViewById(R.id.listview);
        assertEquals("可圈存", state(list, 0));
        assertEquals("已到账", state(list, 9));
        list.performItemClick(null, 0, 0);
        waitFor(a::isFinishing);
        assertEquals("圈存成功，100.00元已圈存到加油卡", ShadowToast.getTextOfLatestToast());
        assertEquals("10,11,12,1", o.getString("month_get"));
        assertEquals("800.00", member("13800000001").getString("jy_price"));
    }

    @Test
    public void theNewestDuePeriodCanBeCollected() {
        // The order is 40 days old and only period 1 is collected. Row 1 (period 2) is due and
        // collectable, while row 2 (period 3) is not yet due.
        paidOrder("12", "1200.00", "85折套餐", "85", System.currentTimeMillis() / 1000 - 40L * 86400, "1");
        ListView list = periodsOfTheOnlyRecord().findViewById(R.id.listview);
        assertEquals("可圈存", state(list, 1));
        assertEquals("未到期", state(list, 2));
    }

    @Test
    public void depositNeedsRealNameThenBuysTheCard() {
        // Without a stored ID number the card purchase screen opens a dialog at once, and its
        // positive button goes to certification.
        loginAs("13800000002");
        OilCardbuyActivity a = Robolectric.buildActivity(OilCardbuyActivity.class).setup().get();
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(CetificationActivity.class.getName(), next(a).getComponent().getClassName());

        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_IDCARD, "11010519491231002X");
        // With an ID number stored and a balance of 60, paying the deposit by balance leaves
        // 10.00, which means it costs 50. Success also gives the member a card number.
        State.find("balances", "phone", "13800000002").put("tongbi", "60.00");
        a.findViewById(R.id.chongzhibut).performClick();
        dialog().getListView().performItemClick(null, 0, 0);
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> message().startsWith("支付成功"));
        assertEquals("10.00", State.find("balances", "phone", "13800000002").getString("tongbi"));
        assertFalse(member("13800000002").getString("jy_card").isEmpty());
    }

    @Test
    public void depositByWeChatReachesThePayRequest() {
        loginAs("13800000002");
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_IDCARD, "11010519491231002X");
        OilCardbuyActivity a = Robolectric.buildActivity(OilCardbuyActivity.class).setup().get();
        // Item 1 is WeChat. The test expects the pay request to be raised and the order to stay
        // unpaid, since no payment result arrives.
        dialog().getListView().performItemClick(null, 1, 0);
        waitFor(() -> "正常调起支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", State.table("oil_orders").getJSONObject(0).getString("paid"));
    }
}
