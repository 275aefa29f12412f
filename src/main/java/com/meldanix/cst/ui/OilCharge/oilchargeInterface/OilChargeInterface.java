/*
 * Callback contract for the record screens: loadData starts a request, and loadSuccess or loadFail
 * receive its outcome.
 */
package com.meldanix.cst.ui.OilCharge.oilchargeInterface;

import okhttp3.ResponseBody;

public interface OilChargeInterface {

    public void loadData();
    public void loadSuccess(ResponseBody data, String msg);
    public void loadFail(String msg);
}
