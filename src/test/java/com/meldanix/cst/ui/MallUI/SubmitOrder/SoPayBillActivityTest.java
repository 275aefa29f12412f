/*
 * Tests the bill payment screen for seeded order 4001 with each pay method: balance, Alipay,
 * WeChat, the bank client, and the payment time limit. payWith rewrites the order on the server so
 * that it belongs to the logged-in user, is unpaid and has the given total, then opens the screen
 * with a bean parsed from that same row and picks a method. After submitting, each test checks the
 * toast, the server's balance and order rows, and whether the order page was started. The
 * controller and the Alipay answer are shared across tests, so close resets both.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoOrderInfoBean;
import com.meldanix.cst.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.State;

public class SoPayBillActivityTest extends BackendTest {

    /**
     * The controller is kept so that close can destroy the activity after each test.
     */
    private ActivityController<SoPayBillActivity> controller;

    @After
    public void close() {
        // Clearing the answer keeps an Alipay result set in one test from carrying over into the
        // next.
        PayTask.setAnswer(null);
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Opens the pay page of seeded order 4001, made unpaid with the given total, and picks a pay method. */
    private SoPayBillActivity payWith(String phone, String total, int method) {
        JSONObject user = loginAs(phone);
        JSONObject order = State.find("orders", "order_id", "4001");
        order.put("uid", user.getString("uid"));
        order.put("paid", "0");
        order.put("total_price", total);
        SoOrderInfoBean info = JSONObject.parseObject(order.toJSONString(), SoOrderInfoBean.class);
        controller = Robolectric.buildActivity(SoPayBillActivity.class,
                new Intent().putExtra("SoOrderInfoBean", info).putExtra("shopName", "城南小厨")).setup();
        SoPayBillActivity activity = controller.get();
        waitFor(() -> activity.payBillAdvert.getDrawable() != null);
        activity.findViewById(method).performClick();
        idle();
        return activity;
    }

    /**
     * Returns null when nothing was started or the started intent names no component.
     */
    private String startedClass(SoPayBillActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void balancePaysFromServerBalanceAndOpensOrderPage() {
        SoPayBillActivity activity = payWith("13800000001", "33.00", R.id.so_cst_pay_layout);
        activity.findViewById(R.id.so_submit_pay_layout).performClick();
        waitFor(activity::isFinishing);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        // The balance ends at 67.00 after a 33.00 payment, so this user starts at 100.00.
        assertEquals("67.00", State.find("balances", "phone", "13800000001").getString("tongbi"));
        assertEquals("1", State.find("orders", "order_id", "4001").getString("paid"));
        assertEquals(SoOrderDetailWebView.class.getName(), startedClass(activity));
    }

    @Test
    public void balanceTooLowLeavesOrderUnpaid() {
        SoPayBillActivity activity = payWith("13800000002", "33.00", R.id.so_cst_pay_layout);
        activity.findViewById(R.id.so_submit_pay_layout).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // This user has 5.00, less than the 33.00 total, so the balance stays the same and the
        // screen stays open.
        assertEquals("5.00", State.find("balances", "phone", "13800000002").getString("tongbi"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alipayAnswersUnpaidByDefaultAndPaidWhenTheTestSaysSo() throws Exception {
        SoPayBillActivity activity = payWith("13800000001", "33.00", R.id.so_aly_pay_layout);
        activity.findViewById(R.id.so_submit_pay_layout).performClick();
        // Gives the background pay call about one second of real time, 50 rounds of 20 ms,
        // draining the main looper each round; by default the answer is unpaid, so no page opens.
        // Setting "9000" makes the second attempt succeed.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNull(startedClass(activity));
        PayTask.setAnswer("9000");
        idle();
        activity.findViewById(R.id.so_submit_pay_layout).performClick();
        waitFor(activity::isFinishing);
        assertEquals(SoOrderDetailWebView.class.getName(), startedClass(activity));
    }

    @Test
    public void wechatGetsPrepayButStaysUnpaid() {
        SoPayBillActivity activity = payWith("13800000001", "33.00", R.id.so_wei_chat_pay_layout);
        activity.findViewById(R.id.so_submit_pay_layout).performClick();
        // The WeChat path only fetches a prepay order and shows a toast; the order stays unpaid,
        // because the pay result arrives later through WXPayEntryActivity.
        waitFor(() -> "获取订单中...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", State.find("orders", "order_id", "4001").getString("paid"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wechatResultActivityPostsEventToPayPage() {
        SoPayBillActivity activity = payWith("13800000001", "33.00", R.id.so_wei_chat_pay_layout);
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled response shows a toast and closes the result activity without reaching the
        // pay page.
        result.onResp(cancel);
        assertEquals("取消支付！", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());

        result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // A fresh PayResp has errCode 0, the success code, so the result is posted to the open pay
        // page, which then starts the order page.
        result.onResp(new PayResp());
        assertEquals(SoOrderDetailWebView.class.getName(), startedClass(activity));
    }

    @Test
    public void ccbAnswersNotInstalled() {
        SoPayBillActivity activity = payWith("13800000001", "33.00", R.id.so_jh_pay_layout);
        activity.findViewById(R.id.so_submit_pay_layout).performClick();
        idle();
        assertEquals("未安装建行客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeLimitClosesPayment() {
        SoPayBillActivity activity = payWith("13800000001", "33.00", R.id.so_cst_pay_layout);
        // Moves the main looper clock forward 15 minutes, so the countdown runs out, shows the
        // timeout text and makes the submit button unclickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals("订单超时！", ((TextView) activity.findViewById(R.id.so_pay_bill_rest_time)).getText().toString());
        assertFalse(activity.findViewById(R.id.so_submit_pay_layout).isClickable());
    }
}
