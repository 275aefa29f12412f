// Stand-in for the OkGo 2.x string callback: receives the response body as text on the main looper.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    public abstract void onSuccess(String body, Call call, Response response);

    /** response is null when no answer came (connection failure). */
    public void onError(Call call, Response response, Exception e) {
    }
}
