/* Stand-in for OkGo's cache entry constants (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.cache;

public class CacheEntity {
    public static final long CACHE_NEVER_EXPIRE = -1;
}
