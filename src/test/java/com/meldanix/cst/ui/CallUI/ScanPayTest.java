/*
 * Checks the scan-and-pay flow. A generated QR code is fed to the scanner's camera preview, and
 * the scanner routes merchant codes to CstmoneyPayActivity and web links to
 * SaoyisaowebViewActivity. The pay screen loads the merchant from the server and takes an amount
 * and a discount from its keypad. Payment tests log in, type an amount, open the payment dialog
 * with paylayout and pick one option, then wait for the toast or alert that reports the outcome.
 */
package com.meldanix.cst.ui.CallUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meldanix.cst.R;
import com.meldanix.cst.testing.BackendTest;
import com.meldanix.cst.ui.SecondPwd.SecondPwdActivity;
import com.meldanix.cst.ui.qrzxing.CaptureActivity;
import com.meldanix.cst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.State;

public class ScanPayTest extends BackendTest {

    /** Shows the open camera of the scanner a preview frame (NV21) of the code, at the size its parameters report. */
    private static ShadowCamera showQr(CaptureActivity scan, String text) throws Exception {
        // The scanner keeps its camera in a private field named camera. It is read by reflection
        // so the frame reaches that exact instance.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Encoding at the preview size gives one matrix cell per frame pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // An NV21 frame holds width*height luminance bytes followed by half as many chroma bytes,
        // hence the factor 3/2; the chroma part stays zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            // Pixel i sits at column i % width and row i / width, so with width 4 the index 5 is
            // (1, 1). Dark modules become 0 and light ones 255.
            frame[i] = m.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        // The callers expect decoding and its follow-up to finish within this call, since they
        // check release and started intents right after.
        shadowOf(camera).invokePreviewCallback(frame);
        return shadowOf(camera);
    }

    private CstmoneyPayActivity openMerchant(String mallno) {
        CstmoneyPayActivity a = Robolectric.buildActivity(CstmoneyPayActivity.class,
                new Intent().putExtra("type", "saoma").putExtra("mallno", mallno)).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.storename)).getText().length() > 0);
        return a;
    }

    private static void keys(CstmoneyPayActivity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
    }

    private static String text(CstmoneyPayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void merchantCodeOpensPayAndWebCodeOpensPage() throws Exception {
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowCamera camera = showQr(scan, "880001");
        // A recognised merchant code leads to the camera being released.
        assertTrue(camera.isReleased());
        Intent pay = shadowOf(scan).getNextStartedActivity();
        assertEquals(CstmoneyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("880001", pay.getExtras().getString("mallno"));

        // A fresh scanner is built because the first one has released its camera.
        CaptureActivity scan2 = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        showQr(scan2, "https://www.mall.example/shop/1");
        Intent web = shadowOf(scan2).getNextStartedActivity();
        assertEquals(SaoyisaowebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.mall.example/shop/1", web.getExtras().getString("httpurl"));
    }

    @Test
    public void merchantAndDiscountOnTheKeypad() {
        loginAs("13800000001");
        CstmoneyPayActivity a = openMerchant("880001");
        assertEquals("示例便利店", text(a, R.id.storename));
        assertEquals("9.00折", text(a, R.id.youhuizk));
        keys(a, R.id.text1, R.id.text0, R.id.text0);
        // The keys 1, 0, 0 give 100, shown with two decimals.
        assertEquals("100.00", text(a, R.id.skfkvalue));
        long t = SystemClock.uptimeMillis();
        // A touch-down on yhje moves keypad input from the amount to the discount field, so the
        // next keys type the discount.
        a.findViewById(R.id.yhje).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        keys(a, R.id.text5, R.id.text0);
        // After the keys 5 and 0, the discount reads -5.0 and the payable drops from 100.00 to
        // 95.00.
        assertEquals("-5.0", text(a, R.id.youhuizkvalue));
        assertEquals("95.00", text(a, R.id.skfkvalue));
    }

    @Test
    public void tongfeiPaysWithThePaymentPassword() {
        loginAs("13800000001");
        // The payment password is stored beforehand; the SecondPwdActivity result below reports it
        // as verified.
        PreferencesUtils.setStringPreferences(PreferencesUtils.CST_SECONDPWD, "888888");
        CstmoneyPayActivity a = openMerchant("880002");
        keys(a, R.id.text1, R.id.text5, R.id.paylayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tflayout).performClick();
        Intent pwd = shadowOf(a).getNextStartedActivity();
        assertEquals(SecondPwdActivity.class.getName(), pwd.getComponent().getClassName());
        // Returning request code 1002 with pwd=true completes the password step as if the right
        // password had been entered.
        shadowOf(a).receiveResult(pwd, 1002, new Intent().putExtra("pwd", true));
        waitFor(() -> "支付成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // After paying 15, this account's tongfei balance in State reads 5.00.
        assertEquals("5.00", State.find("balances", "phone", "13800000001").getString("tongfei"));
    }

    @Test
    public void notEnoughGouwujinLeavesNoSpinner() {
        loginAs("13800000002");
        CstmoneyPayActivity a = openMerchant("880002");
        // This account cannot cover 99 with gouwujin, so picking that option is refused at once
        // with a toast.
        keys(a, R.id.text9, R.id.text9, R.id.paylayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tbilayout).performClick();
        assertEquals("购物金不足,无法完成支付", ShadowToast.getTextOfLatestToast());
        // No progress dialog may be left showing after the refusal.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof android.app.ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void alipayStandInLeavesItUnpaid() {
        loginAs("13800000001");
        CstmoneyPayActivity a = openMerchant("880002");
        keys(a, R.id.text8, R.id.paylayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.zfbzflayout).performClick();
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a missing message into "null", so the check keeps waiting
            // instead of throwing.
            return d != null && String.valueOf(shadowOf(d).getMessage()).startsWith("支付失败");
        });
    }

    @Test
    public void webCodePageOpensInTheWebView() {
        SaoyisaowebViewActivity a = Robolectric.buildActivity(SaoyisaowebViewActivity.class,
                new Intent().putExtra("httpurl", "https://www.mall.example/shop/1")).setup().get();
        assertEquals("https://www.mall.example/shop/1",
                shadowOf((android.webkit.WebView) a.findViewById(R.id.cstsetwebview)).getLastLoadedUrl());
    }

    @Test
    public void weChatGetsThePrepayAndReachesThePayRequest() {
        loginAs("13800000001");
        CstmoneyPayActivity a = openMerchant("880002");
        keys(a, R.id.text8, R.id.paylayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.wxzflayout).performClick();
        waitFor(() -> "正常调起支付".equals(ShadowToast.getTextOfLatestToast()));
    }
}
