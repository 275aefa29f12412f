/*
 * Provides an OkHttp interceptor that rewrites the scheme, host and port of every request when the
 * cst.server system property holds a parseable URL, and applies it to image loading as well.
 * routeImages wires one redirecting client into a process-wide Picasso instance and into Glide's
 * registry. The property is read on every request, so changing it affects later requests without
 * rebuilding any client.
 */
package com.meldanix.cst.ui.Api;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 服务器地址设置：系统属性 cst.server（如 http://127.0.0.1:8765）存在时，
 * OkGo、Retrofit 与图片（Picasso、Glide）的所有请求都改发到该地址，原主机名放在 X-Cst-Host 头里；未设置时照原地址请求。
 */
public class ServerSetting {

    public static final String PROPERTY = "cst.server";

    public static Interceptor redirect() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String server = System.getProperty(PROPERTY);
                // A null, empty or unparseable value leaves the request untouched; for example, a
                // value with no scheme makes HttpUrl.parse return null.
                HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
                if (target == null) {
                    return chain.proceed(request);
                }
                // Path and query are kept, and only the origin changes. A request for /x?y on the
                // original host goes to the target's scheme, host and port with /x?y unchanged.
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                // header() replaces any existing X-Cst-Host header, so it always carries the host
                // taken from the request before the rewrite.
                return chain.proceed(request.newBuilder().url(url)
                        .header("X-Cst-Host", request.url().host()).build());
            }
        };
    }

    /** Picasso 与 Glide 的图片请求也经过 redirect() */
    public static void routeImages(Context context) {
        // A single client with the interceptor serves both image libraries.
        final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(redirect()).build();
        Picasso picasso = new Picasso.Builder(context).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                okhttp3.Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute();
                // Non-2xx responses are closed before throwing so the connection is released.
                // Picasso receives the HTTP code in the exception.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
                }
                // The body stream is handed to Picasso open. The false flag marks it as not coming
                // from a cache, and contentLength is -1 when the length is unknown.
                return new Response(response.body().byteStream(), false, response.body().contentLength());
            }

            @Override
            public void shutdown() {
            }
        }).build();
        // Picasso accepts a singleton only once per process. On a repeat call the new instance is
        // shut down and the existing one stays in use.
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException alreadySetInThisProcess) {
            picasso.shutdown();
        }
        // Swaps Glide's network loader for GlideUrl so image fetches go through the same
        // redirecting client.
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
