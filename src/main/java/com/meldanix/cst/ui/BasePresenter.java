/*
 * Presenter base that tracks request subscriptions in one CompositeDisposable. Subclasses route
 * requests through subscribe, and the owning screen calls dispose when it goes away.
 */
package com.meldanix.cst.ui;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * Presenter 基类：收集请求的 Disposable，界面销毁时 dispose() 一并取消。
 */
public class BasePresenter {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter() {
    }

    protected void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /** 在 io 线程请求、主线程回调；订阅随 dispose() 取消 */
    protected void subscribe(Observable<ResponseBody> request, Consumer<ResponseBody> onNext, Consumer<Throwable> onError) {
        addDisposable(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }

    public void dispose() {
        // clear() disposes the current subscriptions but leaves the container usable, so the
        // presenter can still subscribe afterwards.
        compositeDisposable.clear();
    }
}
