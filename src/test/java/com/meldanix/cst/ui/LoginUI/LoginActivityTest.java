/*
 * Drives the login, SMS-login, phone-binding and no-login-dialog screens under Robolectric against
 * the BackendTest backend. Each test checks what lands in the State tables and in
 * PreferencesUtils. Every screen is started through start, which records its controller in the
 * shared static screens list so destroyScreens can tear it down after the test. next follows the
 * intent the previous screen fired and asserts its target class before starting it. PasswordTest
 * imports the static helpers too, so its screens land in the same list.
 */
package com.meldanix.cst.ui.LoginUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.smssdk.SMSSDK;
import standin.server.State;

public class LoginActivityTest extends BackendTest {

    /**
     * Static so that helpers called from other test classes register here too; destroyScreens
     * clears it after each test, so it only holds the current test's controllers.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Screens left open would keep their SMS handlers registered into the next test. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> c : screens) {
            // Runs pause, stop and destroy in lifecycle order, starting from the resumed state
            // that setup() in start leaves each screen in.
            c.pause().stop().destroy();
        }
        // Emptied so a later test does not try to destroy these controllers a second time.
        screens.clear();
    }

    /**
     * The intent may be null, as typeLogin passes; setup() creates, starts and resumes the
     * activity before its controller is recorded for teardown.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the shadow's queue, so two calls on one
        // screen see two different launches; if nothing was started the intent is null and
        // getComponent fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /**
     * Unlike click, this does not call idle(), so only work the text change does synchronously has
     * happened on return.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // Every click is followed by idle() from BackendTest before the caller looks at the
        // screen.
        a.findViewById(id).performClick();
        idle();
    }

    static String pref(String key) {
        return PreferencesUtils.getStringPreference(key);
    }

    /**
     * Opens a fresh LoginActivity, fills phone and password and taps login; callers assert
     * afterwards, usually through waitFor because the reply is not immediate.
     */
    private LoginActivity typeLogin(String phone, String pwd) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, pwd);
        click(login, R.id.login_but);
        return login;
    }

    @Test
    public void passwordLoginStoresTheServersUser() {
        // Seeds a certification row for uid 1001, the uid this phone logs in as, so the login has
        // an id-card value to copy into CST_RZ_IDCARD.
        JSONObject rz = new JSONObject();
        rz.put("uid", "1001");
        rz.put("rz_idcard", "320101199001011234");
        State.table("person_certification").add(rz);
        LoginActivity login = typeLogin("13800000001", "123456");
        // The screen finishing marks a successful login; the preference checks only run after it.
        waitFor(login::isFinishing);
        assertTrue(CstUtils.isLogin(login));
        assertEquals("1001", pref(PreferencesUtils.CST_UID));
        assertEquals("sign1001", pref(PreferencesUtils.CST_SIGNPARAM));
        // The stored password is the one typed; the other stored values come from the server's
        // record for this phone.
        assertEquals("123456", pref(PreferencesUtils.CST_PWD));
        assertEquals("城市用户", pref(PreferencesUtils.CST_NICKNAME));
        assertEquals("320101199001011234", pref(PreferencesUtils.CST_RZ_IDCARD));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = typeLogin("13800000001", "111111");
        // A refused login leaves the screen open, so the wait is on the latest toast carrying the
        // server's message rather than on finishing.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(CstUtils.isLogin(login));
    }

    @Test
    public void smsLoginRegistersANewUserWithInviterAndLogsIn() {
        String phone = "13900000009";
        LoginActivity login = start(LoginActivity.class, null);
        // The SMS screen is started for a result; request keeps its intent for the receiveResult
        // call at the end.
        click(login, R.id.login_sms);
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        LoginBySmsActivity sms = start(LoginBySmsActivity.class, request.intent);
        ((XEditText) sms.findViewById(R.id.username)).setTextToSeparate(phone);
        // An existing user's phone goes into yqr and is later found as the new user's tjr.
        type(sms, R.id.yqr, "13800000001");
        click(sms, R.id.smsbug);
        LoginBySmsEndActivity end = next(sms, LoginBySmsEndActivity.class);
        TextView label = end.findViewById(R.id.existipLabel);
        // The end screen asks the backend whether the phone is registered; for this fresh number
        // the label shows the unregistered text before the code is entered.
        waitFor(() -> label.getText().toString().contains("未注册"));
        // No button is tapped after this: entering the code in the field is enough to finish the
        // screen.
        type(end, R.id.verify_code_view, SMSSDK.getLastCode(phone));
        waitFor(end::isFinishing);
        waitFor(() -> "13800000001".equals(State.user(phone).getString("tjr")));
        // A user created by SMS login gets the password cst followed by the phone, here
        // cst13900000009.
        assertEquals("cst" + phone, State.user(phone).getString("pwd"));

        // Hands RESULT_OK back to LoginActivity by hand, because separately built activities do
        // not pass results to each other; it then finishes with the new user's uid stored.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(login::isFinishing);
        assertEquals(State.user(phone).getString("uid"), pref(PreferencesUtils.CST_UID));
    }

    @Test
    public void bindPhoneAfterThirdPartyLoginCreatesTheUser() {
        String phone = "13900000008";
        // Starts the bind screen as if a third-party login had returned, with type, account and
        // avatar extras describing that identity.
        BindPhoneActivity bind = start(BindPhoneActivity.class, new Intent()
                .putExtra("type", "weixin").putExtra("account", "wx-openid-8").putExtra("avatar", "http://img/a.png"));
        ((XEditText) bind.findViewById(R.id.username)).setTextToSeparate(phone);
        click(bind, R.id.smstext);
        // Waits for both an issued code for this phone and the password field becoming visible,
        // since the password is entered only after the code is requested.
        waitFor(() -> SMSSDK.getLastCode(phone) != null && bind.findViewById(R.id.pasword).getVisibility() == View.VISIBLE);
        type(bind, R.id.smscode, SMSSDK.getLastCode(phone));
        type(bind, R.id.pasword, "abc123");
        click(bind, R.id.bangdingBut);
        waitFor(bind::isFinishing);
        // RESULT_OK tells the caller the binding finished; the login type stored locally comes
        // from the type extra.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("abc123", State.user(phone).getString("pwd"));
        assertEquals("weixin", pref(PreferencesUtils.CST_LOGIN_TYPE));
        assertEquals("abc123", pref(PreferencesUtils.CST_PWD));
    }

    @Test
    public void smsLoginOfAKnownPhoneStoresNothingBeforeTheCodeIsVerified() {
        // Opens the end screen directly for an already registered phone with an empty inviter.
        LoginBySmsEndActivity end = start(LoginBySmsEndActivity.class,
                new Intent().putExtra("phone", "13800000002").putExtra("yqr", ""));
        TextView label = end.findViewById(R.id.existipLabel);
        waitFor(() -> label.getText().toString().contains("已注册"));
        // CST_PWD is still empty once the registered label shows, so nothing was saved before any
        // code check.
        assertEquals("", pref(PreferencesUtils.CST_PWD));
    }

    @Test
    public void noLoginDialogLeadsToLogin() {
        FragmentActivity host = start(FragmentActivity.class, null);
        CstApplication.getInstance().showLoginAlert(host);
        // The dialog's login button is tapped directly; idle() then lets the launch it triggers
        // take place.
        ShadowDialog.getLatestDialog().findViewById(R.id.nologin_login).performClick();
        idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Tested bitwise because other flags may be set alongside FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
