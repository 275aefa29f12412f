// Stand-in for the OkGo 2.x HTTP library: a global OkHttp client (timeouts, cookie store, interceptors,
// retries on connection failure) and GET/POST request builders whose callbacks arrive on the main looper.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkGo {
    private static Application context;
    private static OkGo instance;

    /**
     * Until a setter runs, OkHttp's own 10-second timeouts apply; OkGo 2.x sets 60 seconds for
     * connect, read and write when it is created.
     */
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private int retryCount;
    private Handler delivery;

    /** Starts the settings afresh, as a new process would: a test host makes a new Application per test. */
    public static synchronized void init(Application app) {
        context = app;
        instance = null;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public synchronized OkGo debug(String tag, final Level level, boolean isLogException) {
        // isLogException is ignored and only method, URL and status are logged; OkGo's logging
        // interceptor prints headers and bodies, and isLogException switches its exception
        // printing.
        final Logger logger = Logger.getLogger(tag);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                logger.log(level, "--> " + chain.request().method() + " " + chain.request().url());
                Response response = chain.proceed(chain.request());
                logger.log(level, "<-- " + response.code() + " " + response.request().url());
                return response;
            }
        });
        client = null;
        return this;
    }

    public synchronized OkGo setConnectTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Only NO_CACHE exists: nothing is cached, so the cache time has nothing to apply to. */
    public OkGo setCacheMode(CacheMode mode) {
        return this;
    }

    public OkGo setCacheTime(long millis) {
        return this;
    }

    public OkGo setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public synchronized OkGo setCookieStore(PersistentCookieStore store) {
        builder.cookieJar(store);
        client = null;
        return this;
    }

    public synchronized OkGo addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        client = null;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = builder.build();
        return client;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public synchronized Handler getDelivery() {
        if (delivery == null) delivery = new Handler(Looper.getMainLooper());
        return delivery;
    }
}
