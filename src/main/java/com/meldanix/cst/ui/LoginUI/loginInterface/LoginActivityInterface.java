/*
 * Callbacks a login view implements so its presenter can report request outcomes.
 */
package com.meldanix.cst.ui.LoginUI.loginInterface;

import okhttp3.ResponseBody;

public interface LoginActivityInterface {
    void loadData();

    void loadSuccess(ResponseBody responseBody, String info);

    void loadFail(String message);
}
