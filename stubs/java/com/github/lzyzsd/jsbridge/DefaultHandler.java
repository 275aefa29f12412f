// Stand-in for the JsBridge library (X5 flavour): the handler for calls naming no registered handler;
// it answers with an empty reply.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        // The library's DefaultHandler replies "DefaultHandler response data" rather than an empty
        // string.
        if (function != null) function.onCallBack("");
    }
}
