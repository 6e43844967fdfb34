/* Stand-in for OkGo's cache mode (see com.lzy.okgo.OkGo): the app uses NO_CACHE only. */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
