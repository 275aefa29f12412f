/*
 * Checks that the contacts button on LiulianChargeActivity starts CstAddressBookActivity with the
 * fromLiulian flag set. It also checks that the name and phone returned in that screen's result
 * are written into the charge form's name and phone fields.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.ContactUI.CstAddressBookActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LiulianChargeActivityTest extends BackendTest {

    @Test
    public void contactPickedFromAddressBookFillsTheNumber() {
        loginAs("13800000001");
        // READ_CONTACTS is granted before the screen is built, because the test expects the click
        // to start the address book straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        LiulianChargeActivity a = Robolectric.buildActivity(LiulianChargeActivity.class).setup().get();
        a.findViewById(R.id.liulian_contacts).performClick();
        // getNextStartedActivity takes the launched Intent off the shadow's queue, so the same
        // Intent is passed back to receiveResult below.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(CstAddressBookActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("fromLiulian", false));
        // receiveResult delivers RESULT_OK with name and phone extras to the activity's result
        // handler, as if the address book had finished.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "王五").putExtra("phone", "13900000003"));
        assertEquals("王五", ((TextView) a.findViewById(R.id.liulian_name)).getText().toString());
        assertEquals("13900000003", ((TextView) a.findViewById(R.id.liulian_phone)).getText().toString());
    }
}
