/*
 * Loads income and expense details for a FinanceInterface view through two requests on the
 * getRetrofitServiceForHY service. Both run on the RxJava IO scheduler, deliver on the Android
 * main thread and hand their Disposable to addDisposable. They pass the raw body to loadSuccess,
 * tagged empty for szmxaction and "sztj" for sztj.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class SZMXPresenter extends BasePresenter {

    /**
     * Shared by both requests; only the cs tag separates their replies, and failures from either
     * arrive untagged through loadFail.
     */
    private FinanceInterface financeInterface;

    public SZMXPresenter(FinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }

    /**
     * Sends userid and periods as given; the reply carries an empty cs tag.
     */
    public void szmxaction(String userid, String periods) {
        ApiManager.getInstence().getRetrofitServiceForHY().
                szmxaction(userid, periods)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody body) {
                        try {
                            // Exceptions from the view's handling are printed and swallowed, so no
                            // loadFail follows.
                            financeInterface.loadSuccess(body, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The message is appended to "ERROR" with no separator, so "timeout"
                        // arrives as "ERRORtimeout" and a null message as "ERRORnull".
                        financeInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Queries the service's sztj endpoint for userid; the tag "sztj" is the only thing that
     * separates this reply from the reply to szmxaction.
     */
    public void sztj(String userid) {
        ApiManager.getInstence().getRetrofitServiceForHY().
                sztj(userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody body) {
                        try {
                            // Any exception thrown here is only printed.
                            financeInterface.loadSuccess(body, "sztj");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        financeInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

}
