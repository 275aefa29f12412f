/*
 * Callback a presenter uses to return tagged raw responses or failure text.
 */
package com.meldanix.cst.ui.ContactUI.contactInterface;

import okhttp3.ResponseBody;

public interface ContactInterface {

    void loadSuccess(ResponseBody responseBody, String type);

    void loadFail(String state);

    void loadData();

}
