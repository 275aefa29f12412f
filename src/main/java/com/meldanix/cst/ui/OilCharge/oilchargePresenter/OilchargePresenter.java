/*
 * Wraps each oil-card request in one method: it builds an Observable from the HY Retrofit service
 * and passes it to load with a tag. load subscribes through BasePresenter and sends every reply
 * body, with its tag, to the single loadSuccess of the OilChargeInterface, and every error to
 * loadFail, so the view tells replies apart only by the tag.
 */
package com.meldanix.cst.ui.OilCharge.oilchargePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.Api.RetrofitService;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.OilCharge.oilchargeInterface.OilChargeInterface;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

/**
 * 加油卡充值：套餐、下单、支付、记录、圈存
 */
public class OilchargePresenter extends BasePresenter {

    private OilChargeInterface oilChargeInterface;

    public OilchargePresenter(OilChargeInterface oilChargeInterface) {
        this.oilChargeInterface = oilChargeInterface;
    }

    /**
     * The service is fetched from ApiManager on every call instead of being kept in a field.
     */
    private RetrofitService hy() {
        return ApiManager.getInstence().getRetrofitServiceForHY();
    }

    public void jytaocan() {
        load(hy().jytaocan(), "taocan");
    }

    public void loginAction(String phone, String pwd) {
        load(hy().loginAction(phone, pwd), "login");
    }

    /** payType（cstsc / wx / zfb）作为回调标记 */
    public void oidorderid(String month, String price_get, String username, String price_zhifu, String payType) {
        // The caller's payType becomes the tag, so an order made with "wx" comes back to
        // loadSuccess tagged "wx" and the view can choose the payment step from the tag alone.
        load(hy().oidorderid(month, price_get, username, price_zhifu), payType);
    }

    public void alipay_oilcharge(String orderid, String subject, String body) {
        load(hy().alipay_oilcharge(orderid, subject, body), "zfbresult");
    }

    public void getwxprepareid_oilcharge(String body, String out_trade_no, String attach) {
        load(hy().wxprpareid_oilcharge(body, out_trade_no, attach), "prepareid");
    }

    public void buyByOil(String orderid, String body) {
        // The request goes to buyBytongbi_oilcharge, and its reply comes back tagged "oilresult".
        load(hy().buyBytongbi_oilcharge(orderid, body), "oilresult");
    }

    public void jyrecord(String username) {
        load(hy().jyrecord(username), "jyrecord");
    }

    public void jytaocanrecord(String username) {
        load(hy().jytaocanrecord(username), "jytaocanrecord");
    }

    public void jyquncun(String username, String price) {
        load(hy().jyquancun(username, price), "jyquncun");
    }

    public void dingjin_orderid(String username, String payType) {
        // Same payType-as-tag routing as oidorderid.
        load(hy().dingjin_orderid(username), payType);
    }

    private void load(Observable<ResponseBody> request, final String tag) {
        subscribe(request, new Consumer<ResponseBody>() {
            @Override
            public void accept(@NonNull ResponseBody body) throws Exception {
                oilChargeInterface.loadSuccess(body, tag);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                // The message is appended with no separator, so "timeout" arrives as
                // "ERRORtimeout", and a Throwable with no message gives "ERRORnull".
                oilChargeInterface.loadFail("ERROR" + e.getMessage());
            }
        });
    }
}
