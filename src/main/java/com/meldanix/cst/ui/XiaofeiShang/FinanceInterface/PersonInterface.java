/*
 * Callbacks PersonPresenter uses; the cs tag "", "bank" or "edit" tells which request answered.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceInterface;

import okhttp3.ResponseBody;

public interface PersonInterface {

    void loadData();

    void loadSuccess(ResponseBody body, String cs);

    void loadFail(String msg);
}
