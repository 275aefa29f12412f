// Stand-in for the OkGo 2.x request base: collects params (a later value replaces an earlier one
// unless isReplace is false) and runs the call on OkHttp's threads, answering on the main looper.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected final Map<String, List<String>> urlParams = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return (R) this;
        List<String> values = urlParams.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            urlParams.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    protected abstract Request buildRequest();

    /**
     * Unlike OkGo, no cache is consulted and the callback gets no onBefore or onAfter call; after
     * any retries it gets just one onSuccess or onError, posted through the OkGo instance's
     * delivery.
     */
    public void execute(final StringCallback callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.getOkHttpClient().newCall(buildRequest()).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retries++ < okGo.getRetryCount()) {
                    call.clone().enqueue(this);
                    return;
                }
                deliverError(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(call, response, new IllegalStateException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    final String body = response.body().string();
                    final Call c = call;
                    final Response r = response;
                    okGo.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body, c, r);
                        }
                    });
                } catch (IOException e) {
                    deliverError(call, response, e);
                }
            }

            private void deliverError(final Call call, final Response response, final Exception e) {
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, response, e);
                    }
                });
            }
        });
    }
}
