package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

/**
 * 扫码收款记录
 */
public class SaomaHisPresenter extends BasePresenter {

    private FinanceInterface financeInterface;

    public SaomaHisPresenter(FinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }

    public void saomapayhis(String p, String mer_num, String type, String phone, String time) {
        load(ApiManager.getInstence().getRetrofitService().saoma_record(p, mer_num, type, phone, time), "list");
    }

    public void saoma_today_money(String type, String mer_num, String time, String phone) {
        load(ApiManager.getInstence().getRetrofitService().saoma_today_money(type, mer_num, time, phone), "leji");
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
