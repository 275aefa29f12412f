/*
 * Robolectric tests of the wallet screens: tongfei transfer and cash-out, red packets and
 * invitations, top-up, scan-code binding, the merchant bill list, the delivery row and the
 * more-tools page. Most tests log in, set a balance in the server's balances table and build a
 * screen. They wait for its yueMomeyValue field, read by reflection, to hold that balance, then
 * act and check the server tables, dialogs and toasts.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.smssdk.SMSSDK;
import standin.server.State;

public class WalletMoneyTest extends BackendTest {

    /**
     * Balance string for a uid; the asserts below show the logged-in phone's uid is 1001 and the
     * transfer target's is 1002.
     */
    private static String tongfei(String uid) {
        return State.find("balances", "uid", uid).getString("tongfei");
    }

    private static String latestMessage() {
        // String.valueOf turns a missing message into the text null, so the equals and startsWith
        // checks on it cannot throw.
        return String.valueOf(shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void transferMovesTongfeiAndKeepsFifty() {
        loginAs("13800000001");
        State.find("balances", "uid", "1001").put("tongfei", "80.00");
        CstHuafeizhuanzenActivity a = Robolectric.buildActivity(CstHuafeizhuanzenActivity.class).setup().get();
        // Waiting for the loaded balance makes sure the limit check on the first click uses 80,
        // not an unset value.
        waitFor(() -> (float) ReflectionHelpers.getField(a, "yueMomeyValue") == 80f);
        ((EditText) a.findViewById(R.id.zxhmtext)).setText("13800000002");
        EditText amount = a.findViewById(R.id.zxjetext);
        amount.setText("40");
        a.findViewById(R.id.savebut).performClick();
        assertEquals("30.0", amount.getText().toString());
        a.findViewById(R.id.savebut).performClick();
        waitFor(() -> "30.00".equals(tongfei("1002")));
        assertEquals("50.00", tongfei("1001"));
        // After the transfer the screen reloads its balance, which must drop to 50.
        waitFor(() -> (float) ReflectionHelpers.getField(a, "yueMomeyValue") == 50f);
        assertFalse(State.table("access_log").toString().contains("123456"));
    }

    @Test
    public void cashOutNeedsCertificationThenTakesTheBalance() {
        loginAs("13800000001");
        State.find("balances", "uid", "1001").put("tongfei", "600.00");
        CstHuafeizhexianActivity a = Robolectric.buildActivity(CstHuafeizhexianActivity.class).setup().get();
        waitFor(() -> (float) ReflectionHelpers.getField(a, "yueMomeyValue") == 600f);
        ((EditText) a.findViewById(R.id.zxjetext)).setText("500");
        // With no ID card stored, the first click must leave the balance untouched.
        a.findViewById(R.id.savebut).performClick();
        idle();
        assertEquals("600.00", tongfei("1001"));
        // Once an ID-card preference exists, the same 500 goes through: 600.00 minus 500 leaves
        // 100.00, and a success dialog and the reloaded balance follow.
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_IDCARD, "320000199001011234");
        a.findViewById(R.id.savebut).performClick();
        waitFor(() -> "100.00".equals(tongfei("1001")));
        waitFor(() -> latestMessage().equals("折现成功"));
        waitFor(() -> (float) ReflectionHelpers.getField(a, "yueMomeyValue") == 100f);
        assertFalse(State.table("access_log").toString().contains("123456"));
    }

    @Test
    public void freshmanRedPacketCreditsTongfei() {
        loginAs("13800000001");
        State.find("balances", "uid", "1001").put("tongfei", "10.00");
        // With the freshman flag the screen claims the new-user packet; the 5.00 it shows is added
        // to the 10.00 balance, giving 15.00.
        Intent i = new Intent().putExtra("freshman", true).putExtra("totalmoney", "0");
        RedbagDetailActivity a = Robolectric.buildActivity(RedbagDetailActivity.class, i).setup().get();
        TextView money = a.findViewById(R.id.redvaluetext);
        waitFor(() -> money.getText().toString().equals("5.00"));
        assertEquals("15.00", tongfei("1001"));
    }

    @Test
    public void invitationRecordsListed() {
        loginAs("13800000001");
        Intent i = new Intent().putExtra("totalmoney", "0");
        RedbagDetailActivity a = Robolectric.buildActivity(RedbagDetailActivity.class, i).setup().get();
        TextView record = a.findViewById(R.id.redrecord);
        // The record line reports one successful invite; tapping it launches the list screen,
        // which is built from that recorded intent so its extras carry over.
        waitFor(() -> record.getText().toString().equals("已成功邀请1个人,点击查看记录."));
        record.performClick();
        RedbagOfTuijianListActivity list = Robolectric.buildActivity(RedbagOfTuijianListActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // Both the adapter count and a laid-out row are awaited, because the name view can only be
        // found once a row view exists.
        waitFor(() -> lv.getAdapter().getCount() > 0 && lv.findViewById(R.id.redtjnametxt) != null);
        assertTrue(((TextView) lv.findViewById(R.id.redtjnametxt)).getText().toString().contains("13800000002"));
    }

    @Test
    public void alipayTopUpAnswersUnpaid() {
        loginAs("13800000001");
        InchargeActivity a = Robolectric.buildActivity(InchargeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.moneyEdit)).setText("20");
        a.findViewById(R.id.saveBut).performClick();
        AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Choosing item 1 must create one recharge order on the server even though the payment
        // then reports failure.
        shadowOf(choose).clickOnItem(1);
        waitFor(() -> latestMessage().startsWith("支付失败"));
        assertEquals(1, State.table("recharge_orders").size());
    }

    @Test
    public void bindWithSmsCodeThenUnbind() {
        loginAs("13800000001");
        ActivityController<SaomaBandingActivity> c = Robolectric.buildActivity(SaomaBandingActivity.class).setup();
        SaomaBandingActivity a = c.get();
        ((EditText) a.findViewById(R.id.bandingphone)).setText("13800000009");
        a.findViewById(R.id.codebut).performClick();
        idle();
        ((EditText) a.findViewById(R.id.vcode)).setText(SMSSDK.getLastCode("13800000009"));
        a.findViewById(R.id.bandingBut).performClick();
        waitFor(a::isFinishing);
        // Binding stores the logged-in uid against the bound phone; a new screen then unbinds the
        // same phone and must finish with a success toast.
        assertEquals("1001", State.find("saoma_binds", "phone", "13800000009").getString("uid"));
        SaomaBandingActivity b = Robolectric.buildActivity(SaomaBandingActivity.class).setup().get();
        ((EditText) b.findViewById(R.id.jiebanphone)).setText("13800000009");
        b.findViewById(R.id.jiebanbut).performClick();
        waitFor(b::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopListOpensItsBill() {
        loginAs("13800000001");
        SaomaShopActivity a = Robolectric.buildActivity(SaomaShopActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // The list has one merchant, and tapping it passes that merchant's shop id to the bill
        // screen.
        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.meldanix.cst.ui.XiaofeiShang.SaomaHisActivity", next.getComponent().getClassName());
        assertEquals("M1001", next.getStringExtra("shopid"));
    }

    @Test
    public void deliveryRowOpensDeliveryCentre() {
        loginAs("13800000001");
        // The delivery role and a stored ID card are both set before the screen loads. The launch
        // from row 2 can follow a server reply, so the wait uses peek, which leaves the intent in
        // place for the read below.
        State.find("person_roles", "phone", "13800000001").put("is_deliver", "1");
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_IDCARD, "320000199001011234");
        SjzxlistActivity a = Robolectric.buildActivity(SjzxlistActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listview);
        lv.performItemClick(null, 2, 2);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent centre = shadowOf(a).getNextStartedActivity();
        assertEquals("配送中心", centre.getStringExtra("titleName"));
        assertTrue(centre.getStringExtra("httpurl").startsWith("https://www.shop.example/wap.php?g=Wap&c=Deliver&a=grab&"));
    }

    @Test
    public void moreToolsOpenTheirScreens() {
        loginAs("13800000001");
        BggjMoreActivity a = Robolectric.buildActivity(BggjMoreActivity.class).setup().get();
        TextView tile = a.findViewById(R.id.txt_wxhzj);
        // The tile text comes from the server, so waiting for it shows the page has loaded before
        // the tap.
        waitFor(() -> tile.getText().toString().equals("外卖合作"));
        a.findViewById(R.id.layout_hzzt_more).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The quick-transfer screen is built from the recorded intent, and its zhuanzen row must
        // lead to the transfer screen.
        CstkuaijiezhuantuiActivity k = Robolectric.buildActivity(CstkuaijiezhuantuiActivity.class, next).setup().get();
        k.findViewById(R.id.zhuanzen_layout).performClick();
        assertEquals(CstHuafeizhuanzenActivity.class.getName(), shadowOf(k).getNextStartedActivity().getComponent().getClassName());
    }
}
