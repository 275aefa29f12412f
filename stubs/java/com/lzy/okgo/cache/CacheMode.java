// Stand-in for the OkGo 2.x cache modes: the app only uses NO_CACHE.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
