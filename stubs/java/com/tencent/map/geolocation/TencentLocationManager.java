// Stand-in for the location SDK's manager: the device position comes from the system properties
// cst.lat, cst.lng and cst.district (plain defaults otherwise); a fix is delivered on the main looper
// at once and then every request interval until removeUpdates.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        // The context goes unused, unlike in the SDK.
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (updates.get(listener) != this) return;
                // Every fix here is a success; the SDK passes a nonzero errorCode when positioning
                // fails.
                listener.onLocationChanged(currentLocation(), 0, "success");
                if (updates.get(listener) == this) handler.postDelayed(this, request.getInterval());
            }
        };
        updates.put(listener, tick);
        handler.post(tick);
        // Always 0 here; the SDK returns a nonzero code when registration fails.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable tick = updates.remove(listener);
        if (tick != null) handler.removeCallbacks(tick);
    }

    private static TencentLocation currentLocation() {
        final double lat = Double.parseDouble(System.getProperty("cst.lat", "39.9087"));
        final double lng = Double.parseDouble(System.getProperty("cst.lng", "116.3975"));
        final String district = System.getProperty("cst.district", "东城区");
        return new TencentLocation() {
            @Override
            public double getLatitude() {
                return lat;
            }

            @Override
            public double getLongitude() {
                return lng;
            }

            @Override
            public String getDistrict() {
                return district;
            }
        };
    }
}
