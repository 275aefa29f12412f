// Stand-in for the JsBridge library (X5 flavour): an X5 WebView holding the Java handlers its page
// may call by name. No JavaScript runs here; callHandler plays the page's side of a call.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) handlers.put(name, handler);
    }

    /**
     * Calls the handler registered under name (the default one if none) with data, as the page would,
     * and returns the last answer it passed to onCallBack (null if it answered nothing synchronously).
     */
    public String callHandler(String name, String data) {
        // The library's callHandler takes a callback, returns nothing and calls a handler
        // registered by the page's JavaScript; here a Java handler runs and its reply is returned.
        BridgeHandler handler = handlers.get(name);
        if (handler == null) handler = defaultHandler;
        final String[] answer = new String[1];
        if (handler != null) {
            handler.handler(data, new CallBackFunction() {
                @Override
                public void onCallBack(String reply) {
                    answer[0] = reply;
                }
            });
        }
        return answer[0];
    }
}
