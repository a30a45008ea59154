// Stand-in for OkGo 2.x's com.lzy.okgo.cache.CacheMode; this project only asks for no caching.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
