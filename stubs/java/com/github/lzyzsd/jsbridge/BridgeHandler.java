// Stand-in for the JsBridge library (X5 flavour): a Java handler a page can call by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
