/*
 * Drives the cash-out screen. loginAction sends username and password, and tixianAction submits
 * the request through the HY service. They are tagged "login" and "tixian", so one
 * FinanceInterface can tell the two answers apart.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

/**
 * 消费商 --折现
 */
public class YBTXActionPresenter extends FinanceBasePresenter {

    public YBTXActionPresenter(FinanceInterface financeInterface) {
        super(financeInterface);
    }

    public void loginAction(String username, String pwd) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().loginAction(username, pwd), "login");
    }

    public void tixianAction(String username, String bank, String zhanghao, String huzhu, String price, String state) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().tixianAction(username, bank, zhanghao, huzhu, price, state), "tixian");
    }
}
