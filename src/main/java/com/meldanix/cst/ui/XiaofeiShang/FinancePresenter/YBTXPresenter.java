package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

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
        subscribe(request, new Consumer<ResponseBody>() {
            @Override
            public void accept(@NonNull ResponseBody body) throws Exception {
                financeInterface.loadSuccess(body, tag);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                financeInterface.loadFail("ERROR" + e.getMessage());
            }
        });
    }
}
