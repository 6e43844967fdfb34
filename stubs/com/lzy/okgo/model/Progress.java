/* Stand-in for OkGo's transfer progress (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.model;

public class Progress {
    /** Done share of the transfer, 0 to 1. */
    public float fraction;
    public long currentSize;
    public long totalSize;
}
