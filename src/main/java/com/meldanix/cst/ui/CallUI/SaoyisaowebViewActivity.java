/*
 * Opens a page given in the starting intent inside a WebView with JavaScript enabled, under the
 * fixed title "城市通商城" with the back control shown. Every link the page follows is loaded in the
 * same WebView rather than handed to another app. Each navigation and each finished page is logged
 * through CstLogUtil.
 */
package com.meldanix.cst.ui.CallUI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.utils.CstLogUtil;

/**
 * 扫一下页面
 */
public class SaoyisaowebViewActivity extends Activity {
    private WebView webView;
    private LinearLayout backLayout;
    private TextView shouyeText, titleText;
    private String Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saoyisaowebview);
        Bundle bundle = getIntent().getExtras();
        // The address comes from the extras key "httpurl"; the starter must supply it.
        Url = bundle.getString("httpurl");

        titleText = (TextView) findViewById(R.id.cstmalltitle);
        shouyeText = (TextView) findViewById(R.id.showTab);
        backLayout = (LinearLayout) findViewById(R.id.backimgview);
        // Shows the back control and hides the tab label, which this shared title layout otherwise
        // uses.
        backLayout.setVisibility(View.VISIBLE);
        shouyeText.setVisibility(View.GONE);
        titleText.setText("城市通商城");

        webView = (WebView) findViewById(R.id.cstsetwebview);
        /*****载入页面******/
        webView.loadUrl(Url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CstLogUtil.cstLog("shouldOverrideUrng---", url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CstLogUtil.cstLog("OnPageFinished---", url);
                if (url.contains("http://portal.shop.example/login.php")) {
                }
            }
        });


    }

    /**
     * Public with a single View parameter, the form an android:onClick attribute needs; it closes
     * the page.
     */
    public void back(View v) {
        finish();
    }
}
