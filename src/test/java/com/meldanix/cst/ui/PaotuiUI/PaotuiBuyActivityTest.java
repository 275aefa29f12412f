/*
 * Robolectric tests for the errand order form and the needs list. They cover the quick amount
 * buttons, choosing a delivery address through the address list's result, and photo slots filled
 * through the camera's result. They also check that paying first uploads the photos to
 * `errand_images` and then starts the payment screen. Activity results are passed back by hand
 * with `receiveResult`, feeding the result code and intent of the built child activity to the
 * form.
 */
package com.meldanix.cst.ui.PaotuiUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SoAddressChooseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

public class PaotuiBuyActivityTest extends BackendTest {

    private PaotuiBuyActivity form() {
        return Robolectric.buildActivity(PaotuiBuyActivity.class).setup().get();
    }

    /**
     * Takes the next queued start, so it fails with a NullPointerException if nothing was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A slot click starts the camera for a result. Robolectric also queues that start in the plain
     * started list, so the second poll drains it; otherwise `started` would later return the
     * camera instead of the payment screen. The camera activity is only created, and its result is
     * handed back to the form.
     */
    private void takePhoto(PaotuiBuyActivity form, int slot) {
        form.findViewById(slot).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity();
        CameraActivity shot = Robolectric.buildActivity(CameraActivity.class, camera).create().get();
        shadowOf(form).receiveResult(camera, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
    }

    @Test
    public void amountButtonsSetTheAmount() {
        PaotuiBuyActivity form = form();
        ((Switch) form.findViewById(R.id.swithBut)).setChecked(true);
        // The quick amount buttons are visible only while the switch is on.
        assertEquals(View.VISIBLE, form.findViewById(R.id.xfButLinear).getVisibility());
        EditText money = form.findViewById(R.id.xfmoneyEdit);
        // A fixed amount (15) fills the field and locks it. `xfbut5` unlocks the field for typing.
        form.findViewById(R.id.xfbut3).performClick();
        assertEquals("15", money.getText().toString());
        assertFalse(money.isEnabled());
        form.findViewById(R.id.xfbut5).performClick();
        assertTrue(money.isEnabled());
    }

    @Test
    public void specifiedAddressComesFromTheAddressList() {
        loginAs("13800000001");
        PaotuiBuyActivity form = form();
        form.findViewById(R.id.zhidingCheck).performClick();
        Intent choose = shadowOf(form).getNextStartedActivityForResult().intent;
        // An empty `addressId` means no address was chosen before.
        assertEquals("", choose.getStringExtra("addressId"));
        SoAddressChooseActivity chooser = Robolectric.buildActivity(SoAddressChooseActivity.class, choose).setup().get();
        ListView list = chooser.findViewById(R.id.submit_order_choose_address_for_pop);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The list has no layout pass in tests, so rows must be populated before `getChildAt`
        // returns anything.
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.so_choose_address_click_layout).performClick();
        shadowOf(form).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        TextView address = form.findViewById(R.id.zhidingAddressTx);
        // The chosen row's text and its id, kept as the view tag, both come back through the
        // result intent.
        assertEquals("泗阳县众兴路66号", address.getText().toString());
        assertEquals("302", address.getTag());
    }

    @Test
    public void photosAreUploadedThenPaymentOpens() {
        PaotuiBuyActivity form = form();
        takePhoto(form, R.id.comment_id_add_pic1);
        takePhoto(form, R.id.comment_id_add_pic2);
        // Filling two slots reveals the third.
        assertEquals(View.VISIBLE, form.findViewById(R.id.comment_id_add_pic3).getVisibility());
        form.findViewById(R.id.payBut).performClick();
        // The upload runs asynchronously, so the payment screen starts only once both images are
        // stored.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(PaotuiPayActivity.class.getName(), started(form));
        assertEquals(2, State.table("errand_images").size());
    }

    @Test
    public void filledSlotOffersDelete() {
        PaotuiBuyActivity form = form();
        takePhoto(form, R.id.comment_id_add_pic1);
        form.findViewById(R.id.comment_id_add_pic1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting the only photo hides slot 2 again. Paying then uploads nothing and opens
        // payment at once, so `idle()` is enough here.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.comment_id_add_pic2).getVisibility());
        form.findViewById(R.id.payBut).performClick();
        idle();
        assertEquals(PaotuiPayActivity.class.getName(), started(form));
        assertEquals(0, State.table("errand_images").size());
    }

    @Test
    public void deletingOneOfTwoPhotosLeavesASlotForANewOne() {
        PaotuiBuyActivity form = form();
        takePhoto(form, R.id.comment_id_add_pic1);
        takePhoto(form, R.id.comment_id_add_pic2);
        form.findViewById(R.id.comment_id_add_pic1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After slot 1 is deleted the remaining photo shifts forward, leaving slot 2 as the free
        // one and slot 3 hidden.
        assertEquals(View.VISIBLE, form.findViewById(R.id.comment_id_add_pic2).getVisibility());
        assertEquals(View.INVISIBLE, form.findViewById(R.id.comment_id_add_pic3).getVisibility());
    }

    @Test
    public void feeInfoDimsTheScreen() {
        PaotuiBuyActivity form = form();
        form.findViewById(R.id.psf_msg_btn).performClick();
        // The fee popup dims the window to half alpha, and dismissing it restores full opacity.
        assertEquals(0.5f, form.getWindow().getAttributes().alpha, 0);
        PopupWindow info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        info.dismiss();
        assertEquals(1f, form.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void needsListRowOpensPayment() {
        PaotuiXuqiuActivity needs = Robolectric.buildActivity(PaotuiXuqiuActivity.class).setup().get();
        ListView list = needs.findViewById(R.id.list);
        shadowOf(list).populateItems();
        // The needs list shows five rows, and the pay button inside row 3 opens payment.
        assertEquals(5, list.getChildCount());
        list.getChildAt(3).findViewById(R.id.paybut).performClick();
        assertEquals(PaotuiPayActivity.class.getName(), started(needs));
    }
}
