/*
 * Stand-in for Tencent X5's QbSdk (com.tencent.tbs:tbssdk), which no registry serves. The X5 core is
 * a download onto the device; without it the system WebView serves, and the init callback says so.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5Core false: the system WebView is in use. */
        void onViewInitFinished(boolean isX5Core);
    }

    /** X5 core settings: nothing to apply them to without the core. */
    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    /** Answers on the main thread, after the call returns, as the SDK does. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
