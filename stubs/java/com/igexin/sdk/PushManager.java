// Stand-in for the push SDK's manager: no push service is reached; the client id is generated once
// per install and kept in the app's preferences. Once the SDK is initialised and a receiving service
// (declared in the manifest) is registered, that service gets the client id; deliver(payload) is what the
// push service does when a message for this install arrives over the network: the payload goes to the
// registered service. Both reach the service on the main looper.
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> service;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("clientid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", id).apply();
        }
        return id;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        handOn(null);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> userService) {
        service = userService;
        handOn(null);
    }

    public synchronized void deliver(byte[] payload) {
        handOn(payload);
    }

    /** The client id (payload null) or a message to a new instance of the registered service. */
    private void handOn(final byte[] payload) {
        final Context ctx = context;
        final Class<? extends GTIntentService> cls = service;
        if (ctx == null || cls == null) {
            return;
        }
        try {
            ctx.getPackageManager().getServiceInfo(new ComponentName(ctx, cls), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return; // Android starts no service the manifest does not declare
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            GTIntentService receiver;
            try {
                // Unlike a service Android starts, this instance gets no base context and no
                // onCreate call, so it must use the ctx passed to it; its own Context methods
                // would throw.
                receiver = cls.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (payload == null) {
                receiver.onReceiveClientId(ctx, getClientid(ctx));
            } else {
                receiver.onReceiveMessageData(ctx, new GTTransmitMessage(payload));
            }
        });
    }
}
