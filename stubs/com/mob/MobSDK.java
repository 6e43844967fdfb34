/*
 * Stand-in for MobSDK (Mob's MobCommons, not served): keeps the application context the SDK is
 * started with (MobProvider starts it as the app starts, as the SDK's own provider does) and takes
 * the privacy-grant result. No Mob server is reached.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** Taken and dropped: no Mob server is told. */
    public static void submitPolicyGrantResult(boolean granted) {
    }

    /** The result goes to callback (may be null) on the spot: nothing is sent anywhere. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
