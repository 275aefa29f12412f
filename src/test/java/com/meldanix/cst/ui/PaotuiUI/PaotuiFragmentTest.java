/*
 * Robolectric tests for the errand web tab inside MainActivity. They check the URL it loads with
 * location and login, the top-bar actions, and the `cstlogin` bridge handler. They also drive its
 * WebViewClient and WebChromeClient hooks directly: payment links, telephone links, JS alerts,
 * file choosing and geolocation prompts. The static helpers are public so other web-tab tests can
 * reuse them.
 */
package com.meldanix.cst.ui.PaotuiUI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.LoginUI.LoginActivity;
import com.meldanix.cst.ui.MainActivity;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.smtt.export.external.interfaces.JsResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PaotuiFragmentTest extends BackendTest {

    /**
     * The latitude and longitude here must match the values `tab` stores, since the loaded URL is
     * compared against this string.
     */
    static final String PAGE = "https://www.mall.example/wap.php?g=Wap&cst_lat=32.05&cst_long=118.78&c=Service&a=index&daohang_delete=1";

    /** MainActivity (agreed, at a stored location), the given tab tapped; its web view. */
    public static BridgeWebView tab(MainActivity[] main, int button, int web) {
        PreferencesUtils.setBooleanPreferences(RuntimeEnvironment.getApplication(), PreferencesUtils.CST_SHOWAgreement, true);
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_LATITUDE, "32.05");
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_LONGITUDE, "118.78");
        main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        main[0].findViewById(button).performClick();
        idle();
        return main[0].findViewById(web);
    }

    /** A view of the tab's top bar (the ids repeat in both web tabs). */
    public static View bar(BridgeWebView web, int id) {
        // Searching from the web view's parent finds this tab's bar. Searching the activity would
        // return the first view with that id, which may belong to the other web tab.
        return ((View) web.getParent()).findViewById(id);
    }

    /** The back bar goes back in the page. */
    public static void goesBack(BridgeWebView web) {
        // Back-history is set on the inner WebView, and the click must call `goBack` exactly once.
        android.webkit.WebView page = (android.webkit.WebView) web.getView();
        shadowOf(page).setCanGoBack(true);
        bar(web, R.id.backlayout).performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

    private final MainActivity[] main = new MainActivity[1];

    private BridgeWebView paotui() {
        return tab(main, R.id.btn_paotui, R.id.paotuiwebview);
    }

    @Test
    public void pageCarriesLoginAndLocation() {
        loginAs("13800000001");
        // A logged-in user's phone and password are appended after the base page parameters.
        assertEquals(PAGE + "&cst_phone=13800000001&cst_pwd=123456", paotui().getUrl());
    }

    @Test
    public void myOrdersNeedLogin() {
        BridgeWebView web = paotui();
        assertEquals(PAGE, web.getUrl());
        bar(web, R.id.order).performClick();
        // Logged out, the order button shows a login dialog. Its login button starts LoginActivity
        // with FLAG_ACTIVITY_NEW_TASK set.
        ShadowDialog.getLatestDialog().findViewById(R.id.nologin_login).performClick();
        Intent login = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        loginAs("13800000002");
        bar(web, R.id.order).performClick();
        // Once logged in, the same button loads the need list with the credentials appended.
        assertEquals("https://www.mall.example/wap.php?g=Wap&c=Service&a=need_list&daohang_delete=1&cst_phone=13800000002&cst_pwd=654321", web.getUrl());
        goesBack(web);
    }

    @Test
    public void cstloginAnswersTheLogin() {
        BridgeWebView web = paotui();
        // Logged out, the handler answers "login" and shows a login dialog. Logged in, it joins
        // "login", phone and password with the "cst_fenge" separator.
        assertEquals("login", web.callHandler("cstlogin", ""));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loginAs("13800000001");
        assertEquals("logincst_fenge13800000001cst_fenge123456", web.callHandler("cstlogin", ""));
    }

    @Test
    public void wechatPayLinkGetsPrepayAndShowsTheOutcome() {
        loginAs("13800000001");
        BridgeWebView web = paotui();
        // Finishing a `go_pay1` page with `pay_type=weixin` makes the tab request a prepay order
        // for the order id and fee in the query. The cancel code sent later to WXPayEntryActivity
        // produces the cancel toast.
        web.getWebViewClient().onPageFinished(web, "http://www.mall.example/wap.php?g=Wap&c=Pay&a=go_pay1&showwxpaytitle1=1&pay_type=weixin&order_id=PT2001&total_fee=15.00&body=%E8%B7%91%E8%85%BF");
        waitFor(() -> "正常调起支付".equals(ShadowToast.getTextOfLatestToast()));
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(cancel);
        assertEquals("取消支付！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayLinkIsLeftUnpaid() {
        loginAs("13800000001");
        BridgeWebView web = paotui();
        // Returning true means the tab takes over the Alipay link instead of letting the page load
        // it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web,
                "https://mclient.alipay.com/h5pay?out_trade_no=PT2001&return_url=https%3A%2F%2Fwww.mall.example%2Fpaid"));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void telAlertAndFileChooser() {
        loginAs("13800000001");
        BridgeWebView web = paotui();
        // A tel: link is intercepted and started as an intent carrying the same URI.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "tel:02512345678"));
        assertEquals("tel:02512345678", shadowOf(main[0]).getNextStartedActivity().getDataString());

        boolean[] confirmed = new boolean[1];
        web.getWebChromeClient().onJsAlert(web, PAGE, "已下单", new JsResult() {
            public void cancel() {
            }

            public void confirm() {
                confirmed[0] = true;
            }
        });
        // The JS result is confirmed as soon as the alert is shown, with no button press, and the
        // page's message is shown in a native dialog.
        assertTrue(confirmed[0]);
        assertEquals("已下单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Uri[][] chosen = new Uri[1][];
        // The chooser's result data comes back to the page's callback as a one-element Uri array.
        web.getWebChromeClient().onShowFileChooser(web, value -> chosen[0] = value, null);
        Intent chooser = shadowOf(main[0]).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(main[0]).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen[0]);
    }

    @Test
    public void locationPromptAsksFirst() {
        BridgeWebView web = paotui();
        String[] granted = new String[1];
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.mall.example",
                (origin, allow, retain) -> granted[0] = origin + " " + allow);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否允许访问您的地理位置信息？", shadowOf(prompt).getMessage().toString());
        // The positive button grants the origin. The callback receives the same origin with allow
        // true.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://www.mall.example true", granted[0]);
    }

    @Test
    public void restoredTabsComeBack() {
        PreferencesUtils.setBooleanPreferences(RuntimeEnvironment.getApplication(), PreferencesUtils.CST_SHOWAgreement, true);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // After recreation the errand fragment must be restored and attached by the fragment
        // manager.
        assertTrue(again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PaotuiFragment && f.isAdded()));
    }
}
