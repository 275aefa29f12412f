/*
 * Shared base for the app's Robolectric tests. A static block starts one StandinServer for the
 * whole JVM and points ServerSetting at it. Before each test the server's State and the SMSSDK
 * handlers are reset, and after each test it waits for the server and the main looper to go quiet.
 * loginAs and loginInApp give a logged-in user, the first by writing preferences and the second
 * through the login screen.
 */
package com.meldanix.cst.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldanix.cst.R;
import com.meldanix.cst.ui.Api.ServerSetting;
import com.meldanix.cst.ui.LoginUI.LoginActivity;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import cn.smssdk.SMSSDK;
import standin.server.StandinServer;
import standin.server.State;

/** Base of the app's tests: the stand-in server runs on 127.0.0.1 and every request goes there. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    private static StandinServer server;

    static {
        try {
            // Port 0 asks for any free port.
            server = new StandinServer().start(0);
        } catch (java.io.IOException e) {
            // A failed start aborts loading the class, so every test built on it fails.
            throw new ExceptionInInitializerError(e);
        }
        // Set in the static block, before any test's activity reads ServerSetting.
        System.setProperty(ServerSetting.PROPERTY, server.url());
    }

    @Before
    public void resetBackend() {
        // Each test starts from fresh server data, with no SMSSDK handlers left over from earlier
        // screens.
        State.reset();
        SMSSDK.unregisterAllEventHandler();
    }

    /**
     * Lets the replies that a test's screens still wait for (such as MainActivity's chain of red-packet
     * checks) arrive within that test: one landing after it would run in the next test's start,
     * before Robolectric has made that test's Application.
     */
    @After
    public void settle() {
        // server.quietFor(100) must hold together with an idle main looper before the next test
        // may start.
        waitFor(() -> server.quietFor(100) && shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies of the stand-in server arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 20 s, after which the test fails with an AssertionError.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first delivers replies that are already posted before the condition is
            // checked.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep leaves time for replies that are not yet posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores what a login stores for the server's user with this phone. */
    public static JSONObject loginAs(String phone) {
        JSONObject user = State.user(phone);
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_UID, user.getString("uid"));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PHONE, phone);
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PWD, user.getString("pwd"));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_SIGNPARAM, user.getString("sign"));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_LOGIN_TYPE, "phone");
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_SECONDPWD, user.getString("pwd2"));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_NICKNAME, user.getString("nickname"));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PICURL, "");
        // A user without a certification row gets an empty object, so every rz_ value read below
        // is null.
        JSONObject rz = State.find("person_certification", "uid", user.getString("uid"));
        rz = rz == null ? new JSONObject() : rz;
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_SEX, rz.getString("rz_sex"));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_REAL_NAME, rz.getString("rz_real_name"));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_IDCARD, rz.getString("rz_idcard"));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_ADDRESS, rz.getString("rz_address"));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_BANK_TYPE, rz.getString("rz_bank_type"));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_BANK_ID, rz.getString("rz_bank_id"));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_LOCATION, rz.getString("rz_bank_location"));
        return user;
    }

    /** Logs in on LoginActivity with the user's phone and password, as a person would. */
    public static void loginInApp(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(State.user(phone).getString("pwd"));
        login.findViewById(R.id.login_but).performClick();
        // Returns once LoginActivity is finishing; if it never finishes, waitFor times out.
        waitFor(login::isFinishing);
    }
}
