/*
 * Shared base for the finance presenters. load subscribes a request through
 * BasePresenter.subscribe. On success it passes the body and the caller's tag to the
 * FinanceInterface; on failure it passes an error string. The tag lets an activity that issues
 * several requests tell the answers apart in loadSuccess.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

/**
 * 消费商各页 presenter 共用：请求结果连同标签交给 FinanceInterface，失败时回 "ERROR" + 原因
 */
abstract class FinanceBasePresenter extends BasePresenter {

    private FinanceInterface financeInterface;

    FinanceBasePresenter(FinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }

    void load(Observable<ResponseBody> request, final String tag) {
        subscribe(request, new Consumer<ResponseBody>() {
            @Override
            public void accept(@NonNull ResponseBody body) throws Exception {
                financeInterface.loadSuccess(body, tag);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                // The message is appended to ERROR with no separator, so a null message yields
                // ERRORnull.
                financeInterface.loadFail("ERROR" + e.getMessage());
            }
        });
    }
}
