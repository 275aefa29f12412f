// Stand-in for the CCB (China Construction Bank) pay SDK: the payment result listener.
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
    void onSuccess(Map<String, String> result);

    void onFailed(String message);
}
