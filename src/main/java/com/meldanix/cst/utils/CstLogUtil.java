/*
 * Debug-level logging; String.valueOf turns a null message into "null".
 */
package com.meldanix.cst.utils;

import android.util.Log;

/**
 * 调试日志。
 */
public class CstLogUtil {

    public static void cstLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
