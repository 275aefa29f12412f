/*
 * Fetches one user's sales data and reports the outcome to a MySalesInterface view. myzjsale runs
 * the request on the RxJava IO scheduler and delivers the result on the Android main thread. It
 * hands the subscription to BasePresenter through addDisposable, then forwards the raw body with
 * an empty cs tag, or an error message.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.MySalesInterface;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 消费商 --我的销售
 */
public class MySalesPresenter extends BasePresenter {

    private MySalesInterface mySalesInterface;

    public MySalesPresenter(MySalesInterface mySalesInterface) {
        this.mySalesInterface = mySalesInterface;
    }

    public void myzjsale(String username, String userid) {
        ApiManager.getInstence().
                getRetrofitServiceForHY().myzjsale(username, userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registered as soon as the request is subscribed, before any result
                        // arrives.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody body) {
                        // An exception the view throws while handling the body is printed here and
                        // never reaches onError or loadFail.
                        try {
                            mySalesInterface.loadSuccess(body, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The message is joined with no separator, so "timeout" becomes
                        // "ERRORtimeout" and a null message becomes "ERRORnull".
                        mySalesInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
}
