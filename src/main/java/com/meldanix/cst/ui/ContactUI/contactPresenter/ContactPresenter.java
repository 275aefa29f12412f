/*
 * Issues three network calls through the shared Retrofit service from ApiManager and reports each
 * outcome to the ContactInterface given at construction. Every call is subscribed on the io
 * scheduler and observed on the Android main thread, so the callbacks run where views may be
 * touched. Each subscription is passed to BasePresenter's addDisposable. All results share one
 * loadSuccess method, told apart by the tag "send", "open" or "info", and every failure reaches
 * loadFail.
 */
package com.meldanix.cst.ui.ContactUI.contactPresenter;

import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.ui.BasePresenter;
import com.meldanix.cst.ui.ContactUI.contactInterface.ContactInterface;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class ContactPresenter extends BasePresenter {

    private ContactInterface contactInterface;

    public ContactPresenter(ContactInterface contactInterface) {
        super();
        this.contactInterface=contactInterface;
    }


    /**
     * Passes all seven arguments unchanged to the service's sendredpacket call; none is checked
     * here, so empty or null values go straight into the request.
     */
    public void sendredpacket(String token,String phone,String packetprice,String packettype,String packetnum,String redselecttype,String red_hint  ) {

        ApiManager.getInstence().getRetrofitService().sendredpacket(token,phone,packetprice,packettype,packetnum,redselecttype,red_hint).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The disposable is kept only through addDisposable; this method holds no
                        // other reference to the running request.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {

                        // An exception thrown while the view consumes the body is caught and
                        // printed here, so it never reaches onError and loadFail is not called for
                        // it.
                        try {
                            contactInterface.loadSuccess(responseBody,"send");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The message is appended with no separator: a Throwable whose message is
                        // "timeout" yields "ERRORtimeout", and one with a null message yields
                        // "ERRORnull".
                        contactInterface.loadFail("ERROR"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Same pipeline as sendredpacket, but calls openpacket with the token and packet id and tags a
     * success as "open".
     */
    public void openredpacket(String token,String b2c_packetid ) {

        ApiManager.getInstence().getRetrofitService().openpacket(token,b2c_packetid).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {

                        try {
                            contactInterface.loadSuccess(responseBody,"open");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        contactInterface.loadFail("ERROR"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Fetches details for one packet id through redpacketinfo; a success is tagged "info", and
     * failures use the same "ERROR" prefix.
     */
    public void redpacketinfo(String token,String b2c_packetid ) {

        ApiManager.getInstence().getRetrofitService().redpacketinfo(token,b2c_packetid).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {

                        try {
                            contactInterface.loadSuccess(responseBody,"info");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        contactInterface.loadFail("ERROR"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
