/*
 * Shows the web page named by the Intent's "httpurl" extra in a bridge-enabled web view, with the
 * "title" extra as its header. onCreate rewrites the URL first, then initView binds the views and
 * setUpView sets the title, configures the bridge and settings, and loads the page, so initView
 * must run before setUpView. A "cstlogin" bridge handler answers page requests with either a login
 * prompt or the stored phone and password.
 */
package com.meldanix.cst.ui.MallUI;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class ChoujianWebView extends Activity {
    private BridgeWebView webView;
    private TextView titleText;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choujiang_webview);
        // The launching Intent must carry extras holding both strings, because url is dereferenced
        // straight away by the contains check below.
        title = getIntent().getExtras().getString("title");
        url = getIntent().getExtras().getString("httpurl");
        // Every URL without "yszc.htm" gets "&delete=1" appended, so "...?g=Wap&m=a" becomes
        // "...?g=Wap&m=a&delete=1".
        if (!url.contains("yszc.htm")) {
            url += "&delete=1";
        }

        // Every "g=Wap" is replaced, so "?g=Wap&m=a" becomes "?g=Wap&cst_phone=P&cst_pwd=W&m=a".
        // Only the password is Uri-encoded, and a URL without "g=Wap" stays unchanged.
        if (!url.contains("cst_phone")) {
            url = url.replace("g=Wap", "g=Wap&cst_phone=" +
                    PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) +
                    "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
        }



        initView();
        setUpView();
        // setUpView has already enabled zoom, so in effect only the largest text size is added for
        // these pages.
        if (url.contains("yszc.htm")) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        }
    }

    private void initView() {
        titleText = findViewById(R.id.cstmalltitle);
        webView = findViewById(R.id.cstsetwebview);
    }

    private void setUpView() {
        titleText.setText(title);
        initJsBridge();
        // Removing every "amp;" turns HTML-escaped separators back into plain ones, so
        // "a=1&amp;b=2" loads as "a=1&b=2".
        webView.loadUrl(url.replace("amp;", ""));
    }


    private void initJsBridge() {
        // Both overrides only call super, so page handling is whatever MyBridgeWebViewClient does.
        webView.setWebViewClient(new MyBridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
                super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
            }
        });

        // Receives bridge messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());


        // Replies "login" when the user is not logged in. Otherwise it replies only if the current
        // page's host matches url, with "login", "cst_fenge", phone, "cst_fenge", password joined,
        // for example "logincst_fengePcst_fengeW". When the hosts differ, no callback is sent.
        webView.registerHandler("cstlogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!CstUtils.isLogin(ChoujianWebView.this)) {
                    // The alert is posted to the UI thread, so it shows there whichever thread
                    // runs the handler.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CstApplication.getInstance().showLoginAlert(ChoujianWebView.this);
                        }
                    });
                    function.onCallBack("login");
                } else if (CstUtils.isSameHost(webView.getUrl(), url)) {
                    function.onCallBack("logincst_fenge" +
                            (PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)) + "cst_fenge" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));


                }
            }
        });


        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page and the bridge to talk. The database path is a
        // private app directory named "database".
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);


    }


    @Override
    public boolean onKeyDown(int ketcode, KeyEvent keyEvent) {
        // Deferring to the default means the back key closes the activity rather than stepping
        // back through web history.
        return super.onKeyDown(ketcode, keyEvent);
    }

    /**
     * The (View) signature lets a layout click attribute call it.
     */
    public void back(View view) {
        finish();
    }
}
