/*
 * Opens the camera in every onResume, decodes each preview frame with ZXing's QR reader, and acts
 * only on the first frame that decodes. That first success releases the camera, starts the
 * matching screen and finishes this one. The camera exists only between onResume and onPause.
 * closeCamera nulls the field, so a second release is skipped.
 */
package com.meldanix.cst.ui.qrzxing;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.CallUI.CstmoneyPayActivity;
import com.meldanix.cst.ui.CallUI.SaoyisaowebViewActivity;

import java.io.IOException;

/**
 * 扫码: decodes the camera's preview frames; a web code opens the page, any other code is a merchant number to pay.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Non-null only while frames are flowing; both onPause and a successful decode clear it
     * through closeCamera.
     */
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saoyisao);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened again on each resume because onPause always releases it.
        camera = Camera.open();
        try {
            // frames flow only once the preview has a surface; the screen shows none
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException e) {
            return;
        }
        // Preview callbacks arrive on the looper of the thread that opened the camera, here the
        // main thread, so decode can start activities directly.
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                decode(data, size.width, size.height);
            }
        });
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        // Releasing on every pause frees the camera for other apps and forces onResume to reopen
        // it.
        closeCamera();
        super.onPause();
    }

    private void closeCamera() {
        if (camera != null) {
            // Stopping the preview before release ends the flow of frames into decode.
            camera.stopPreview();
            camera.release();
            // Nulling the field makes the later call from onPause, after a decode, a no-op.
            camera = null;
        }
    }

    /** The frame's first width × height bytes are its Y (luminance) plane. */
    private void decode(byte[] luminance, int width, int height) {
        String text;
        try {
            // The whole width × height region from (0,0) is read without mirroring (false).
            // HybridBinarizer thresholds it to black and white for a new QRCodeReader on every
            // frame.
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)))).getText();
        } catch (ReaderException e) {
            // Most frames hold no readable code, so a ReaderException just waits for the next
            // frame.
            return;
        }
        // Released before leaving so no later frame decodes again and starts a second screen.
        closeCamera();
        Intent intent = new Intent();
        if (text.startsWith("http://") || text.startsWith("https://")) {
            intent.setClass(this, SaoyisaowebViewActivity.class);
            intent.putExtra("httpurl", text);
        } else {
            intent.setClass(this, CstmoneyPayActivity.class);
            intent.putExtra("type", "saoma");
            // Trimmed so surrounding whitespace is dropped, e.g. " 1001\n" becomes "1001"; the URL
            // branch passes the text unchanged.
            intent.putExtra("mallno", text.trim());
        }
        startActivity(intent);
        // Finishing removes the scanner, so Back from the next screen skips it.
        finish();
    }
}
