/*
 * Exercises CstCallFragment under Robolectric, using call-log and contact rows served by the
 * DeviceRows provider and the backend set up by BackendTest. The @Before method grants phone,
 * contacts and camera permissions and seeds two call-log rows and one contact. Each test then
 * calls open to attach a new fragment to a bare FragmentActivity. Tests press keypad buttons
 * through dial, read rows through the list adapter, and check started intents, dialogs, toasts and
 * server tables.
 */
package com.meldanix.cst.ui.CallUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanix.cst.Constant;
import com.meldanix.cst.R;
import com.meldanix.cst.domain.CstAddressBook;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.testing.DeviceRows;
import com.meldanix.cst.ui.qrzxing.CaptureActivity;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.server.State;

public class CstCallFragmentTest extends BackendTest {

    private FragmentActivity activity;

    @Before
    public void phone() {
        // Granted up front so the fragment can read the seeded rows; asksForTheCallLogAndContacts
        // denies two of them again to provoke a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        List<Map<String, Object>> calls = DeviceRows.rows(CallLog.AUTHORITY);
        // Clearing before adding leaves each test with exactly these rows, whatever an earlier
        // test changed.
        calls.clear();
        // Row 1 is a 65-second outgoing call to the contact seeded below; row 2 is a missed
        // zero-second call with a one-character name and, at first, no contact.
        calls.add(Map.of("_id", 1L, "name", "邻居", "number", "13800000002", "date", 1700000000000L, "duration", 65,
                "type", CallLog.Calls.OUTGOING_TYPE));
        calls.add(Map.of("_id", 2L, "name", "快", "number", "13912345678", "date", 1700000100000L, "duration", 0,
                "type", CallLog.Calls.MISSED_TYPE));
        List<Map<String, Object>> contacts = DeviceRows.rows(ContactsContract.AUTHORITY);
        contacts.clear();
        contacts.add(Map.of("display_name", "邻居", "data1", "13800000002", "contact_id", 7L));
        // Both authorities are served by DeviceRows, so the fragment's queries read the lists
        // filled above.
        Robolectric.setupContentProvider(DeviceRows.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(DeviceRows.class, ContactsContract.AUTHORITY);
    }

    private void open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CstCallFragment()).commitNow();
        // idle runs after commitNow so that work the fragment posts while starting has finished
        // before any assertion.
        idle();
    }

    private ListView list() {
        return activity.findViewById(R.id.cstcall_list);
    }

    private void dial(String number) {
        // Index i holds the view id for digit i: number11 is the 0 key and number1 to number9 are
        // 1 to 9. c - '0' turns a digit character into that index, e.g. '3' gives 3, so only digit
        // strings can be dialled.
        int[] keys = {R.id.number11, R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5,
                R.id.number6, R.id.number7, R.id.number8, R.id.number9};
        for (char c : number.toCharArray()) {
            activity.findViewById(keys[c - '0']).performClick();
        }
    }

    @Test
    public void asksForTheCallLogAndContacts() {
        // Denying after the @Before grant makes the fragment ask again; the last request must
        // include READ_CONTACTS.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS);
        open();
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_CONTACTS));
    }

    @Test
    public void keypadFindsContacts() {
        open();
        // "1380" matches only the contact 13800000002; number12 then removes the last digit,
        // leaving "138".
        dial("1380");
        assertEquals("1380", ((TextView) activity.findViewById(R.id.cstcalltitle)).getText().toString());
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("邻居", ((CstAddressBook) list().getAdapter().getItem(0)).getName());
        activity.findViewById(R.id.number12).performClick();
        assertEquals("138", ((TextView) activity.findViewById(R.id.cstcalltitle)).getText().toString());
    }

    @Test
    public void historyShowsTheCallLog() {
        open();
        // Both seeded call-log rows are listed; row 0 shows 65 seconds as " (1分5秒)" and the first
        // character of the name as its avatar text.
        assertEquals(2, list().getAdapter().getCount());
        android.view.View row = list().getAdapter().getView(0, null, list());
        assertEquals("13800000002", ((TextView) row.findViewById(R.id.cstcallNumber)).getText().toString());
        assertEquals(" (1分5秒)", ((TextView) row.findViewById(R.id.durationtext)).getText().toString());
        assertEquals("邻", ((TextView) row.findViewById(R.id.titleIV)).getText().toString());
        // A one-character name is shown whole as the avatar text.
        android.view.View oneLetter = list().getAdapter().getView(1, null, list());
        assertEquals("快", ((TextView) oneLetter.findViewById(R.id.titleIV)).getText().toString());
    }

    @Test
    public void initialOpensTheContact() {
        // Adds a contact for the second number and rewrites that call-log entry with a +86 prefix,
        // so the avatar click must still find contact 8 for "+8613912345678".
        DeviceRows.rows(ContactsContract.AUTHORITY).add(Map.of("display_name", "快", "data1", "13912345678", "contact_id", 8L));
        DeviceRows.rows(CallLog.AUTHORITY).set(1, Map.of("_id", 2L, "name", "快", "number", "+8613912345678", "date", 1700000100000L,
                "duration", 0, "type", CallLog.Calls.MISSED_TYPE));
        open();
        // Clicking each row's avatar opens the contact page for contact_id 7 + i, so 7 then 8.
        for (int i = 0; i < 2; i++) {
            android.view.View row = list().getAdapter().getView(i, null, list());
            row.findViewById(R.id.titleIV).performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("content://com.android.contacts/contacts/" + (7 + i), view.getDataString());
        }
    }

    @Test
    public void storesTheUpdateInfo() {
        open();
        // The update info arrives asynchronously, so the test waits for a non-empty preference and
        // then compares it with the first row of the server's app table.
        waitFor(() -> !PreferencesUtils.getStringPreference(PreferencesUtils.CST_UPDATEINFO).isEmpty());
        assertEquals(State.table("app").getJSONObject(0).getString("update_info"),
                PreferencesUtils.getStringPreference(PreferencesUtils.CST_UPDATEINFO));
    }

    @Test
    public void manualModeAsksTheServerThenCallsBack() {
        // Without a call-type preference the call button opens a menu dialog; its call item asks
        // the server for a call task, and success shows "呼叫成功" and starts CstCallingActivity.
        loginAs("13800000001");
        open();
        dial("13800000002");
        activity.findViewById(R.id.callBut).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cstyqzc) != null);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("聊天", ((TextView) menu.findViewById(R.id.cstyqzc)).getText().toString());
        menu.findViewById(R.id.cstcalltext).performClick();
        waitFor(() -> "呼叫成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent calling = shadowOf(activity).getNextStartedActivity();
        assertEquals(CstCallingActivity.class.getName(), calling.getComponent().getClassName());
        // The server's first call task must name the dialled number as the callee.
        assertEquals("13800000002", State.table("call_tasks").getJSONObject(0).getString("called"));
    }

    @Test
    public void directModeDials() {
        // With the Zhibo call type the fragment starts an ACTION_CALL tel: intent directly.
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_CALLTYPE, Constant.Call_Type_Zhibo);
        open();
        dial("13912345678");
        activity.findViewById(R.id.callButLayout).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912345678", call.getDataString());
    }

    @Test
    public void longPressDeletesAHistoryRow() {
        open();
        // Calls the long-click listener for position 1 directly; deleting then removes the row
        // from both the adapter and the provider's list.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cstcalldel).performClick();
        assertEquals(1, list().getAdapter().getCount());
        assertEquals(1, DeviceRows.rows(CallLog.AUTHORITY).size());
    }

    @Test
    public void longPressAddsARowToContacts() {
        open();
        // Position 1 is the missed call, and the add-contact item passes its number as the "phone"
        // extra of an ACTION_INSERT intent.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.addtocontact).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("13912345678", add.getStringExtra("phone"));
    }

    @Test
    public void scanAndAddContactButtons() {
        open();
        activity.findViewById(R.id.saoyisao).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.addcontact).performClick();
        assertEquals(Intent.ACTION_INSERT, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void callingScreenMasksTheNumberAndCloses() {
        android.os.Bundle b = new android.os.Bundle();
        b.putString("phonenumber", "13912345678");
        // The calling screen reads the number from a Bundle stored as the "bundle" extra.
        CstCallingActivity a = Robolectric.buildActivity(CstCallingActivity.class, new Intent().putExtra("bundle", b)).setup().get();
        // The mask keeps the first three and last three digits: 13912345678 shows as 139*****678.
        assertEquals("正在呼叫:139*****678", ((TextView) a.findViewById(R.id.callingnumber)).getText().toString());
        // Advancing the main looper 20 seconds must leave the screen finishing by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(a.isFinishing());
    }
}
