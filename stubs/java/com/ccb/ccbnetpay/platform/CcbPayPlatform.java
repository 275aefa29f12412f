// Stand-in for the CCB (China Construction Bank) pay SDK: no bank app is reached, so pay() reports
// onFailed (not paid) on the main looper, unless a test made payments succeed with setPaid(true).
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.HashMap;
import java.util.Map;

public class CcbPayPlatform extends Platform {
    private static volatile boolean paid;

    private final CcbPayResultListener listener;
    private final String params;

    private CcbPayPlatform(Builder b) {
        listener = b.listener;
        params = b.params;
    }

    /** Test hook: whether the following payments succeed (false by default). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    public void pay() {
        final boolean ok = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!ok) {
                    listener.onFailed("支付未完成");
                    return;
                }
                Map<String, String> result = new HashMap<>();
                Uri uri = Uri.parse("ccb://pay?" + (params != null ? params : ""));
                for (String name : uri.getQueryParameterNames()) result.put(name, uri.getQueryParameter(name));
                result.put("SUCCESS", "Y");
                listener.onSuccess(result);
            }
        });
    }

    public static class Builder {
        private CcbPayResultListener listener;
        private String params;

        /**
         * The activity is ignored in this stub, whereas the CCB SDK uses it to open the bank app
         * or its payment page.
         */
        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        /**
         * The pay style is ignored in this stub, whereas the CCB SDK uses it to choose between app
         * and H5 payment.
         */
        public Builder setPayStyle(Platform.PayStyle style) {
            return this;
        }

        public CcbPayPlatform build() {
            return new CcbPayPlatform(this);
        }
    }
}
