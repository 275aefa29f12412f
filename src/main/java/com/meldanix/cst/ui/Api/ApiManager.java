/*
 * Lazily built singleton holding three Retrofit service proxies over one shared OkHttpClient, each
 * bound to a different base URL from Constant. Every request passes through the ServerSetting
 * redirect interceptor and uses 60-second connect, read and write timeouts. Callers obtain the
 * instance with getInstence and then call one of the three getters.
 */
package com.meldanix.cst.ui.Api;

import com.meldanix.cst.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit 入口：商城（www）、会员（hy）与通讯录（txl）三个服务器各一个 RetrofitService。
 */
public class ApiManager {

    private static ApiManager instance;

    private final RetrofitService retrofitService;
    private final RetrofitService retrofitServiceForHY;
    private final RetrofitService retrofitServiceForTXL;

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(ServerSetting.redirect())
                .build();
        // All three services share this client, and with it the same interceptor and timeouts.
        retrofitService = create(client, Constant.CSTMALL_BASEURL_RERTOFIT);
        retrofitServiceForHY = create(client, Constant.HY_BASEURL_RERTOFIT);
        retrofitServiceForTXL = create(client, Constant.TXL_URL);
    }

    /**
     * No converter factory is added, so service methods can only return raw types such as
     * ResponseBody. The RxJava2 adapter lets them return Observables.
     */
    private static RetrofitService create(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RetrofitService.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized ApiManager getInstence() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public RetrofitService getRetrofitService() {
        return retrofitService;
    }

    public RetrofitService getRetrofitServiceForHY() {
        return retrofitServiceForHY;
    }

    public RetrofitService getRetrofitServiceForTXLURL() {
        return retrofitServiceForTXL;
    }
}
