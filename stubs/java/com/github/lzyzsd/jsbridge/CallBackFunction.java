// Stand-in for the JsBridge library (X5 flavour): the answer a handler sends back to the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
