/*
 * Runs the recharge screen's balance and limit queries and its passphrase payments against the
 * backend, and reports each outcome to a CstmoneyPayActivityInterface. Every method follows one
 * pattern: take a call from one of ApiManager's Retrofit services, subscribe on the IO scheduler,
 * deliver on the main thread, hand the Disposable to BasePresenter's addDisposable, then forward
 * the body to loadSuccess with a fixed tag, or the error to loadFail. All requests share the one
 * callback and may be in flight together, so the screen can tell replies apart only by the tag.
 */
package com.meldanix.cst.ui.CallUI.callPresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.CallUI.callInterface.CstmoneyPayActivityInterface;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 充值界面
 */
public class CstmoneyPayActivityPresenter extends BasePresenter {
    /**
     * The screen's callback, set once in the constructor and invoked on the main thread by every
     * request below.
     */
    private CstmoneyPayActivityInterface cstmoneyPayActivityInterface;

    public CstmoneyPayActivityPresenter(CstmoneyPayActivityInterface interfaces) {
        cstmoneyPayActivityInterface = interfaces;
    }

    /**
     * 查询账户(通费)
     */
    public void queryaccount(String number) {
        // Account query on the TXLURL service, tagged "tongfei". subscribeOn moves the network
        // call to IO wherever it sits in the chain, while observeOn moves the callbacks below it
        // to the main thread.
        ApiManager.getInstence().getRetrofitServiceForTXLURL().queryaccount(number)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Passes the subscription to BasePresenter; this class keeps no other
                        // reference to it.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        // The body is passed on unread; parsing it and closing it are left to the
                        // screen.
                        cstmoneyPayActivityInterface.loadSuccess(responseBody, "tongfei");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The message is "ERROR" joined to the throwable's message with no
                        // separator, e.g. "ERRORtimeout"; a throwable with no message gives
                        // "ERRORnull". Failures carry no tag, so the screen cannot tell which
                        // request failed.
                        cstmoneyPayActivityInterface.loadFail("ERROR" + e.getMessage());
                    }

                    // Completion is not reported; for these single-reply calls, onNext or onError
                    // is the only signal.
                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 查询通贝
     */

    public void queryTongbei(String number) {
        // Tongbei balance query on the HY service, tagged "tongbei".
        ApiManager.getInstence().getRetrofitServiceForHY().querytongbei(number)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        cstmoneyPayActivityInterface.loadSuccess(responseBody, "tongbei");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstmoneyPayActivityInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 查询通币
     */

    public void queryTongbi(String number) {
        // Tongbi balance query, also on the HY service, tagged "tongbi".
        ApiManager.getInstence().getRetrofitServiceForHY().querytongbi(number)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        cstmoneyPayActivityInterface.loadSuccess(responseBody, "tongbi");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstmoneyPayActivityInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 查询通券限额
     */
    public void queryLimit(String number, String yucun_quan_limit) {
        // Tongquan limit query on the default service; both arguments are passed through unchanged
        // and the reply is tagged "tongquan_limit".
        ApiManager.getInstence().getRetrofitService().quan_limit(number, yucun_quan_limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        cstmoneyPayActivityInterface.loadSuccess(responseBody, "tongquan_limit");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstmoneyPayActivityInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 支付宝口令通券支付
     */
    public void zfbPay(String number, String orderNumber, String cash, String password, String type, String pay_type) {
        // Alipay passphrase tongquan payment on the default service; the six arguments go to
        // alipay_app_sign_get_kouTongquan in the same order, and the reply is tagged "zfb".
        ApiManager.getInstence().getRetrofitService().alipay_app_sign_get_kouTongquan(number, orderNumber, cash, password, type, pay_type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        cstmoneyPayActivityInterface.loadSuccess(responseBody, "zfb");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstmoneyPayActivityInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 通用充值口令方式(通贝)
     */

    public void cstTongBeiPay(String number, String yingbi_money, String mobile, String name,
                              String passward, String companyname, String address) {
        // Passphrase recharge in tongbei: the seven fields, password included, go to
        // bianhao_tongbei in order, and the reply is tagged "pay_tongbei".
        ApiManager.getInstence().getRetrofitService().bianhao_tongbei(number, yingbi_money, mobile, name, passward, companyname, address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        cstmoneyPayActivityInterface.loadSuccess(responseBody, "pay_tongbei");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstmoneyPayActivityInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 通用充值口令方式(通币)
     */

    public void cstTongBiPay(String number, String yingbi_money, String mobile, String name,
                             String passward, String companyname, String address) {
        // Same shape as the tongbei recharge, sent to bianhao_tongbi and tagged "pay_tongbi".
        ApiManager.getInstence().getRetrofitService().bianhao_tongbi(number, yingbi_money, mobile, name, passward, companyname, address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        cstmoneyPayActivityInterface.loadSuccess(responseBody, "pay_tongbi");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstmoneyPayActivityInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 通用充值口令方式(通费)
     */
    public void cstTongfeiPay(String number, String yingbi_money, String mobile, String name,
                              String passward, String companyname) {
        // Tongfei recharge takes six fields with no address, goes to bianhao_tongfei and is tagged
        // "pay_tongfei".
        ApiManager.getInstence().getRetrofitService().bianhao_tongfei(number, yingbi_money, mobile, name, passward, companyname)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        cstmoneyPayActivityInterface.loadSuccess(responseBody, "pay_tongfei");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstmoneyPayActivityInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取口令充值的商家名称
     */
    public void bianhao_store_name(String orderNumer) {
        // Looks up the merchant name for one order number on the default service and tags the
        // reply "storename".
        ApiManager.getInstence().getRetrofitService().bianhao_store_name(orderNumer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        cstmoneyPayActivityInterface.loadSuccess(responseBody, "storename");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstmoneyPayActivityInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
