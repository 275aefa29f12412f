// Stand-in for the OCR kit's camera screen: with no camera, it "takes" a small plain JPEG, writes it
// to the "outputFilePath" extra and finishes with RESULT_OK and the requested "contentType".
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    public static final String CONTENT_TYPE_GENERAL = "general";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("outputFilePath");
        String contentType = getIntent().getStringExtra("contentType");
        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(120, 160, 200));
        try (FileOutputStream out = new FileOutputStream(path)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra("contentType", contentType));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
