// Stand-in for the OkGo 2.x GET request: params are appended to the URL as written ('?' first,
// '&' once the URL holds a '?', so "wap.php?" becomes "wap.php?&k=v").
package com.lzy.okgo.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
            for (String v : e.getValue()) {
                sb.append(sb.indexOf("?") >= 0 ? '&' : '?').append(encode(e.getKey())).append('=').append(encode(v));
            }
        }
        return new Request.Builder().url(sb.toString()).get().build();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
