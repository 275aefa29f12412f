/*
 * Covers the personal profile screens: avatar upload from the info list, the nickname and QR rows,
 * and the certification form saved both on the server and in preferences. It also covers that
 * form's ID number check, the IDCardActivity result, sharing the QR image, and two display-only
 * screens. Results from launched screens are fed back with receiveResult, server effects are read
 * from State tables, and local effects are read through PreferencesUtils.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.utils.Fileutils;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import cn.sharesdk.onekeyshare.OnekeyShare;
import standin.server.State;

public class PersonProfileTest extends BackendTest {

    /**
     * The ID number the certification save accepts; the rejection test uses a different number.
     */
    private static final String ID = "11010519491231002X";

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private PersonInfoSettingActivity info() {
        loginInApp("13800000001");
        return Robolectric.buildActivity(PersonInfoSettingActivity.class).setup().get();
    }

    @Test
    public void avatarPhotoIsUploaded() throws Exception {
        PersonInfoSettingActivity a = info();
        ((ListView) a.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals("general", camera.getStringExtra("contentType"));
        // The camera result carries no image data, so a few bytes are written first to the file
        // that Fileutils.getSaveFile names, where the screen reads the photo.
        try (FileOutputStream out = new FileOutputStream(Fileutils.getSaveFile(a.getApplication()))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("contentType", "general"));
        // The upload counts as done once CST_PICURL is set. The stored URL is named from the
        // phone, and the same URL must become the face of the user's IM profile.
        waitFor(() -> !PreferencesUtils.getStringPreference(PreferencesUtils.CST_PICURL).isEmpty());
        assertEquals("http://www.shop.example/upload/authentication/rz_pic/13800000001_5.jpg",
                PreferencesUtils.getStringPreference(PreferencesUtils.CST_PICURL));
        assertEquals(1, State.table("person_uploads").size());
        assertEquals(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PICURL), State.find("im_profiles", "id", "13800000001").getString("face"));
    }

    @Test
    public void nicknameRowOpensEditorAndRefreshes() {
        PersonInfoSettingActivity a = info();
        ListView list = a.findViewById(R.id.listview);
        // Row 2 is the nickname. A result code of 1 with no data makes the screen re-read
        // CST_NICKNAME, which the test set beforehand.
        list.performItemClick(null, 2, 0);
        Intent nick = shadowOf(a).getNextStartedActivity();
        assertEquals(CstmodifyNickActivity.class.getName(), nick.getComponent().getClassName());
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_NICKNAME, "阿明");
        shadowOf(a).receiveResult(nick, 1, null);
        idle();
        // A fresh view for position 2 shows what the adapter now binds into the right-hand title.
        TextView right = list.getAdapter().getView(2, null, list).findViewById(R.id.right_title);
        assertEquals("阿明", right.getText().toString());
        list.performItemClick(null, 3, 0);
        assertEquals(MyewmActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void certificationIsSavedOnServerAndInApp() {
        loginAs("13800000001");
        CetificationActivity a = Robolectric.buildActivity(CetificationActivity.class).setup().get();
        // value_idcard starts the scan screen. Result code 1010 with idcard, name and bank extras
        // fills the form.
        a.findViewById(R.id.value_idcard).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(scan, 1010, new Intent().putExtra("idcard", ID).putExtra("name", "张三")
                .putExtra("bank", "6222000011112222").putExtra("bankName", ""));
        a.findViewById(R.id.value_sex).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The bank list comes from the backend, so the click is repeated until the dialog offers
        // three banks. Item 1 is then picked, and that is the value rz_bank_type must hold.
        waitFor(() -> {
            a.findViewById(R.id.bank_name).performClick();
            return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() == 3;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        ((TextView) a.findViewById(R.id.value_area)).setText("广东-深圳-福田区");
        ((EditText) a.findViewById(R.id.value_detailarea)).setText("一路1号");
        ((EditText) a.findViewById(R.id.value_bankkfh)).setText("福田支行");
        a.findViewById(R.id.savebut).performClick();
        // The activity finishes only after a save succeeds. The server row then holds the bank
        // type, and preferences hold the ID and the address as area and detail joined by an
        // underscore.
        waitFor(a::isFinishing);
        assertEquals("中国建设银行", State.find("person_certification", "uid", "1001").getString("rz_bank_type"));
        assertEquals(ID, PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_IDCARD));
        assertEquals("广东-深圳-福田区_一路1号", PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_ADDRESS));
    }

    @Test
    public void certificationRejectsBadIdNumber() {
        loginAs("13800000001");
        // Every other field is pre-filled in preferences so that only the ID number can fail the
        // check.
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_ADDRESS, "广东_一路1号");
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_IDCARD, "110105194912310021");
        for (String k : new String[]{PreferencesUtils.CST_RZ_REAL_NAME, PreferencesUtils.CST_RZ_SEX,
                PreferencesUtils.CST_RZ_BANK_TYPE, PreferencesUtils.CST_RZ_BANK_ID, PreferencesUtils.CST_RZ_LOCATION}) {
            PreferencesUtils.setStringPreferences(k, "x");
        }
        CetificationActivity a = Robolectric.buildActivity(CetificationActivity.class).setup().get();
        a.findViewById(R.id.savebut).performClick();
        waitFor(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A failed check must write nothing to person_certification.
        assertTrue(State.table("person_certification").isEmpty());
    }

    @Test
    public void idCardScreenAnswersWith1010() {
        // IDCardActivity needs no login; saving sets result code 1010 with the entered number in
        // the idcard extra.
        IDCardActivity a = Robolectric.buildActivity(IDCardActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.value_idcard)).setText(ID);
        ((EditText) a.findViewById(R.id.value_name)).setText("张三");
        a.findViewById(R.id.savebut).performClick();
        assertEquals(1010, shadowOf(a).getResultCode());
        assertEquals(ID, shadowOf(a).getResultIntent().getStringExtra("idcard"));
    }

    @Test
    public void qrCodeIsSharedWithItsUrl() {
        loginAs("13800000001");
        // The last shown share is captured first so that one left by an earlier test cannot
        // satisfy the wait. The click is retried until a new share appears.
        Object before = OnekeyShare.getLastShown();
        MyewmActivity a = Robolectric.buildActivity(MyewmActivity.class).setup().get();
        waitFor(() -> {
            a.findViewById(R.id.share).performClick();
            return OnekeyShare.getLastShown() != before;
        });
        // The shared imageUrl is the QR image named after the logged-in phone.
        assertEquals("http://www.shop.example/upload/ewm/13800000001.png", OnekeyShare.getLastShown().get("imageUrl"));
    }

    @Test
    public void idCardInfoAndAddressListShow() {
        // Both screens are built without logging in, and the address list must show exactly one
        // entry.
        assertEquals("身份证信息", text(Robolectric.buildActivity(PersonIdCardActivity.class).setup().get(), R.id.cstcalltitle));
        CstAddressListActivity a = Robolectric.buildActivity(CstAddressListActivity.class).setup().get();
        assertEquals(1, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
