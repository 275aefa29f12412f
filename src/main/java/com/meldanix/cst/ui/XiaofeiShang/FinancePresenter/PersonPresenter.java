/*
 * Runs the account requests of a personal-info screen and reports each result to one
 * PersonInterface view. loginAction, getbankListAction and edituserinfoActiown all take the same
 * path. Each builds its call on the getRetrofitServiceForHY service, subscribes on the RxJava IO
 * scheduler, observes on the Android main thread, hands the Disposable to BasePresenter and passes
 * the raw body to loadSuccess. The three requests share loadSuccess and loadFail, so the cs tag
 * "", "bank" or "edit" is the only thing that tells the view which request answered.
 */
package com.meldanix.cst.ui.XiaofeiShang.FinancePresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.PersonInterface;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class PersonPresenter extends BasePresenter {

    /**
     * The one view that all three requests report to, fixed at construction.
     */
    private PersonInterface personInterface;

    public PersonPresenter(PersonInterface personInterface) {
        this.personInterface = personInterface;
    }

    /**
     * Sends username and pwd as given; the reply arrives with an empty cs tag.
     */
    public void loginAction(String username, String pwd) {
        ApiManager.getInstence().getRetrofitServiceForHY().
                loginAction(username, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Hands the Disposable to BasePresenter as soon as the request starts.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody body) {
                        // If the view's loadSuccess throws, the exception is printed and
                        // swallowed, and loadFail is not called for it.
                        try {
                            personInterface.loadSuccess(body, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The Throwable's message is appended to "ERROR" with no space, e.g.
                        // "ERRORtimeout"; a null message gives "ERRORnull".
                        personInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * Takes no arguments; the reply is tagged "bank" so the view can tell it apart from a login or
     * edit reply.
     */
    public void getbankListAction() {
        ApiManager.getInstence().getRetrofitServiceForHY().
                getbankListAction()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody body) {
                        try {
                            personInterface.loadSuccess(body, "bank");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Failures of the bank request carry no tag, so loadFail cannot tell them
                        // from login or edit failures.
                        personInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * Sends all fourteen profile fields in one call, passed on in the order they are declared.
     * Every parameter is a String, so a swapped pair still compiles and reaches the service
     * unchanged. The reply is tagged "edit".
     */
    public void edituserinfoActiown(String userid,
                                    String realname,
                                    String sex,
                                    String email,
                                    String mobile,
                                    String phone,
                                    String qq,
                                    String address,
                                    String bank,//开户行
                                    String bankuser,//姓名
                                    String card,
                                    String yinhangnum,
                                    String pnum,
                                    String nationality
    ) {

        ApiManager.getInstence().getRetrofitServiceForHY().
                edituserinfoActiown(userid,
                        realname,
                        sex,
                        email,
                        mobile,
                        phone,
                        qq,
                        address,
                        bank,
                        bankuser,
                        card,
                        yinhangnum,
                        pnum,
                        nationality)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody body) {
                        try {
                            // Exceptions from the view's handling of the edit reply are only
                            // printed.
                            personInterface.loadSuccess(body, "edit");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        personInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

}
