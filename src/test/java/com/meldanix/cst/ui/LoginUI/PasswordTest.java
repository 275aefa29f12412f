/*
 * Drives the password screens end to end with Robolectric and the BackendTest server. It covers
 * finding, resetting and registering a login password, and checking and setting the payment
 * password. The screen helpers start, next, type, click and pref come from LoginActivityTest, and
 * @After reuses its destroyScreens. Assertions read the server's user and access_log tables and
 * the stored preferences.
 */
package com.meldanix.cst.ui.LoginUI;

import static com.meldanix.cst.ui.LoginUI.LoginActivityTest.click;
import static com.meldanix.cst.ui.LoginUI.LoginActivityTest.next;
import static com.meldanix.cst.ui.LoginUI.LoginActivityTest.pref;
import static com.meldanix.cst.ui.LoginUI.LoginActivityTest.start;
import static com.meldanix.cst.ui.LoginUI.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jungly.gridpasswordview.GridPasswordView;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.PersonCenterUI.CstxiofeishangActivity;
import com.meldanix.cst.ui.SecondPwd.ModifySecondPwdActivity;
import com.meldanix.cst.ui.SecondPwd.SecondPwdActivity;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;
import standin.server.State;

public class PasswordTest extends BackendTest {

    @After
    public void destroyScreens() {
        new LoginActivityTest().destroyScreens();
    }

    /**
     * Picks up the SMS screen opened from 'from', requests a code for the phone, types back the
     * code SMSSDK last recorded for it and verifies, then returns the screen of type 'then' that
     * verification opens.
     */
    private <T extends Activity> T verifyBySms(Activity from, String phone, Class<T> then) {
        SMSCodeActivity sms = next(from, SMSCodeActivity.class);
        type(sms, R.id.code_phonenumber, phone);
        click(sms, R.id.getcodebut);
        type(sms, R.id.code_vertify, SMSSDK.getLastCode(phone));
        click(sms, R.id.vetifyBut);
        return next(sms, then);
    }

