/*
 * Tests the daijia tab of MainActivity, a BridgeWebView reached through helpers from
 * PaotuiFragmentTest. The tests cover the start URL with location and login, the order button
 * behind login, the cstlogin bridge handler, WeChat and Alipay payment links, tel links and the
 * location prompt. tab fills main[0] with the activity used later to check started intents, and
 * bar reaches the order button next to the web view.
 */
package com.meldanix.cst.ui.DaiJiaUI;

import static com.meldanix.cst.ui.PaotuiUI.PaotuiFragmentTest.bar;
import static com.meldanix.cst.ui.PaotuiUI.PaotuiFragmentTest.goesBack;
import static com.meldanix.cst.ui.PaotuiUI.PaotuiFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.LoginUI.LoginActivity;
import com.meldanix.cst.ui.MainActivity;
import com.meldanix.cst.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DaijiaFragmentTest extends BackendTest {

    /**
     * The start page with a fixed position; a logged-in user's phone and password are appended to
     * it.
     */
    private static final String PAGE = "https://www.shop.example/wap.php?g=Wap&cst_lat=32.05&cst_long=118.78&c=Drive&a=index&daohang_delete=1&delete=1";
    /**
     * The order list URL with account 13800000001 and the password the tests expect for it.
     */
    private static final String ORDERS = "https://www.shop.example/wap.php?g=Wap&c=Drive&a=order_list&cst_phone=13800000001&cst_pwd=123456";

    /**
     * A one-element array lets tab hand back the MainActivity it opens.
     */
    private final MainActivity[] main = new MainActivity[1];

    private BridgeWebView daijia() {
        return tab(main, R.id.btn_daijia, R.id.daijiawebview);
    }

    @Test
    public void pageCarriesLoginAndLocation() {
        loginAs("13800000001");
        assertEquals(PAGE + "&cst_phone=13800000001&cst_pwd=123456", daijia().getUrl());
    }

    @Test
    public void ordersNeedLogin() {
        BridgeWebView web = daijia();
        bar(web, R.id.order).performClick();
        // When logged out, the order button shows a login dialog whose button starts
        // LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.nologin_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main[0]).getNextStartedActivity().getComponent().getClassName());
        loginAs("13800000001");
        bar(web, R.id.order).performClick();
        // Once logged in, the same button loads the order list directly.
        assertEquals(ORDERS, web.getUrl());
        goesBack(web);
    }

    @Test
    public void cstloginAnswersTheLogin() {
        BridgeWebView web = daijia();
        assertEquals("login", web.callHandler("cstlogin", ""));
        loginAs("13800000001");
        // The handler answers "login" when logged out. Otherwise it joins login, phone and
        // password with the cst_fenge separator.
        assertEquals("logincst_fenge13800000001cst_fenge123456", web.callHandler("cstlogin", ""));
    }

    @Test
    public void wechatPayLinkGetsPrepayAndShowsTheOutcome() {
        loginAs("13800000001");
        BridgeWebView web = daijia();
        // onPageFinished is called by hand with a go_pay1 link for order DJ3001 at 39.00, which
        // starts the WeChat prepay request.
        web.getWebViewClient().onPageFinished(web, "http://www.shop.example/wap.php?g=Wap&c=Pay&a=go_pay1&showwxpaytitle1=1&pay_type=weixin&order_id=DJ3001&total_fee=39.00&body=%E4%BB%A3%E9%A9%BE");
        waitFor(() -> "正常调起支付".equals(ShadowToast.getTextOfLatestToast()));
        PayResp failed = new PayResp();
        // errCode -1 is the failure passed to WXPayEntryActivity, which answers with the failure
        // toast.
        failed.errCode = -1;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(failed);
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPrepayOfAnotherAmountIsRefused() {
        loginAs("13800000001");
        BridgeWebView web = daijia();
        // The same order DJ3001, but with total_fee 1.00 instead of 39.00. The prepay is refused
        // and an alert appears instead of the pay request.
        web.getWebViewClient().onPageFinished(web, "http://www.shop.example/wap.php?g=Wap&c=Pay&a=go_pay1&showwxpaytitle1=1&pay_type=weixin&order_id=DJ3001&total_fee=1.00&body=x");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("支付异常，请尝试重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void alipayLinkIsLeftUnpaid() {
        loginAs("13800000001");
        BridgeWebView web = daijia();
        // Returning true means the WebView does not load the Alipay page itself.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web,
                "https://mclient.alipay.com/h5pay?out_trade_no=DJ3001&return_url=https%3A%2F%2Fwww.shop.example%2Fpaid"));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void telLinkKeepsItsScheme() {
        loginAs("13800000001");
        BridgeWebView web = daijia();
        // tel links are taken out of the WebView and handed on as ACTION_VIEW with the same URI.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "tel:02587654321"));
        Intent call = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:02587654321", call.getDataString());
    }

    @Test
    public void locationGrantReloadsTheStartPageOnlyOnce() {
        loginAs("13800000001");
        BridgeWebView web = daijia();
        boolean[] allowed = new boolean[1];
        // Two rounds: the first grant reloads the start page, and the second leaves the order list
        // in place.
        for (int i = 0; i < 2; i++) {
            bar(web, R.id.order).performClick();
            web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.shop.example",
                    (origin, allow, retain) -> allowed[0] = allow);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Three seconds of main-looper time let any posted reload run before the URL is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(allowed[0]);
            assertEquals(i == 0 ? PAGE + "&cst_phone=13800000001&cst_pwd=123456" : ORDERS, web.getUrl());
        }
    }
}
