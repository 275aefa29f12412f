// Stand-in for the JsBridge library (X5 flavour): the WebViewClient bound to a BridgeWebView.
// With no page-side bridge script, page loading (shouldOverrideUrlLoading, onPageFinished) keeps the X5 defaults.
package com.github.lzyzsd.jsbridge;

import com.tencent.smtt.sdk.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
