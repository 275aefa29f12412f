/*
 * Sends the member registration form and hands the result to the FinanceInterface under the tag
 * "regist". It extends BasePresenter directly and wires its own Observer, so it sets the threads
 * and registers the subscription by hand.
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
 * 消费商注册
 */
public class XFSRegistPresenter extends BasePresenter {

    private FinanceInterface financeInterface;

    public XFSRegistPresenter(FinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }

    /** v holds the 28 form values in the order of RetrofitService.xfszcAction. */
    public void xfszcAction(String[] v) {
        // v must hold at least 28 entries. Index 27 is read, so a shorter array throws
        // ArrayIndexOutOfBoundsException before any request starts. XFSRegistActivity builds v
        // from its 28 fields in LABELS order. The work runs on the io scheduler and the callbacks
        // on the main thread, so they may touch views.
        ApiManager.getInstence().getRetrofitServiceForHY()
                .xfszcAction(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13],
                        v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23], v[24], v[25], v[26], v[27])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Hands the Disposable to the base presenter so its dispose can reach this
                        // request.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody body) {
                        financeInterface.loadSuccess(body, "regist");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        financeInterface.loadFail("ERROR" + e.getMessage());
                    }

                    // Nothing to do here; the result is handled per body in onNext.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