    @Test
    public void findPasswordChainResetsThePasswordOnTheServer() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_forget);
        // The chain runs phone entry, SMS code, new password, each screen picked up with next from
        // the one before it.
        FindPwdFillPhoneActivity fill = next(login, FindPwdFillPhoneActivity.class);
        ((XEditText) fill.findViewById(R.id.username)).setTextToSeparate("13800000002");
        click(fill, R.id.nextBut);
        FindPwdSendVertifyCodeActivity code = next(fill, FindPwdSendVertifyCodeActivity.class);
        click(code, R.id.smstext);
        type(code, R.id.smscode, SMSSDK.getLastCode("13800000002"));
        click(code, R.id.nextpwdBut);
        FindPwdResetPwdActivity reset = next(code, FindPwdResetPwdActivity.class);
        type(reset, R.id.newpwd, "new222");
        click(reset, R.id.savenewpwd);
        // After the reset screen finishes, the new password must be on the server and in CST_PWD,
        // yet absent from the access log.
        waitFor(reset::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new222", State.user("13800000002").getString("pwd"));
        assertEquals("new222", pref(PreferencesUtils.CST_PWD));
        assertFalse(State.table("access_log").toString().contains("new222"));
    }

    @Test
    public void registerWithPasswordAndInviter() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_register);
        RegisterActivity reg = verifyBySms(login, "13900000007", RegisterActivity.class);
        type(reg, R.id.password, "pw7777");
        type(reg, R.id.confirm_password, "pw7777");
        // The inviter 13800000002 must end up as the new user's tjr field.
        type(reg, R.id.tjrtxt, "13800000002");
        click(reg, R.id.registBut);
        waitFor(reg::isFinishing);
        assertEquals("pw7777", State.user("13900000007").getString("pwd"));
        assertEquals("13800000002", State.user("13900000007").getString("tjr"));
    }

    @Test
    public void failedInviterRetryOnlyRebinds() {
        // Starting RegisterActivity directly, the phone being registered comes from CST_PHONE
        // rather than an SMS step.
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PHONE, "13900000006");
        RegisterActivity reg = start(RegisterActivity.class, null);
        type(reg, R.id.password, "pw6666");
        type(reg, R.id.confirm_password, "pw6666");
        // 13999999999 is no user, so the inviter is refused with "邀请人号码不存在" and the button turns
        // into "重新邀请".
        type(reg, R.id.tjrtxt, "13999999999");
        click(reg, R.id.registBut);
        Button but = reg.findViewById(R.id.registBut);
        waitFor(() -> "重新邀请".contentEquals(but.getText()));
        assertEquals("邀请人号码不存在", ShadowToast.getTextOfLatestToast());
        // The second press with an existing inviter finishes the screen and sets tjr to
        // 13800000001.
        type(reg, R.id.tjrtxt, "13800000001");
        click(reg, R.id.registBut);
        waitFor(reg::isFinishing);
        assertEquals("13800000001", State.user("13900000006").getString("tjr"));
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        RegisterActivity reg = start(RegisterActivity.class, null);
        // The agreement link opens CstxiofeishangActivity with the agreement page as its httpurl
        // extra.
        click(reg, R.id.xieyitv);
        Intent page = shadowOf(reg).getNextStartedActivity();
        assertEquals(CstxiofeishangActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://tx.mall.example/xy.html", page.getStringExtra("httpurl"));
    }

    @Test
    public void resetPasswordBySmsCode() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_reset);
        ResetPwdActivity reset = verifyBySms(login, "13800000001", ResetPwdActivity.class);
        type(reset, R.id.password, "zz9999");
        type(reset, R.id.confirm_password, "zz9999");
        // register is called directly with a null View instead of through a click.
        reset.register(null);
        waitFor(reset::isFinishing);
        assertEquals("zz9999", State.user("13800000001").getString("pwd"));
        assertFalse(State.table("access_log").toString().contains("zz9999"));
    }

    @Test
    public void confirmationDifferingOnlyInLetterCaseIsRefused() {
        // The server password is read before the attempt so the test can show it is left
        // unchanged.
        String before = State.user("13800000001").getString("pwd");
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PHONE, "13800000001");
        ResetPwdActivity reset = start(ResetPwdActivity.class, null);
        // The two entries differ only in the case of the first letter, and both ResetPwdActivity
        // and RegisterActivity must refuse them.
        type(reset, R.id.password, "Zz9999");
        type(reset, R.id.confirm_password, "zz9999");
        reset.register(null);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(before, State.user("13800000001").getString("pwd"));

        // Clearing the toast makes the second assertion depend on RegisterActivity's own toast.
        ShadowToast.reset();
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PHONE, "13900000005");
        RegisterActivity reg = start(RegisterActivity.class, null);
        type(reg, R.id.password, "Pw5555");
        type(reg, R.id.confirm_password, "pw5555");
        click(reg, R.id.registBut);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentPasswordIsCheckedLocally() {
        // Only the MD5 of the payment password is stored, and both outcomes are asserted right
        // after typing, without waitFor.
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_SECONDPWD, CstUtils.MD5("246810"));
        SecondPwdActivity pay = start(SecondPwdActivity.class, null);
        GridPasswordView grid = pay.findViewById(R.id.gpv_normal);
        // A wrong six-digit entry shows "密码错误"; the right one finishes with resultCode 1002 and a
        // "pwd" extra of true.
        grid.appendPassword("111111");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        grid.appendPassword("246810");
        assertTrue(pay.isFinishing());
        assertEquals(1002, shadowOf(pay).getResultCode());
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("pwd", false));
    }

    @Test
    public void setPaymentPasswordSavesOnServer() {
        loginAs("13800000001");
        ModifySecondPwdActivity set = start(ModifySecondPwdActivity.class, new Intent().putExtra("forget", false));
        type(set, R.id.newpwd, "135790");
        type(set, R.id.newpwded, "135790");
        click(set, R.id.savebut);
        waitFor(set::isFinishing);
        // The preference and the server's pwd2 both hold the MD5 of 135790, and the plain digits
        // never appear in the access log.
        assertEquals(CstUtils.MD5("135790"), pref(PreferencesUtils.CST_SECONDPWD));
        assertEquals(CstUtils.MD5("135790"), State.user("13800000001").getString("pwd2"));
        assertFalse(State.table("access_log").toString().contains("135790"));
    }

    @Test
    public void forgottenPaymentPasswordHidesTheOldPasswordField() {
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_SECONDPWD, CstUtils.MD5("246810"));
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PHONE, "13800000001");
        SecondPwdActivity pay = start(SecondPwdActivity.class, null);
        // Taking the forgotten-password link through SMS verification opens
        // ModifySecondPwdActivity with the old-password field gone.
        click(pay, R.id.forgetsencondpwd);
        ModifySecondPwdActivity set = verifyBySms(pay, "13800000001", ModifySecondPwdActivity.class);
        assertEquals(View.GONE, set.findViewById(R.id.oldpwd).getVisibility());
    }
}
