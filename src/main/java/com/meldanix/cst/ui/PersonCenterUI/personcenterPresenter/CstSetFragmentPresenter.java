/*
 * Presenter that sends each network request for the settings view and reports results through the
 * CstSetFragmentInterface given to its constructor. Every public method follows one pattern: take
 * an Observable of ResponseBody from ApiManager, run the call on the RxJava IO scheduler, deliver
 * callbacks on the Android main thread, and pass the subscription to BasePresenter's
 * addDisposable. Success hands the raw body to loadSuccess with a fixed tag, so the view switches
 * on that tag to tell requests apart; failure calls loadFail with text prefixed by ERROR. Only the
 * view reference is shared, so calls may overlap in any order.
 */
package com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class CstSetFragmentPresenter extends BasePresenter {
    /**
     * Holds the one view that receives every result from every request; it is assigned only in the
     * constructor.
     */
    private CstSetFragmentInterface cstSetFragmentInterface;

    /**
     * inf must not be null: each onError calls loadFail on it without a check, and that is not
     * guarded.
     */
    public CstSetFragmentPresenter(CstSetFragmentInterface inf) {
        this.cstSetFragmentInterface = inf;
    }

    /**
     * 获取推荐人
     */
    public void code_reg(String code) {
        // subscribeOn(Schedulers.io()) keeps the network call off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) moves every callback below onto the main
        // thread, so the view can update its widgets directly. The reply is tagged tjr, and code
        // is passed to the service unchanged.
        ApiManager.getInstence().getRetrofitService().code_reg(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // Each request builds its own anonymous Observer, so callbacks of overlapping
                    // requests share nothing but the view.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Handing the Disposable to BasePresenter's addDisposable is the only
                        // place this class passes on a handle to the running request.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        // Because of the try/catch, an exception thrown while the view handles the
                        // body is printed here and does not leave onNext.
                        try {
                            cstSetFragmentInterface.loadSuccess(responseBody, "tjr");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The text is ERROR followed directly by the throwable's message, with no
                        // separator. For example, a message of timeout becomes ERRORtimeout, and a
                        // null message becomes ERRORnull.
                        cstSetFragmentInterface.loadFail("ERROR" + e.getMessage());
                    }

                    // Nothing happens on completion; the view learns of success only through
                    // onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    //    获取订单数量
    public void order_count(String user_id) {
        // The reply is tagged order_count, the same text as the method name.
        ApiManager.getInstence().getRetrofitService().order_count(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            cstSetFragmentInterface.loadSuccess(responseBody, "order_count");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstSetFragmentInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //    查询会员是否注册
    public void hy_is_register(String number) {
        // Uses getRetrofitServiceForHY rather than getRetrofitService, as loginAction and
        // getbankListAction also do. The reply is tagged hy_is_register.
        ApiManager.getInstence().getRetrofitServiceForHY().hy_is_register(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            cstSetFragmentInterface.loadSuccess(responseBody, "hy_is_register");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstSetFragmentInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //    登录会员
    public void loginAction(String number, String password) {
        // number and password go to the service in that order. The reply is tagged loginHY, not
        // with the method name.
        ApiManager.getInstence().getRetrofitServiceForHY().loginAction(number, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            cstSetFragmentInterface.loadSuccess(responseBody, "loginHY");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstSetFragmentInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 案件1
     */
    public void anjian1_info() {
        // The tag is anjian with no digit, while anjian2_info and anjian3_info use anjian2 and
        // anjian3. The view must match these exact strings.
        ApiManager.getInstence().getRetrofitService().anjian1_info()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            cstSetFragmentInterface.loadSuccess(responseBody, "anjian");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstSetFragmentInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 案件2
     */
    public void anjian2_info() {
        // Same as anjian1_info except for the service method and the tag anjian2.
        ApiManager.getInstence().getRetrofitService().anjian2_info()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            cstSetFragmentInterface.loadSuccess(responseBody, "anjian2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstSetFragmentInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 案件3
     */
    public void anjian3_info() {
        // Differs from anjian2_info only in the service method and the tag anjian3.
        ApiManager.getInstence().getRetrofitService().anjian3_info()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            cstSetFragmentInterface.loadSuccess(responseBody, "anjian3");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstSetFragmentInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 实名认证
     */
    public void user_cetification(String name, String id_card, String bm_idCardFrontImg,
                                  String bm_idCardBackImg, String bank_name, String bank_card, String phone, String user_id) {
        // The eight arguments go to rz_info in the order they arrive, so this method's parameter
        // order must match the service's. The reply is tagged rz.
        ApiManager.getInstence().getRetrofitService().rz_info(name, id_card, bm_idCardFrontImg,
                bm_idCardBackImg, bank_name, bank_card, phone, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            cstSetFragmentInterface.loadSuccess(responseBody, "rz");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstSetFragmentInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取银行列表
     */
    public void getbankListAction() {
        // Takes no arguments and uses the getRetrofitServiceForHY service; the list comes back as
        // a raw body tagged bank.
        ApiManager.getInstence().getRetrofitServiceForHY().getbankListAction()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            cstSetFragmentInterface.loadSuccess(responseBody, "bank");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstSetFragmentInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 身份证查重
     */
    public void shenfen_check(String id_card, String type) {
        // Only id_card is sent to the server; type never leaves this presenter and only shapes the
        // tag.
        ApiManager.getInstence().getRetrofitService().shenfen_check(id_card)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            // The tag is shenfen followed by type, so type 1 gives shenfen1 and a
                            // null type gives shenfennull. Two checks started with different type
                            // values therefore reach the view under different tags.
                            cstSetFragmentInterface.loadSuccess(responseBody, "shenfen" + type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstSetFragmentInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 客服列表
     */
    public void kefu_list() {
        // Takes no input, and the reply is tagged kefu.
        ApiManager.getInstence().getRetrofitService().kefu_list()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            cstSetFragmentInterface.loadSuccess(responseBody, "kefu");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstSetFragmentInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 注销
     */
    public void zhuxiao(String user_id,String tamp) {
        // Both user_id and tamp are passed to the service unchanged, and the reply is tagged
        // zhuxiao.
        ApiManager.getInstence().getRetrofitService().zhuxiao(user_id,tamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            cstSetFragmentInterface.loadSuccess(responseBody, "zhuxiao");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cstSetFragmentInterface.loadFail("ERROR" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
