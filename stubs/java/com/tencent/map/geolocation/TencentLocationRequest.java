// Stand-in for the location SDK: how often fixes are wanted.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    private long interval = 10000;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /**
     * Ignores the level, which the SDK keeps.
     */
    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
