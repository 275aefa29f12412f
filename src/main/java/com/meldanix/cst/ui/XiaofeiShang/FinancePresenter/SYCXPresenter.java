/*
 * Loads earnings data for a FinanceInterface view through two requests on the
 * getRetrofitServiceForHY service. Each request subscribes on the RxJava IO scheduler, delivers on
 * the Android main thread and registers its Disposable through addDisposable. It then passes the
 * raw body to loadSuccess with a tag: empty for sycxaction and "sytj" for sytjAction.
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
 * 消费商 收益查询
 */
public class SYCXPresenter extends BasePresenter {

    /**
     * Both requests report to this one view, so the tag is how it tells their bodies apart.
     */
    private FinanceInterface financeInterface;

    public SYCXPresenter(FinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }


    /**
     * Sends date1 and date2 unchanged; the view receives the body with an empty cs tag.
     */
    public void sycxaction(String date1, String date2) {
        ApiManager.getInstence().getRetrofitServiceForHY().
                sycxaction(date1, date2)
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
                            // An exception thrown while the view handles the body is printed and
                            // does not become a loadFail call.
                            financeInterface.loadSuccess(body, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors from both requests look the same: "ERROR" joined directly to the
                        // message, e.g. "ERRORtimeout".
                        financeInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Calls the service's sytj endpoint for userid and tags the reply "sytj".
     */
    public void sytjAction(String userid) {
        ApiManager.getInstence().getRetrofitServiceForHY().
                sytj(userid)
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
                            financeInterface.loadSuccess(body, "sytj");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A null Throwable message yields "ERRORnull".
                        financeInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

}
