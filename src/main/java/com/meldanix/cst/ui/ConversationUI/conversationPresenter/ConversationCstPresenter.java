/*
 * Sends a phone number to the shared Retrofit service's queryGroupidByphone call, running the
 * request on the io scheduler and delivering the outcome on the main thread to the
 * ConversationInterface passed in. A success is reported through loadSuccess with the tag "gid",
 * and a failure through loadFail with an "ERROR" prefix.
 */
package com.meldanix.cst.ui.ConversationUI.conversationPresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.ConversationUI.conversationInterface.ConversationInterface;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class ConversationCstPresenter extends BasePresenter {

    private ConversationInterface conversationInterface;

    public ConversationCstPresenter(ConversationInterface conversationInterface) {
        super();
        this.conversationInterface=conversationInterface;
    }


    /**
     * The phone string is passed through unchecked; the subscription is registered with the base
     * presenter via addDisposable.
     */
    public void queryGroupidByphone(String phone ) {

        ApiManager.getInstence().getRetrofitService().queryGroupidByphone(phone).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {

                        try {



                            // Exceptions from the view's handling of the body are caught and
                            // printed, so they never turn into a loadFail call.
                            conversationInterface.loadSuccess(responseBody,"gid");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure whose message is "404" reaches the view as "ERROR404".
                        conversationInterface.loadFail("ERROR"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }



}
