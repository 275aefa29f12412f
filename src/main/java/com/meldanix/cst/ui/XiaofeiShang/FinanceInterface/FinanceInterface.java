/*
 * View callbacks for finance requests: loadSuccess receives the body plus a cs tag, and loadFail
 * receives a message.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinanceInterface;

import okhttp3.ResponseBody;

public interface FinanceInterface {

    void loadData();


    void loadSuccess(ResponseBody body, String cs);

    void loadFail(String msg);

}
