// Stand-in for the vendor push client: clearing its notifications cancels all of the app's notifications.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public class MiPushClient {
    public static void clearNotification(Context context) {
        // Cancels all notifications, push or not.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }
}
