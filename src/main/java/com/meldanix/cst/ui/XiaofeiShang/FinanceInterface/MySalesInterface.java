/*
 * Callbacks MySalesPresenter uses to return the sales response body or an error message.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceInterface;

import okhttp3.ResponseBody;

public interface MySalesInterface {

    void loadData();

    void loadSuccess(ResponseBody body, String cs);

    void loadFail(String msg);
}
