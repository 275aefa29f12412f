// Stand-in for the SMS verification SDK: issues a random 4-digit code per phone (held in memory; the
// person would read it on their phone, a test reads it with getLastCode) and checks submitted codes.
// Outcomes reach the registered handlers asynchronously, posted to the main looper.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /** Drops every registered handler, as a new process starts with none (tests call it between runs). */
    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) {
            deliver(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(603, "手机号码格式错误"));
            return;
        }
        codes.put(key(country, phone), String.format("%04d", random.nextInt(10000)));
        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String issued = codes.get(key(country, phone));
        if (issued == null) {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(467, "请先获取验证码"));
        } else if (!issued.equals(code)) {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "验证码错误"));
        } else {
            codes.remove(key(country, phone));
            Map<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        }
    }

    /** Test hook: the code last issued to phone and not yet used, or null. */
    public static String getLastCode(String phone) {
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getKey().endsWith("|" + phone)) return e.getValue();
        }
        return null;
    }

    private static String key(String country, String phone) {
        return country + "|" + phone;
    }

    private static Throwable error(int status, String detail) {
        try {
            return new Throwable(new JSONObject().put("status", status).put("detail", detail).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deliver(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : handlers) h.afterEvent(event, result, data);
            }
        });
    }
}
