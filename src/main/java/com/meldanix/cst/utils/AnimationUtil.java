/*
 * Each call builds a new vertical TranslateAnimation measured in multiples of the view's own
 * height, so it fits any view size; only the duration is set.
 */
package com.meldanix.cst.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 视图自下而上滑入 / 自上而下滑出。
 */
public class AnimationUtil {

    public static Animation moveToViewBottom(int duration) {
        // Y goes from 0 to 1 × the view's height, ending one height below where it stands.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(duration);
        return animation;
    }

    public static Animation moveToViewLocation(int duration) {
        // Y goes from 1 × height to 0, starting one height below and ending in place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        return animation;
    }
}
