/*
 * Presenter with a single request: code_reg sends a code through ApiManager on the IO scheduler
 * and reports on the Android main thread to the MyewmInterface view given to the constructor. The
 * reply body goes to loadSuccess tagged tjr, the same tag CstSetFragmentPresenter uses for this
 * call. A failure goes to loadFail as ERROR followed by the throwable's message, and the
 * subscription is registered through BasePresenter's addDisposable.
 */
package com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.MyewmInterface;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class MyewmPresenter extends BasePresenter {
    private MyewmInterface myewmInterface;

    public MyewmPresenter(MyewmInterface inf) {
        this.myewmInterface = inf;
    }

    /**
     * 获取推荐人
     */
    public void code_reg(String code) {
        ApiManager.getInstence().getRetrofitService().code_reg(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        // An exception thrown by the view while handling the body is printed and
                        // swallowed here, so it never reaches onError.
                        try {
                            myewmInterface.loadSuccess(responseBody, "tjr");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        myewmInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
