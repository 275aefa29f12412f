/*
 * Times two overlapping ToastCommom.ToastShow calls with real sleeps on the Robolectric
 * application context, checking whether the latest toast has been cancelled.
 */
package com.meldanix.cst.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Timed toast: each call shows the toast for the duration it gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastCommomTest {

    @Test
    public void aLaterCallShowsForItsOwnDuration() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ToastCommom.ToastShow(context, "一", 100);
        // At 500 ms, the first call's 100 ms has passed but the second call's 1500 ms has not, so
        // the latest toast must still be showing. By about 2000 ms it must be cancelled.
        ToastCommom.ToastShow(context, "二", 1500);
        Thread.sleep(500);
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        Thread.sleep(1500);
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }
}
