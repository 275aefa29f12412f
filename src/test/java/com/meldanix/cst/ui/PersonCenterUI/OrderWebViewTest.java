/*
 * Tests OrderWebView, the screen that loads an order page from the httpurl extra. Each test builds
 * the screen, then calls its WebViewClient and JS bridge directly instead of loading real pages.
 * The tests cover the login being inserted into the loaded URL and returned to the page's cstlogin
 * handler, and tel: links offering direct dial or a call-back request. They also cover payment
 * URLs being handed to a payment SDK, a bank app or the WeChat client.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

public class OrderWebViewTest extends BackendTest {

    private OrderWebView activity;
    private BridgeWebView web;

    private void open(String url) {
        loginAs("13800000001");
        // Each test builds a fresh activity and keeps its BridgeWebView in web, so client
        // callbacks can be invoked by hand.
        activity = Robolectric.buildActivity(OrderWebView.class, new Intent().putExtra("httpurl", url).putExtra("title", "详情")).setup().get();
        web = (BridgeWebView) activity.findViewById(R.id.cstsetwebview);
    }

    @Test
    public void orderPageGetsTheLoginAndAnswersCstlogin() {
        open("https://www.mall.example/wap.php?g=Wap&c=Food&a=order_detail&order_id=M");
        // cst_phone and cst_pwd from the login are inserted right after g=Wap, ahead of the page's
        // own c and a parameters.
        assertEquals("https://www.mall.example/wap.php?g=Wap&cst_phone=13800000001&cst_pwd=123456&c=Food&a=order_detail&order_id=M", web.getUrl());
        // The bridge reply is a logincst prefix followed by phone and password, each introduced by
        // the cst_fenge separator.
        assertEquals("logincst_fenge13800000001cst_fenge123456", web.callHandler("cstlogin", ""));
        // Reaching the shop order list page finishes the activity instead of showing the list.
        web.getWebViewClient().onPageFinished(web, "http://www.shop.example/wap.php?g=Wap&c=My&a=shop_order_list");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telLinkOffersDirectDial() {
        open("https://www.shop.example/wap.php?g=Wap&c=Shop&a=order_detail&order_id=A&cst_phone=1&cst_pwd=2");
        // true means the tel: link is handled by the app's dialog rather than loaded in the page.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "tel:02512345678"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cstzbcall).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("tel:02512345678", next.getDataString());
    }

    @Test
    public void alipayPageIsPaidThroughTheSdkAndReturns() {
        open("https://www.shop.example/wap.php?g=Wap&c=Pay&a=check&order_id=A&cst_phone=1&cst_pwd=2");
        // The payment URL is taken over by the SDK. After its failure toast, the web view goes to
        // the URL-decoded return_url.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web,
                "https://mclient.alipay.com/h5pay?out_trade_no=A&return_url=https%3A%2F%2Fwww.shop.example%2Fpaid"));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("https://www.shop.example/paid", web.getUrl());
    }

    @Test
    public void ccbPageGoesToTheBankAppWhichLeavesItUnpaid() {
        open("https://www.shop.example/wap.php?g=Wap&c=Pay&a=check&order_id=A&cst_phone=1&cst_pwd=2");
        // The bank's package is registered with the package manager before the URL is intercepted;
        // the test pins the toast the screen shows after that step.
        PackageInfo bank = new PackageInfo();
        bank.packageName = "com.chinamworld.main";
        shadowOf(activity.getPackageManager()).installPackage(bank);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web,
                "https://ibsbjstar.ccb.com.cn/CCBIS/ccbMain?ORDERID=A&PAYMENT=12.50&MAC=m1&REMARK1=r"));
        idle();
        assertEquals("未安装建行客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telLinkRequestsAFreeCallBack() {
        open("https://www.shop.example/wap.php?g=Wap&c=Shop&a=order_detail&order_id=A&cst_phone=1&cst_pwd=2");
        web.getWebViewClient().shouldOverrideUrlLoading(web, "tel:02512345678");
        ShadowDialog.getLatestDialog().findViewById(R.id.cstcalltext).performClick();
        waitFor(() -> "呼叫成功,请注意接听来电".equals(ShadowToast.getTextOfLatestToast()));
        // The call-back request is stored in call_tasks with the logged-in phone as the called
        // party.
        assertEquals("13800000001", State.table("call_tasks").getJSONObject(0).getString("called"));
    }

    @Test
    public void wechatPayPageFindsNoWeChatApp() {
        open("https://www.shop.example/wap.php?g=Wap&c=Shop&a=order_detail&order_id=A&cst_phone=1&cst_pwd=2");
        // A go_pay1 page with pay_type weixin shows a toast and finishes the activity when no
        // WeChat client is found.
        web.getWebViewClient().onPageFinished(web,
                "http://www.shop.example/wap.php?g=Wap&c=Pay&a=go_pay1&showwxpaytitle1=1&pay_type=weixin&order_id=A&total_fee=12.5");
        assertEquals("未检测到微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
