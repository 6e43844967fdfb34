/*
 * Stand-in for JPushInterface (JPush, not served): the push service. Calls are taken and nothing
 * connects to a push server, so no registration id or message arrives by itself; a test hands
 * messages to the app's JPushMessageService itself.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Taken: the launcher badge is the device's. */
    public static void setBadgeNumber(Context context, int number) {
    }
}
