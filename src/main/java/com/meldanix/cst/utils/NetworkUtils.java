/*
 * A null manager or no active network both count as unavailable. Connected means the active
 * network reports isConnected, not that a server is reachable.
 */
package com.meldanix.cst.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络是否可用；不可用且 showTip 时提示。
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context, boolean showTip) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (!available && showTip) {
            Toast.makeText(context, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        return available;
    }
}
