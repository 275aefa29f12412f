package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * 消费商 --折现记录
 */
public class YBTXPresenter extends BasePresenter {

    private FinanceInterface financeInterface;

    public YBTXPresenter(FinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }

    public void tixianlistaction(String username, String page) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().tixianlistaction(username, page), "");
    }

    private void load(Observable<ResponseBody> request, final String tag) {
        subscribe(request, body -> financeInterface.loadSuccess(body, tag), e -> financeInterface.loadFail("ERROR" + e.getMessage()));
    }
}
