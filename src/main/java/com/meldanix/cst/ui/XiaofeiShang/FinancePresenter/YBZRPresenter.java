package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * 消费商 --转入/转出记录
 */
public class YBZRPresenter extends BasePresenter {

    private FinanceInterface financeInterface;

    public YBZRPresenter(FinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }

    public void oilinlistAction(String username, String page) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().oilinlistAction(username, page), "in");
    }

    public void oiloutlistAction(String username, String page) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().oiloutlistAction(username, page), "outlist");
    }

    private void load(Observable<ResponseBody> request, final String tag) {
        subscribe(request, body -> financeInterface.loadSuccess(body, tag), e -> financeInterface.loadFail("ERROR" + e.getMessage()));
    }
}
