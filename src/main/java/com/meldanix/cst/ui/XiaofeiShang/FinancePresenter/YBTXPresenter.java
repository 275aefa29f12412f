/*
 * Loads one page of a user's cash-out history. The presenter sends only this one request, so the
 * tag it passes carries no meaning.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

/**
 * 消费商 --折现记录
 */
public class YBTXPresenter extends FinanceBasePresenter {

    public YBTXPresenter(FinanceInterface financeInterface) {
        super(financeInterface);
    }

    public void tixianlistaction(String username, String page) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().tixianlistaction(username, page), "");
    }
}
