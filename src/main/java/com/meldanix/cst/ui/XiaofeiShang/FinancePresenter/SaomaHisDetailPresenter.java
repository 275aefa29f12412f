/*
 * Loads scan-payment statistics for a FinanceInterface view, with replies tagged day, month or
 * year. The three public methods differ only in the cs tag. Each calls saoma_tongji on the
 * getRetrofitService service with id, jine, date and auth as given, runs it on the RxJava IO
 * scheduler and delivers on the Android main thread. It then hands the Disposable to addDisposable
 * and reports the body to loadSuccess, or an error message to loadFail. Any difference between the
 * three results therefore comes from the arguments the caller passes.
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

/**
 * 扫码历史详情
 */
public class SaomaHisDetailPresenter extends BasePresenter {

    /**
     * One view receives all three replies; only the cs tag separates them, and failures arrive
     * without any tag.
     */
    private FinanceInterface financeInterface;

    public SaomaHisDetailPresenter(FinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }

    /**
     * Tags the reply "day"; id, jine, date and auth go to saoma_tongji unchanged.
     */
    public void saoma_money_day(String id, String jine, String date, String auth) {
        // Uses getRetrofitService, while the other finance presenters here use
        // getRetrofitServiceForHY.
        ApiManager.getInstence().getRetrofitService().
                saoma_tongji(id, jine, date, auth)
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
                            // If the view's loadSuccess throws, the exception is printed and
                            // swallowed instead of being reported through loadFail.
                            financeInterface.loadSuccess(body,"day");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                            // The text is "ERROR" followed directly by the message, e.g.
                            // "ERRORtimeout"; a null message gives "ERRORnull".
                            financeInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * The same request as saoma_money_day with the same four arguments; only the reply tag "month"
     * differs.
     */
    public void saoma_money_month(String id, String jine, String date, String auth) {
        ApiManager.getInstence().getRetrofitService().
                saoma_tongji(id, jine, date, auth)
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
                            financeInterface.loadSuccess(body,"month");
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

    /**
     * The same request again, reported with the tag "year".
     */
    public void saoma_money_year(String id, String jine, String date, String auth) {
        ApiManager.getInstence().getRetrofitService().
                saoma_tongji(id, jine, date, auth)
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
                            financeInterface.loadSuccess(body,"year");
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
