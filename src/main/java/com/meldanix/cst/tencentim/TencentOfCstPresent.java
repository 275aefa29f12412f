/*
 * Runs a group-name search through the Retrofit service on the IO scheduler and delivers the raw
 * response body to the view on the main thread. Each subscription is handed to addDisposable from
 * the base presenter. Results reach the view through loadSuccess tagged "search", and failures
 * through loadFail as a message.
 */
package com.meldanix.cst.tencentim;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class TencentOfCstPresent extends BasePresenter {
    private TencentOfCstInterface tencentOfCstInterface;

    public TencentOfCstPresent(TencentOfCstInterface tencentOfCstInterface) {
        this.tencentOfCstInterface = tencentOfCstInterface;
    }

    public void searchGroupByName(String name) {
        ApiManager.getInstence().getRetrofitService()
                .searchGroupByName(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Hands the subscription to the base presenter so it can be disposed
                        // later.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        // Any exception the view throws while handling the body is printed and
                        // swallowed here, so it never reaches onError.
                        try {
                            tencentOfCstInterface.loadSuccess(responseBody, "search");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The message is prefixed with "ERROR" and nothing else, so a null message
                        // yields "ERRORnull".
                        tencentOfCstInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
