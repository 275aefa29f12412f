/*
 * Walks the login gate through three states in one Robolectric run, whose application starts with
 * empty preferences. The states are nothing stored, a uid written by the context-free setter, and
 * everything cleared through the context-based helper.
 */
package com.meldanix.cst.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login gate reads CST_UID from the same file the context-free setters write; unset keys read as "". */
@RunWith(RobolectricTestRunner.class)
public class LoginPreferenceTest {

    @Test
    public void loginStateFollowsStoredUid() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(CstUtils.isLogin(context));
        assertEquals("", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE));

        // The uid alone, with no phone stored, is enough for isLogin.
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_UID, "7");
        assertTrue(CstUtils.isLogin(context));

        CstUtils.clearPrefrence(context);
        assertFalse(CstUtils.isLogin(context));
    }
}
