/*
 * Reports app-level foreground and background changes by counting activities that are started but
 * not yet stopped, across the whole Application. register stores the listener and hooks one
 * lifecycle callback object. onActivityStarted raises the count and onActivityStopped lowers it.
 * The listener hears onFront only on the 0→1 step and onBack only on the 1→0 step. Moving between
 * screens fires nothing, because the next activity starts before the previous one stops (1→2→1).
 */
package com.meldanix.cst;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用前后台切换监听：按已开始的界面计数，0→1 为回到前台，1→0 为退到后台。
 */
public class AppFrontBackHelper {

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    private OnAppStatusListener mOnAppStatusListener;
    /**
     * Only the lifecycle callbacks change this count, and they arrive on the main thread.
     */
    private int activityStartCount;

    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            if (activityStartCount == 1 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            if (activityStartCount == 0 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
