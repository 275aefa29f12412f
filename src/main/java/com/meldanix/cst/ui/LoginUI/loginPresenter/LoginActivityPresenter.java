/*
 * Runs the showhomepage request for a login view and reports the outcome back through
 * LoginActivityInterface. The request is subscribed on the IO scheduler and observed on the
 * Android main thread, so the view callbacks run on the UI thread. Each subscription's Disposable
 * is handed to addDisposable from BasePresenter.
 */
package com.meldanix.cst.ui.LoginUI.loginPresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.LoginUI.loginInterface.LoginActivityInterface;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class LoginActivityPresenter extends BasePresenter {
    /**
     * This view receives every result and is called without a null check, so the constructor must
     * be given a non-null view.
     */
    private LoginActivityInterface loginActivityInterface;

    public LoginActivityPresenter(LoginActivityInterface loginActivityInterface) {
        this.loginActivityInterface = loginActivityInterface;
    }


    public void showhomepage(String cst) {
        ApiManager.getInstence().getRetrofitService()
                .showhomepage(cst)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        // Any exception the view throws while handling the body is caught and
                        // printed here, so it does not travel back into the stream.
                        try {
                            loginActivityInterface.loadSuccess(responseBody, "showhomepage");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // The message is prefixed with ERROR with no separator: a message of
                        // timeout gives ERRORtimeout, and a null message gives ERRORnull.
                        loginActivityInterface.loadFail("ERROR" + throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
