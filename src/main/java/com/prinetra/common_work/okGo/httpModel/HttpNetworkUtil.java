/*
 * Checks for an available active network, and when there is none and the caller is an Activity,
 * shows one confirm dialog offering to open system settings. The static isShow flag is shared by
 * that check and both dialog actions, so repeated failed checks show at most one dialog at a time.
 */
package com.prinetra.common_work.okGo.httpModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import app.common.util.ConfirmAction;
import app.common.util.DialogHelper;
import app.common.util.NumberParser;

public class HttpNetworkUtil {

    /**
     * True while the no-network dialog is up; it is set and cleared only on the UI thread, inside
     * the posted runnable and the dialog actions.
     */
    private static boolean isShow = false;

    /**
     * 开启网络判断
     */
    public static boolean isOpenNetwork(Context context) {
        // A null context counts as no network and shows nothing.
        if (context == null) return false;
        boolean ret = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager != null ? conManager.getActiveNetworkInfo() : null;
        if (networkInfo != null) {
            ret = networkInfo.isAvailable();
        }
        if (!ret) {
            // 只有 Activity 才能在界面线程弹出设置提示
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(() -> {
                    ConfirmAction confirmAction = () -> {
                        isShow = false;
                        Intent intent;
                        // The SDK string is parsed to an int: above 10 the general settings screen
                        // opens, otherwise the wireless settings screen.
                        if (NumberParser.parseIntSafe(Build.VERSION.SDK) > 10) {
                            intent = new Intent(Settings.ACTION_SETTINGS);
                        } else {
                            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        }
                        context.startActivity(intent);
                        return true;
                    };
                    ConfirmAction cancelAction = () -> {
                        isShow = false;
                        return true;
                    };
                    // A failed check made while the dialog is still showing returns here, so
                    // dialogs never stack.
                    if (isShow) return;
                    isShow = true;
                    DialogHelper.showConfirmDialog(context, "\u63d0\u793a", "\u7f51\u7edc\u672a\u5f00\u542f\uff0c\u662f\u5426\u9a6c\u4e0a\u8bbe\u7f6e\uff1f", confirmAction, cancelAction);
                });
            }
            // Returns false at once without waiting for the user's choice; a context that is not
            // an Activity gets no dialog.
            return false;
        } else {
            return true;
        }
    }

    public static boolean canAsk(Context context) {
        // False only for an Activity that is finishing; null and non-Activity contexts pass.
        return !((context instanceof Activity) && ((Activity) context).isFinishing());
    }

    public static boolean canAsk(Fragment fragment) {
        // && binds tighter than ||, so this means null OR (added AND not removing); a null
        // fragment counts as askable.
        return fragment == null || fragment.isAdded() && !fragment.isRemoving();
    }
}
