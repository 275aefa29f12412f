/*
 * Issues the two scan-payment requests through the shared load. The record list is tagged "list"
 * and the running total "leji", so the receiving screen can route each body.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

/**
 * 扫码收款记录
 */
public class SaomaHisPresenter extends FinanceBasePresenter {

    public SaomaHisPresenter(FinanceInterface financeInterface) {
        super(financeInterface);
    }

    public void saomapayhis(String p, String mer_num, String type, String phone, String time) {
        load(ApiManager.getInstence().getRetrofitService().saoma_record(p, mer_num, type, phone, time), "list");
    }

    /**
     * Argument order differs from saomapayhis: type comes before mer_num and time before phone,
     * matching the service method.
     */
    public void saoma_today_money(String type, String mer_num, String time, String phone) {
        load(ApiManager.getInstence().getRetrofitService().saoma_today_money(type, mer_num, time, phone), "leji");
    }
}
