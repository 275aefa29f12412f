/*
 * Exercises the review screen of order 4001: star rating, shop text, rider tags, photos taken
 * through the camera activity, and the submit button, then reads the saved shop_feedback row. open
 * logs in and waits for the shop name to appear, so the order's goods and shop have loaded before
 * any click. Photos are added through takePhoto, which plays out the full camera round trip, and a
 * submit finishes the activity only once it has succeeded.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

public class CommentActivityTest extends BackendTest {

    /**
     * Clicks add-picture, builds the CameraActivity from the intent started for result, and feeds
     * its result code and data back into the review screen; the idle lets the returned photo be
     * handled. Each call adds one photo.
     */
    private void takePhoto(CommentActivity activity) {
        activity.findViewById(R.id.comment_id_add_pic).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        CameraActivity shot = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        shadowOf(activity).receiveResult(camera, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        idle();
    }

    /** The review screen of order 4001 once the order's goods and shop have loaded. */
    private static CommentActivity open() {
        loginAs("13800000001");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, new Intent()
                .putExtra("order_id", "4001").putExtra("image", "https://www.shop.example/upload/store/21.png")).setup().get();
        TextView shopName = activity.findViewById(R.id.order_shop_name);
        waitFor(() -> "城南小厨".equals(shopName.getText().toString()));
        return activity;
    }

    @Test
    public void reviewWithRiderTagAndTwoPhotosIsSaved() {
        CommentActivity activity = open();

        // The fourth star is saved as a shop score of "4".
        activity.findViewById(R.id.comment_star_4).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.comment_shop_et)).setText("好吃");
        // The satisfied option brings up the rider tag grid used next.
        activity.findViewById(R.id.co_manyi_layout).performClick();
        idle();
        GridView tags = activity.findViewById(R.id.comment_qishou_gv);
        // Tapping the first tag's name selects it; it is saved in deliver as "h_4," with a
        // trailing comma.
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.comment_gv_name).performClick();
        tags.getAdapter().getView(0, null, tags);
        ((EditText) activity.findViewById(R.id.comment_supply_et)).setText("准时");
        takePhoto(activity);
        takePhoto(activity);

        activity.findViewById(R.id.comment_submit_btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        JSONObject saved = State.find("shop_feedback", "order_id", "4001");
        assertEquals("4", saved.getString("shop"));
        assertEquals("h_4,", saved.getString("deliver"));
        // goods_ids lists the order's goods, "7,9", taken from the loaded order rather than from
        // anything typed here.
        assertEquals("7,9", saved.getString("goods_ids"));
        // Photo URLs are stored joined by ';', so two photos give two distinct parts, the second
        // an https URL.
        String[] pics = saved.getString("pic").split(";");
        assertEquals(2, pics.length);
        assertTrue(!pics[0].equals(pics[1]) && pics[1].startsWith("https://"));
    }

    @Test
    public void emptyShopTextAfterPhotoUploadClosesTheDialogAndAllowsARetry() {
        CommentActivity activity = open();
        activity.findViewById(R.id.co_manyi_layout).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.comment_supply_et)).setText("准时");
        takePhoto(activity);

        // The submit stops on the empty shop text after the photo has been handled; the progress
        // dialog must be closed by then, or the screen would stay blocked.
        activity.findViewById(R.id.comment_submit_btn).performClick();
        waitFor(() -> "商家评语不能为空!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) activity.findViewById(R.id.comment_shop_et)).setText("好吃");
        activity.findViewById(R.id.comment_submit_btn).performClick();
        waitFor(activity::isFinishing);
        // The retry saves exactly one picture, so the photo from the failed attempt is not stored
        // twice.
        assertEquals(1, State.find("shop_feedback", "order_id", "4001").getString("pic").split(";").length);
    }
}
