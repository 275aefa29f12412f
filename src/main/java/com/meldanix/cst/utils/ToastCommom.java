package com.meldanix.cst.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meldanix.cst.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Toast封装
 * 可以设置显示时间、文字颜色、文字大小
 */

public class ToastCommom {

    private static Toast toast = null;
    private static TextView text = null;
    private static Timer lastTimer = null;

    /**
     * 自定义显示时长（毫秒）
     * @param context
     * @param s
     * @param duration
     */
    public static void ToastShow(Context context, String s, int duration) {
        // Only the first call builds the toast; each call shows it for its own duration.
        if (toast == null) {
            toast = new Toast(context);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            View view = LayoutInflater.from(context).inflate(R.layout.toast_xml, null);
            text = view.findViewById(R.id.text);
            toast.setView(view);
        }
        showMyToast(toast, duration);
        text.setText(s);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * 自定义显示Toast时间
     *
     * @param toast
     * @param cnt
     */
    public static void showMyToast(final Toast toast, final int cnt) {
        // The toast is re-shown every 3000 ms starting now, and a second task cancels the toast
        // and the repeater after cnt ms, so the visible time can outlast the platform's long
        // duration. The timer of the call before is cancelled, so its end does not cut this one.
        if (lastTimer != null) {
            lastTimer.cancel();
        }
        final Timer timer = new Timer();
        lastTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }

}
