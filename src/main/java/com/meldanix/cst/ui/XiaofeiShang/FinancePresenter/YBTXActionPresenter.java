package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

/**
 * 消费商 --折现
 */
public class YBTXActionPresenter extends BasePresenter {

    private FinanceInterface financeInterface;

    public YBTXActionPresenter(FinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }

    public void loginAction(String username, String pwd) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().loginAction(username, pwd), "login");
    }

    public void tixianAction(String username, String bank, String zhanghao, String huzhu, String price, String state) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().tixianAction(username, bank, zhanghao, huzhu, price, state), "tixian");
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
