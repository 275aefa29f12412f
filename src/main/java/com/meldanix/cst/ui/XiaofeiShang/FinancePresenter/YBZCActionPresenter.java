/*
 * Drives the transfer-out screen through the HY service: loginAction is tagged "login" and
 * oiloutAction "out".
 */
package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;

/**
 * 消费商 --转出
 */
public class YBZCActionPresenter extends FinanceBasePresenter {

    public YBZCActionPresenter(FinanceInterface financeInterface) {
        super(financeInterface);
    }

    public void loginAction(String username, String pwd) {
        load(ApiManager.getInstence().getRetrofitServiceForHY().loginAction(username, pwd), "login");
    }

    /**
     * The service takes the target first and the sender as phone_out.
     */
    public void oiloutAction(String myUsername, String toUsername, String price, String zztype) {
        // Example: oiloutAction("A", "B", "10", t) sends B, 10, A, t. Swapping the first two
        // arguments at a call site swaps sender and target.
        load(ApiManager.getInstence().getRetrofitServiceForHY().oiloutAction(toUsername, price, myUsername, zztype), "out");
    }
}
