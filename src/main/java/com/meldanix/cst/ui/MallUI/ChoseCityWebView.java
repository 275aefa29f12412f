/*
 * Shows a city-picker web page in a BridgeWebView and returns to the caller once the page reports
 * a chosen location through the cstlogin bridge handler. onCreate reads the httpurl and title
 * extras, initView binds the views, and setUpView sets the title, installs the bridge and the
 * settings, then loads the URL. When the page sends location data, the city is saved in
 * preferences, along with fixed coordinates for one place name. The activity then finishes with
 * result 1001.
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
import com.meldanix.cst.R;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoseCityWebView extends Activity {
    private BridgeWebView webView;
    private TextView titleText;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_webview);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        // Both extras are read without checks, so the starting Intent must carry extras with
        // httpurl set; otherwise getExtras or the later replace call throws.
        url = getIntent().getExtras().getString("httpurl");
        title = getIntent().getExtras().getString("title");
        initView();
        setUpView();
    }

    private void initView() {
        titleText = findViewById(R.id.cstmalltitle);
        webView = findViewById(R.id.cstsetwebview);
    }

    private void setUpView() {
        titleText.setText(title);
        initJsBridge();
        // Removing amp; turns HTML-escaped separators back into plain ones, so a=1&amp;b=2 loads
        // as a=1&b=2; any other amp; in the URL is removed too.
        webView.loadUrl(url.replace("amp;", ""));
    }


    /**
     * Runs before loadUrl in setUpView, so the bridge handlers and JavaScript settings are in
     * place before the page starts loading.
     */
    private void initJsBridge() {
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

        webView.setDefaultHandler(new DefaultHandler());


        webView.registerHandler("cstlogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty or null data is ignored and the page stays open; any other data must be a
                // JSON object with a location string.
                if (StringUtils.isNotEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        PreferencesUtils.setStringPreferences(ChoseCityWebView.this,
                                PreferencesUtils.CST_CITY,
                                json.getString("location"));
                        // Fixed latitude and longitude strings are stored only when the location
                        // contains this place name; other cities leave any earlier coordinate
                        // preferences as they were.
                        if (json.getString("location").contains("泗阳")) {
                            PreferencesUtils.setStringPreferences(ChoseCityWebView.this,
                                    PreferencesUtils.CST_LATITUDE,
                                    "33.72007");
                            PreferencesUtils.setStringPreferences(ChoseCityWebView.this,
                                    PreferencesUtils.CST_LONGITUDE,
                                    "118.688096");
                        }

                        // Result code 1001 is returned with no data Intent, so the city reaches
                        // the caller only through preferences. A JSONException, including one for
                        // a missing location key, skips both steps and the page stays open.
                        setResult(1001);
                        finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        // The web database lives in the app-private database directory, which getDir creates if it
        // is missing.
        webSettings.setDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
    }


    @Override
    public boolean onKeyDown(int ketcode, KeyEvent keyEvent) {
        // The back key closes the activity at once instead of stepping back through the page
        // history.
        if (ketcode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(ketcode, keyEvent);
    }

    public void back(View view) {
        finish();
    }
}
