/*
 * Robolectric tests of the personal-settings screen and the screens it leads to: password,
 * nickname, call type, about and version. settings logs in and builds the settings screen, rows
 * are tapped by position, and nextStarted names the class each tap launched. Tests that change the
 * account check both the server's user table and the stored preferences. Some also check that the
 * server's access log never contains a password.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanix.cst.Constant;
import com.meldanix.cst.R;
import com.meldanix.cst.tencentim.ShareInfoAcivity;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

public class PersonSettingsTest extends BackendTest {

    private CstpersonSettingActivity settings() {
        loginAs("13800000001");
        return Robolectric.buildActivity(CstpersonSettingActivity.class).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listview);
    }

    /**
     * Consumes the recorded intent, so several taps in one test each see their own launch in
     * order.
     */
    static String nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingRowsOpenTheirScreens() {
        CstpersonSettingActivity a = settings();
        // Positions and classes are parallel arrays: row 0 must open the password screen and so
        // on. Positions 2 and 9 are covered by their own tests below.
        int[] rows = {0, 5, 6, 7, 10};
        Class<?>[] targets = {CstmodifypwdActivity.class, CstCallTypeActivity.class, CstxiofeishangActivity.class,
                CstVersionActivity.class, CstAboutusActivity.class};
        for (int i = 0; i < rows.length; i++) {
            list(a).performItemClick(null, rows[i], 0);
            assertEquals(targets[i].getName(), nextStarted(a));
        }
    }

    @Test
    public void voiceSwitchStoresOffAndRelabels() {
        CstpersonSettingActivity a = settings();
        // Row 2 toggles voice, and one tap from the default stores off; the row is rebuilt through
        // getView to read the label the adapter now draws.
        list(a).performItemClick(null, 2, 0);
        assertEquals("off", PreferencesUtils.getStringPreference(PreferencesUtils.CST_MUSICKG));
        TextView label = list(a).getAdapter().getView(2, null, list(a)).findViewById(R.id.musiccontrol);
        assertEquals("语音关闭", label.getText().toString());
    }

    @Test
    public void closeAccountRemovesUserAndLogsOut() {
        CstpersonSettingActivity a = settings();
        list(a).performItemClick(null, 9, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the dialog confirms; the wait needs both the server's user to be gone and the
        // screen to be finishing.
        dialog.getListView().performItemClick(null, 1, 0);
        waitFor(() -> State.user("13800000001") == null && a.isFinishing());
        assertEquals("", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID));
        assertEquals("com.meldanix.cst.ui.MainActivity", nextStarted(a));
        // The access log must not contain the account password anywhere.
        assertFalse(State.table("access_log").toString().contains("123456"));
    }

    @Test
    public void logoutClearsLogin() {
        CstpersonSettingActivity a = settings();
        // Logging out needs no reply: the screen finishes, the stored password is emptied and the
        // main screen is launched at once.
        a.findViewById(R.id.savebut).performClick();
        assertTrue(a.isFinishing());
        assertEquals("", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
        assertEquals("com.meldanix.cst.ui.MainActivity", nextStarted(a));
    }

    @Test
    public void changedPasswordIsStoredOnServerAndInApp() {
        loginAs("13800000001");
        CstmodifypwdActivity a = Robolectric.buildActivity(CstmodifypwdActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.oldpwd)).setText("123456");
        ((EditText) a.findViewById(R.id.newpwd)).setText("abc999");
        ((EditText) a.findViewById(R.id.newpwded)).setText("abc999");
        // The new password is typed twice, matching, together with the current one.
        a.findViewById(R.id.savebut).performClick();
        waitFor(a::isFinishing);
        assertEquals("abc999", State.user("13800000001").getString("pwd"));
        assertEquals("abc999", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
        // The regular expression fails if either the old or the new password reached the access
        // log.
        assertFalse(State.table("access_log").toString().matches(".*(123456|abc999).*"));
    }

    @Test
    public void nicknameIsChangedAfterTheAppLogin() {
        loginInApp("13800000001");
        Intent in = new Intent().putExtra("oldnick", "城市用户");
        CstmodifyNickActivity a = Robolectric.buildActivity(CstmodifyNickActivity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.newnick)).setText("新名字");
        a.findViewById(R.id.savebut).performClick();
        waitFor(a::isFinishing);
        assertEquals("新名字", State.user("13800000001").getString("nickname"));
        assertEquals("新名字", PreferencesUtils.getStringPreference(PreferencesUtils.CST_NICKNAME));
        // Result code 1 tells the calling screen the nickname changed; the share screen built
        // afterwards must then load its two rows.
        assertEquals(1, shadowOf(a).getResultCode());
        ListView share = Robolectric.buildActivity(ShareInfoAcivity.class).setup().get().findViewById(R.id.listview);
        waitFor(() -> share.getAdapter().getCount() == 2);
    }

    @Test
    public void nicknameTheServerRefusesIsNotKept() {
        loginInApp("13800000001");
        // Moving the user's phone on the server makes the change request for the logged-in phone
        // fail. The screen therefore stays open and keeps the old nickname in preferences.
        State.user("13800000001").put("phone", "13800000009");
        CstmodifyNickActivity a = Robolectric.buildActivity(CstmodifyNickActivity.class, new Intent().putExtra("oldnick", "城市用户")).setup().get();
        ((EditText) a.findViewById(R.id.newnick)).setText("新名字");
        a.findViewById(R.id.savebut).performClick();
        waitFor(() -> "设置失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("城市用户", PreferencesUtils.getStringPreference(PreferencesUtils.CST_NICKNAME));
    }

    @Test
    public void callTypeIsStored() {
        // Tapping the zhibo row must store the matching call-type constant in preferences.
        CstCallTypeActivity a = Robolectric.buildActivity(CstCallTypeActivity.class).setup().get();
        a.findViewById(R.id.zhibolayout).performClick();
        assertEquals(Constant.Call_Type_Zhibo, PreferencesUtils.getStringPreference(PreferencesUtils.CST_CALLTYPE));
    }

    @Test
    public void aboutAndVersionScreensShow() {
        // The about screen is only built, to show that it sets up without error; the version
        // screen's title must show the version text.
        Robolectric.buildActivity(CstAboutusActivity.class).setup();
        CstVersionActivity v = Robolectric.buildActivity(CstVersionActivity.class).setup().get();
        assertEquals("当前版本 5.9.3", ((TextView) v.findViewById(R.id.title)).getText().toString());
    }
}
