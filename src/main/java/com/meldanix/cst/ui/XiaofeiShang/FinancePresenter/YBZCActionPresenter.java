package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

/**
 * 消费商 --转出
 */
public class YBZCActionPresenter extends BasePresenter {

    private FinanceInterface financeInterface;

    public YBZCActionPresenter(FinanceInterface financeInterface) {
        this.financeInterface = financeInterface;
    }

    public void loginAction(String username, String pwd) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().loginAction(username, pwd), "login");
    }

    /**
     * The service takes the target first and the sender as phone_out.
     */
    public void oiloutAction(String myUsername, String toUsername, String price, String zztype) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().oiloutAction(toUsername, price, myUsername, zztype), "out");
    }

    private void load(Observable<ResponseBody> request, final String tag) {
        subscribe(request, new Consumer<ResponseBody>() {
            @Override
            public void accept(@NonNull ResponseBody body) throws Exception {
                financeInterface.loadSuccess(body, tag);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                financeInterface.loadFail("ERROR" + e.getMessage());
            }
        });
    }
}
