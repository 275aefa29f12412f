/*
 * Hosts NoLoginConversationFragement in a bare FragmentActivity and checks that its login button
 * starts LoginActivity, both on first creation and after the activity is recreated.
 */
package com.meldanix.cst.ui.ConversationUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.LoginUI.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NoLoginConversationFragementTest extends BackendTest {

    private ActivityController<FragmentActivity> host() {
        // The controller is returned rather than the activity, so tests can call recreate on it.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NoLoginConversationFragement()).commitNow();
        return c;
    }

    @Test
    public void loginButtonOpensLogin() {
        FragmentActivity activity = host().get();
        activity.findViewById(R.id.tologinbut).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void survivesRecreation() {
        // The test passes when recreation, which rebuilds the fragment from saved state, throws
        // nothing.
        host().recreate();
    }

    @Test
    public void loginButtonOpensLoginAfterRecreation() {
        // recreate yields a new activity instance, so the button and started intents are looked up
        // in that one.
        FragmentActivity activity = host().recreate().get();
        activity.findViewById(R.id.tologinbut).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
