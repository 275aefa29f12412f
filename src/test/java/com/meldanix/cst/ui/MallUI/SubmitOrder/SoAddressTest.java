/*
 * Tests the address chooser and the address editor it opens. chooser logs in, opens the chooser
 * with address 301 as the current one, waits for both of the user's addresses, then lays out the
 * rows so row can reach them as child views. The tests cover tapping a row to return it,
 * long-pressing to delete it on the server, editing an address (flag 2) and adding a new one (flag
 * 1), each checked against the result intent or the server's addresses table.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoAddressBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

public class SoAddressTest extends BackendTest {

    private SoAddressChooseActivity chooser() {
        loginAs("13800000001");
        SoAddressChooseActivity activity = Robolectric.buildActivity(SoAddressChooseActivity.class,
                new Intent().putExtra("addressId", "301")).setup().get();
        ListView list = activity.findViewById(R.id.submit_order_choose_address_for_pop);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Until the rows are laid out, getChildAt returns null, so this step must come before any
        // row call.
        shadowOf(list).populateItems();
        return activity;
    }

    /**
     * i is a child index, so it is valid only after populateItems and only for rows that are on
     * screen.
     */
    private View row(SoAddressChooseActivity activity, int i) {
        return ((ListView) activity.findViewById(R.id.submit_order_choose_address_for_pop)).getChildAt(i);
    }

    @Test
    public void tapRowReturnsChosenAddress() {
        SoAddressChooseActivity activity = chooser();
        row(activity, 1).findViewById(R.id.so_choose_address_click_layout).performClick();
        // The chosen address goes back with result code 2 as the parcelable chooseAddress; the
        // submit order screen expects that same code.
        assertEquals(2, shadowOf(activity).getResultCode());
        SoAddressBean chosen = shadowOf(activity).getResultIntent().getParcelableExtra("chooseAddress");
        assertEquals("302", chosen.adress_id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressAndConfirmDeletesOnServer() {
        SoAddressChooseActivity activity = chooser();
        row(activity, 1).findViewById(R.id.so_choose_address_click_layout).performLongClick();
        // Confirming deletes address 302 on the server and reloads the list; both happen
        // asynchronously, so the wait covers both.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> State.find("addresses", "adress_id", "302") == null
                && ((ListView) activity.findViewById(R.id.submit_order_choose_address_for_pop)).getAdapter().getCount() == 1);
    }

    @Test
    public void editOpensEditorWithAddressAndSaveUpdatesServer() {
        SoAddressChooseActivity activity = chooser();
        row(activity, 0).findViewById(R.id.so_choose_address_edit_btn).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // flag 2 opens the editor in edit mode; adding uses flag 1.
        assertEquals(2, edit.getIntExtra("flag", 0));

        SoEditAddressActivity editor = Robolectric.buildActivity(SoEditAddressActivity.class, edit).setup().get();
        // The editor opens filled with the contact name of address 301.
        assertEquals("张三", editor.soEditAddressContactNameTv.getText().toString());
        editor.soEditAddressContactNameTv.setText("李四");
        editor.findViewById(R.id.so_edit_address_save_btn).performClick();
        waitFor(editor::isFinishing);
        assertEquals("李四", State.find("addresses", "adress_id", "301").getString("name"));
    }

    @Test
    public void addRowOpensEditorThatAddsAddress() {
        SoAddressChooseActivity activity = chooser();
        activity.findViewById(R.id.so_add_address_layout).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, add.getIntExtra("flag", 0));

        SoEditAddressActivity editor = Robolectric.buildActivity(SoEditAddressActivity.class, add).setup().get();
        // Picking a location fills the area that is saved as adress and asserted below as 泗阳县.
        editor.findViewById(R.id.so_edit_address_choose_layout).performClick();
        idle();
        ((EditText) editor.findViewById(R.id.so_edit_meng_pai_et)).setText("3单元");
        editor.soEditAddressContactNameTv.setText("王五");
        editor.phoneEt.setText("13800000009");
        // Checking the school option saves addressType 3.
        editor.soChooseAddressSchoolRb.setChecked(true);
        editor.findViewById(R.id.so_edit_address_save_btn).performClick();
        waitFor(editor::isFinishing);
        JSONObject row = State.find("addresses", "name", "王五");
        // uid 1001 is the id of the logged-in user 13800000001, so the new row belongs to that
        // user.
        assertEquals("1001", row.getString("uid"));
        assertEquals(3, row.getIntValue("addressType"));
        assertEquals("泗阳县", row.getString("adress"));
    }
}
