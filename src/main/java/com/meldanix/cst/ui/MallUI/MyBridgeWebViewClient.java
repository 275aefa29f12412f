/*
 * Extends BridgeWebViewClient for the mall web views and passes the view through, so the bridge's
 * message handling keeps working; it adds no behaviour of its own.
 */
package com.meldanix.cst.ui.MallUI;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * 商城各网页共用的 WebViewClient：子类覆写 shouldOverrideUrlLoading / onPageStarted / onPageFinished
 * 并调用 super，桥接消息照常经 BridgeWebViewClient 传递。
 */
public class MyBridgeWebViewClient extends BridgeWebViewClient {

    public MyBridgeWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
