package com.meldanix.cst.ui;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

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

    public void dispose() {
        compositeDisposable.clear();
    }
}
