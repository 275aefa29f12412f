// Stand-in for the location SDK: receives location fixes (errorCode 0 = success) and status changes.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int errorCode, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
