/*
 * Stand-in for Mob SecVerify (not served): carrier one-key sign-in. There is no carrier sign-in
 * here, so preVerify and verify answer failure (VerifyErr.C_NO_SIM) and the app's fallback runs.
 * A test's own call may set another answer beforehand (setNextPreVerifySuccess,
 * setNextVerifyResult); then verify opens the auth page (OAuthPageActivity) with the adapter set by
 * setAdapterClass, and its login button leads to VerifyCallback.onComplete with the set result.
 * Answers come on the main thread, after the call returns.
 */
package com.mob.secverify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyErr;
import com.mob.secverify.ui.component.LoginAdapter;

import java.lang.ref.WeakReference;

public class SecVerify {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static Class<? extends LoginAdapter> adapterClass;
    static boolean autoFinishOAuthPage = true;
    private static OAuthPageEventCallback pageEventCallback;

    // What the open auth page works with.
    static VerifyCallback pageVerifyCallback;
    static VerifyResult pageResult;
    static String pageSecurityPhone;
    static OAuthPageEventCallback.OAuthPageEventResultCallback pageEvents;
    static WeakReference<OAuthPageActivity> authPage;

    // Answers set by a test's own call; each is used once.
    private static boolean nextPreVerifySuccess;
    private static VerifyResult nextVerifyResult;
    private static String nextSecurityPhone;

    /** Test hook: the next preVerify succeeds. */
    public static void setNextPreVerifySuccess() {
        nextPreVerifySuccess = true;
    }

    /** Test hook: the next verify opens the auth page showing securityPhone, and its login button answers result. */
    public static void setNextVerifyResult(VerifyResult result, String securityPhone) {
        nextVerifyResult = result;
        nextSecurityPhone = securityPhone;
    }

    public static void setAdapterClass(Class<? extends LoginAdapter> clazz) {
        adapterClass = clazz;
    }

    /** Taken: the stand-in has no carrier exchange to log or time out. */
    public static void setDebugMode(boolean debug) {
    }

    /** Taken: the stand-in has no carrier exchange to log or time out. */
    public static void setTimeOut(int millis) {
    }

    /** Whether the auth page closes by itself once the sign-in result is handed over. */
    public static void autoFinishOAuthPage(boolean autoFinish) {
        autoFinishOAuthPage = autoFinish;
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        pageEventCallback = callback;
    }

    public static void preVerify(final PreVerifyCallback callback) {
        final boolean success = nextPreVerifySuccess;
        nextPreVerifySuccess = false;
        MAIN.post(() -> {
            if (success) {
                callback.onComplete(null);
            } else {
                callback.onFailure(new VerifyException(VerifyErr.C_NO_SIM));
            }
        });
    }

    public static void verify(final VerifyCallback callback) {
        VerifyResult result = nextVerifyResult;
        String securityPhone = nextSecurityPhone;
        nextVerifyResult = null;
        nextSecurityPhone = null;
        if (result == null) {
            MAIN.post(() -> callback.onFailure(new VerifyException(VerifyErr.C_NO_SIM)));
            return;
        }
        pageVerifyCallback = callback;
        pageResult = result;
        pageSecurityPhone = securityPhone;
        pageEvents = new OAuthPageEventCallback.OAuthPageEventResultCallback();
        if (pageEventCallback != null) {
            pageEventCallback.initCallback(pageEvents);
        }
        Context context = MobSDK.getContext();
        context.startActivity(new Intent(context, OAuthPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static Activity getAuthPageActivity() {
        return authPage == null ? null : authPage.get();
    }

    public static void finishOAuthPage() {
        Activity page = getAuthPageActivity();
        if (page != null) {
            page.finish();
        }
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
