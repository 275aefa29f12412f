/*
 * Opens httpurl in a BridgeWebView under the titleName heading and lets the page ask for a login
 * through the "cstlogin" bridge handler. All WebView settings are applied before the first load,
 * and location access is then requested through the generated PermissionsDispatcher class, which
 * runs locationPermission only once the location permissions are granted. The back key walks the
 * web history before leaving the screen.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.tencent.smtt.sdk.WebSettings;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 带标题的网页（extras: titleName, httpurl）
 */
@RuntimePermissions
public class CstxiofeishangActivity extends BaseActivity {

    private BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstxiofeishang);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cstcalltitle)).setText(getIntent().getStringExtra("titleName"));
        webView = (BridgeWebView) findViewById(R.id.cstsetwebview);
        // The bridge relies on BridgeWebViewClient to pass page messages to the handlers
        // registered below.
        webView.setWebViewClient(new BridgeWebViewClient(webView));
        webView.setDefaultHandler(new DefaultHandler());
        // Three outcomes: logged out, it shows the login alert and replies "login"; logged in and
        // still on httpurl's host, it replies with the stored phone and password; logged in on
        // another host, it never calls function, so the page gets no reply.
        webView.registerHandler("cstlogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!CstUtils.isLogin(CstxiofeishangActivity.this)) {
                    CstApplication.getInstance().showLoginAlert(CstxiofeishangActivity.this);
                    function.onCallBack("login");
                } else if (CstUtils.isSameHost(webView.getUrl(), getIntent().getStringExtra("httpurl"))) {
                    // The parts are joined with literal markers: phone "p" and password "w" give
                    // "logincst_fengepcst_fengew", which split on "cst_fenge" yields login, p and
                    // w.
                    function.onCallBack("logincst_fenge" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)
                            + "cst_fenge" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript has to be on for the bridge handlers to run at all.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // getDir creates app_database in the app's private storage if it does not exist, and the
        // web database is kept there.
        webSettings.setDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
        webView.loadUrl(getIntent().getStringExtra("httpurl"));
        CstxiofeishangActivityPermissionsDispatcher.locationPermissionWithCheck(this);
    }

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void locationPermission() {
        // Geolocation is switched on only here, so it keeps the WebView default when permission is
        // refused.
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
    }

    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showRationaleForLocationPermission(final PermissionRequest request) {
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent))
                .setMessage("页面需要定位权限")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // proceed asks the system again; cancel drops the request, so
                        // locationPermission does not run.
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward the dispatcher never learns of a grant, and locationPermission
        // would not run after the system dialog.
        CstxiofeishangActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes one page back in the WebView while it has history; only with no history is the
        // key passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
