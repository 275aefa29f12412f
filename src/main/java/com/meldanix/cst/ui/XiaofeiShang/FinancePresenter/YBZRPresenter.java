/*
 * Loads paged transfer histories. oilinlistAction fetches transfers in, tagged "in", and
 * oiloutlistAction fetches transfers out, tagged "outlist". YBZRActivity calls the first and
 * YBZCActivity the second. page is sent as a decimal string that starts at 1.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

/**
 * 消费商 --转入/转出记录
 */
public class YBZRPresenter extends FinanceBasePresenter {

    public YBZRPresenter(FinanceInterface financeInterface) {
        super(financeInterface);
    }

    public void oilinlistAction(String username, String page) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().oilinlistAction(username, page), "in");
    }

    public void oiloutlistAction(String username, String page) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().oiloutlistAction(username, page), "outlist");
    }
}
