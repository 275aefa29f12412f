/*
 * Always returns the same pic.jpg inside the app's internal files directory.
 */
package com.meldanix.cst.utils;

import android.content.Context;

import java.io.File;

/**
 * 拍照/识别图片的保存文件（应用私有目录）。
 */
public class Fileutils {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
