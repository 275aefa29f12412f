package com.meldanix.cst.ui.Api;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 服务器地址设置：系统属性 cst.server（如 http://127.0.0.1:8765）存在时，
 * OkGo 与 Retrofit 的所有请求都改发到该地址，原主机名放在 X-Cst-Host 头里；未设置时照原地址请求。
 */
public class ServerSetting {

    public static final String PROPERTY = "cst.server";

    public static Interceptor redirect() {
        return chain -> {
            Request request = chain.request();
            String server = System.getProperty(PROPERTY);
            HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
            if (target == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(request.newBuilder().url(url)
                    .header("X-Cst-Host", request.url().host()).build());
        };
    }
}
