package com.prinetra.common_work.utils;

import android.util.Log;

/**
 * The app's log helper; a null message is logged as "null" instead of throwing.
 */
public class LogUtilHt {
    /**
     * The tag the one-argument methods use.
     */
    private static final String TAG = "LogUtilHt";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // Log rejects a null message, so String.valueOf turns null into "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
