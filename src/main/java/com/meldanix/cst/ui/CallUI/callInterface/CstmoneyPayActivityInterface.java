/*
 * Callbacks the recharge presenter uses to report to its screen: success carries the raw response
 * body and a tag naming which request answered.
 */
package com.meldanix.cst.ui.CallUI.callInterface;

import okhttp3.ResponseBody;

/**
 * 充值界面回调
 */
public interface CstmoneyPayActivityInterface {
    void loadSuccess(ResponseBody responseBody, String msg);

    void loadFail(String msg);

    void loadData(String msg);
}
