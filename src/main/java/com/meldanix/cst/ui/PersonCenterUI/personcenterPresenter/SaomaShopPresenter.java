/*
 * Runs four network calls for the scan-shop screen and reports each result to the
 * SaomaShopInterface given at construction. Every method follows the same path: it gets an
 * observable from the Retrofit service held by ApiManager, runs the request on the io scheduler,
 * delivers the callbacks on the Android main thread, and registers the subscription through
 * addDisposable inherited from BasePresenter. All four share the view's single loadSuccess and
 * loadFail callbacks, so each success carries a tag string that the view can use to tell the calls
 * apart.
 */
package com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.SaomaShopInterface;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class SaomaShopPresenter extends BasePresenter {
    /**
     * The view that receives every result; it is set once in the constructor and used by every
     * callback below.
     */
    private SaomaShopInterface saomaPresenter;

    public SaomaShopPresenter(SaomaShopInterface saomaPresent){
        this.saomaPresenter=saomaPresent;
    }

    /**
     * Its success is tagged with an empty string, while the other three calls use their own method
     * name as the tag.
     */
    public void sm_list(String uid,String uname){
        // subscribeOn applies to the upstream request wherever it sits in the chain, so the HTTP
        // work runs on io even though observeOn is written first. observeOn moves onNext and
        // onError to the main thread so the view may touch widgets.
        ApiManager.getInstence().getRetrofitService().sm_list(uid,uname).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                            // Passes the subscription to the base class's addDisposable, the only
                            // place it is kept; this presenter holds no handle of its own.
                            addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody ts) {
                        saomaPresenter.loadSuccess(ts,"");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The message is prefixed with ERROR; when the throwable has no message,
                        // Java string concatenation yields ERRORnull.
                        saomaPresenter.loadFail("ERROR"+e.getMessage());
                    }

                    // Nothing is done on completion, because the single response was already
                    // handed over in onNext.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void getui_bind(String uid,String cid){
        ApiManager.getInstence().getRetrofitService().getui_bind(uid,cid).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                            addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody ts) {
                        // The tag getui_bind lets loadSuccess tell a bind reply from an unbind or
                        // recharge reply.
                        saomaPresenter.loadSuccess(ts,"getui_bind");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        saomaPresenter.loadFail("ERROR"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void getui_unbind(String uid,String cid){
        ApiManager.getInstence().getRetrofitService().getui_unbind(uid,cid).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                            addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody ts) {
                        saomaPresenter.loadSuccess(ts,"getui_unbind");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        saomaPresenter.loadFail("ERROR"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the order id together with the user id and name; the reply is tagged recharge.
     */
    public void recharge(String uid, String uname, String order_id){
        ApiManager.getInstence().getRetrofitService().recharge(uid, uname, order_id).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                            addDisposable(d);
                    }
                    @Override
                    public void onNext(@NonNull ResponseBody ts) {
                        saomaPresenter.loadSuccess(ts,"recharge");
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        saomaPresenter.loadFail("ERROR"+e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
