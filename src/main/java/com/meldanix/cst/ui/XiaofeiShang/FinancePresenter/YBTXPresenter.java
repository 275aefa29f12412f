package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 消费商 --折现记录
 */
public class YBTXPresenter extends BasePresenter {

    private FinanceInterface financeInterface;

    public YBTXPresenter(FinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }

    public void tixianlistaction(String username, String page) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().tixianlistaction(username, page), "");
    }

    private void load(Observable<ResponseBody> request, final String tag) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody body) {
                        financeInterface.loadSuccess(body, tag);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        financeInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
