/*
 * Callbacks a presenter uses to pass network results and errors back to its view.
 */
package com.meldanix.cst.tencentim;

import okhttp3.ResponseBody;

public interface TencentOfCstInterface {
    void loadSuccess(ResponseBody responseBody, String type);

    void loadFail(String msg);

    void loadData();
}
