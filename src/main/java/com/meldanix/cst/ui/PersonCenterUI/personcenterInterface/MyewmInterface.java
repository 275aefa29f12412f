/*
 * View callbacks: start loading, receive a tagged response body, or an error message.
 */
package com.meldanix.cst.ui.PersonCenterUI.personcenterInterface;

import okhttp3.ResponseBody;

public interface MyewmInterface {
    void loadData();

    void loadSuccess(ResponseBody body,String string);

    void loadFail(String error);
}
