// Stand-in for the Alipay payment SDK: no payment is made; every payment answers "not paid"
// (resultStatus 6001, cancelled) unless a test sets another answer with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String CANCELLED = "6001";
    private static volatile String answer = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** Test hook: the resultStatus/resultCode the next payments answer; null restores "6001". */
    public static void setAnswer(String resultStatus) {
        answer = resultStatus != null ? resultStatus : CANCELLED;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = answer;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        // On 9000 this stub echoes orderInfo as the result, whereas Alipay's SDK puts its own
        // signed response there.
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "支付未完成");
        return result;
    }

    /** The order info of an Alipay H5 cashier URL (its query), or "" for any other URL. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        if (url == null) return "";
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !host.toLowerCase().contains("alipay")) return "";
        String query = uri.getEncodedQuery();
        return query != null ? query : "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        String returnUrl = orderInfo == null ? null : Uri.parse("h5pay://pay?" + orderInfo).getQueryParameter("return_url");
        return new H5PayResultModel(answer, returnUrl != null ? returnUrl : "");
    }
}
