/*
 * Presenter for payment and recharge requests that reports to a CstSetFragmentInterface view. Each
 * method sends one request through ApiManager, subscribes on the RxJava IO scheduler, delivers
 * callbacks on the Android main thread and hands its Disposable to addDisposable. Results reach
 * the view through loadSuccess tagged zfb or recharge. The exception is the shop payment, whose
 * body text goes to loadFail.
 */
package com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class InchargePresenter extends BasePresenter {
    /**
     * Holds the view that receives results from all three requests; it is assigned only in the
     * constructor.
     */
    private CstSetFragmentInterface inchargePresenter;

    public InchargePresenter(CstSetFragmentInterface inf) {
        this.inchargePresenter = inf;
    }

    public void zfbPay(String money, String out_trade_no, String subject, String body, String payMethod, String userId) {
        // observeOn comes before subscribeOn here, yet the call still runs on the IO scheduler and
        // callbacks still arrive on the main thread. subscribeOn sets the subscription thread
        // wherever it sits, and observeOn applies to everything below it.
        ApiManager.getInstence().getRetrofitService().alipay_app_sign_get(money, out_trade_no,subject, body,payMethod,userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        // No try/catch wraps this call, so an exception from the view's handler
                        // escapes onNext.
                        inchargePresenter.loadSuccess(responseBody, "zfb");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        inchargePresenter.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void zfbPayForShop(String receipt_id,String money, String out_trade_no, String subject, String payMethod) {
        ApiManager.getInstence().getRetrofitService().alipay_app_sign_get_for_shop(receipt_id,money, out_trade_no,subject, payMethod)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            // The body is read into a string and passed to loadFail rather than
                            // loadSuccess, so it travels the same path as ERROR-prefixed transport
                            // errors. string() consumes the body, so it can be read only once.
                            inchargePresenter.loadFail(responseBody.string());
                        } catch (IOException e) {
                            // If reading the body fails, the IOException is printed and the view
                            // gets no callback at all for this request.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        inchargePresenter.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void recharge(String user_id,String number,String payType) {
        // Arguments are passed in the order user_id, number, payType; the reply is tagged recharge
        // and is not wrapped in a try/catch.
        ApiManager.getInstence().getRetrofitService().recharge(user_id,number,payType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        inchargePresenter.loadSuccess(responseBody, "recharge");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        inchargePresenter.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
