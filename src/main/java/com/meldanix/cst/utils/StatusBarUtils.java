/*
 * Colours a window's status bar, and does nothing below Android 5.0, where setStatusBarColor does
 * not exist.
 */
package com.meldanix.cst.utils;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色。
 */
public class StatusBarUtils {

    public static void setWindowStatusBarColor(Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The colour only shows when the window draws bar backgrounds and the bar is not
            // translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }
}
