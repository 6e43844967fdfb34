package com.prinetra.common_work.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /**
     * 跳转到应用market
     *
     * @param context
     * @param packagename
     */
    public static void goToMarket(Context context, String packagename) {
        // The market scheme needs an installed store app; without one the exception is caught and
        // only logged.
        Uri uri = Uri.parse("market://details?id=" + packagename);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
