package com.meldanix.cst.ui.ContactUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import com.meldanix.cst.Constant;
import com.meldanix.cst.R;
import com.meldanix.cst.domain.CstAddressBook;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.testing.DeviceRows;
import com.meldanix.cst.ui.CallUI.CstCallingActivity;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class CstAddressBookActivityTest extends BackendTest {

    @Before
    public void contacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        List<Map<String, Object>> rows = DeviceRows.rows(ContactsContract.AUTHORITY);
        rows.clear();
        rows.add(Map.of("display_name", "邻居", "data1", "138 0000 0002", "contact_id", 7L));
        rows.add(Map.of("display_name", "快递", "data1", "139-1234-5678", "contact_id", 8L));
        Robolectric.setupContentProvider(DeviceRows.class, ContactsContract.AUTHORITY);
    }

    private CstAddressBookActivity open(boolean pick) {
        return Robolectric.buildActivity(CstAddressBookActivity.class,
                new Intent().putExtra("flag", true).putExtra("fromLiulian", pick)).setup().get();
    }

    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((CstAddressBook) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void listsSearchesAndMarksRegisteredUsers() {
        CstAddressBookActivity a = open(false);
        ListView list = a.findViewById(R.id.listview);
        assertTrue(((EditText) a.findViewById(R.id.query)).getHint().toString().contains("您共有2联系人"));
        waitFor(() -> ((CstAddressBook) list.getAdapter().getItem(row(list, "邻居"))).isCstUser());
        ((EditText) a.findViewById(R.id.query)).setText("1391");
        ListView shown = a.findViewById(R.id.listview);
        assertEquals(1, shown.getAdapter().getCount());
        assertEquals("13912345678", ((CstAddressBook) shown.getAdapter().getItem(0)).getNumber());
    }

    @Test
    public void pickModeHandsTheContactBack() {
        CstAddressBookActivity a = open(true);
        ListView list = a.findViewById(R.id.listview);
        list.performItemClick(null, row(list, "快递"), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13912345678", shadowOf(a).getResultIntent().getStringExtra("phone"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void rowMenuRequestsACallBack() {
        loginAs("13800000001");
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_CALLTYPE, Constant.Call_Type_CstHuibo);
        CstAddressBookActivity a = open(false);
        ListView list = a.findViewById(R.id.listview);
        list.performItemClick(null, row(list, "快递"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cstcalltext).performClick();
        waitFor(() -> "呼叫成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CstCallingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void directDialAsksForThePhonePermission() {
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_CALLTYPE, Constant.Call_Type_Zhibo);
        CstAddressBookActivity a = open(false);
        ListView list = a.findViewById(R.id.listview);
        list.performItemClick(null, row(list, "快递"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cstzbcall).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void simAndPhoneDuplicatesAreListedOnce() {
        DeviceRows.rows(ContactsContract.AUTHORITY).add(1, Map.of("display_name", "邻居", "data1", "13800000002", "contact_id", 9L));
        List<Map<String, Object>> sim = DeviceRows.rows("icc");
        sim.clear();
        sim.add(Map.of("_id", 1L, "name", "邻居", "number", "13800000002"));
        sim.add(Map.of("_id", 2L, "name", "物业", "number", "13700000000"));
        sim.add(Map.of("_id", 3L, "name", "门卫", "number", "13600000000"));
        sim.add(Map.of("_id", 4L, "name", "医院", "number", "13500000000"));
        Robolectric.setupContentProvider(DeviceRows.class, "icc");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        CstAddressBookActivity a = open(false);
        assertTrue(((EditText) a.findViewById(R.id.query)).getHint().toString().contains("您共有5联系人"));
    }

    @Test
    public void editIconOpensTheContact() {
        CstAddressBookActivity a = open(false);
        ListView list = a.findViewById(R.id.listview);
        list.getAdapter().getView(row(list, "快递"), null, list).findViewById(R.id.headIV).performClick();
        assertEquals("content://com.android.contacts/contacts/8", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void addContactOpensTheSystemScreen() {
        CstAddressBookActivity a = open(false);
        a.findViewById(R.id.addcontact).performClick();
        assertEquals(Intent.ACTION_INSERT, shadowOf(a).getNextStartedActivity().getAction());
    }
}
