/*
 * Opens a titled web page in a BridgeWebView from the intent extras and answers the page's
 * "cstlogin" handler. It checks the page's host against the launch address rather than a fixed
 * mall address. The back key walks through page history before closing, while the on-screen back
 * control closes at once.
 */
package com.meldanix.cst.ui.MallUI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.tencent.smtt.sdk.WebSettings;

/** 带标题的功能网页（信息发布、充值、分享等）：extras httpurl、title。 */
public class IndexFunctionWebView extends Activity {
    private BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choujiang_webview);
        ((TextView) findViewById(R.id.cstmalltitle)).setText(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.cstsetwebview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
        webView.setWebViewClient(new MyBridgeWebViewClient(webView));
        webView.setDefaultHandler(new DefaultHandler());
        webView.registerHandler("cstlogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!CstUtils.isLogin(IndexFunctionWebView.this)) {
                    CstApplication.getInstance().showLoginAlert(IndexFunctionWebView.this);
                    function.onCallBack("login");
                } else if (CstUtils.isSameHost(webView.getUrl(), getIntent().getStringExtra("httpurl"))) {
                    function.onCallBack("logincst_fenge" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)
                            + "cst_fenge" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
                }
            }
        });
        // httpurl is required; if the extra is missing, this line throws. Removing "amp;" turns
        // HTML-escaped "&amp;" into "&", so "a=1&amp;b=2" becomes "a=1&b=2".
        webView.loadUrl(getIntent().getStringExtra("httpurl").replace("amp;", ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while there is history to go back to; otherwise default handling
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the screen whatever the page history, unlike the back key.
     */
    public void back(View view) {
        finish();
    }
}
