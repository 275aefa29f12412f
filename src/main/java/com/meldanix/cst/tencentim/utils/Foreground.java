/*
 * Process-wide foreground flag, updated by a listener registered once with AppFrontBackHelper. It
 * reads false until the first onFront callback arrives.
 */
package com.meldanix.cst.tencentim.utils;

import android.app.Application;

import com.meldanix.cst.AppFrontBackHelper;

/**
 * 记录应用是否在前台（有已开始的界面），由 AppFrontBackHelper 计数。
 */
public class Foreground {

    private static boolean registered;
    private static boolean foreground;

    public static void init(Application app) {
        // Guard so that repeated init calls register only one listener.
        if (!registered) {
            registered = true;
            new AppFrontBackHelper().register(app, new AppFrontBackHelper.OnAppStatusListener() {
                @Override
                public void onFront() {
                    foreground = true;
                }

                @Override
                public void onBack() {
                    foreground = false;
                }
            });
        }
    }

    public static boolean isForeground() {
        return foreground;
    }
}
