/*
 * Shows Android toasts through the application context from Utils.getApp(), from either a string
 * or a string resource id. The string overloads skip null or empty text. The resource overloads
 * resolve the text, and show the id's digits instead when lookup or formatting throws.
 */
package com.prinetra.common_work.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class MyToastUtil {

    private static void show(int resId, int duration) {
        // The one-element array holding null gives args a length of 1, so the String.format branch
        // below always runs for these calls.
        show(resId, duration, new Object[]{null});
    }

    public static void showLong(String content) {
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(Utils.getApp(), content, Toast.LENGTH_LONG).show();
        }
    }

    public static void showShort(String content) {
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(Utils.getApp(), content, Toast.LENGTH_SHORT).show();
        }
    }

    private static void show(int resId, int duration, Object... args) {
        try {
            CharSequence text = Utils.getApp().getResources().getText(resId);
            if (args != null && args.length > 0) {
                text = String.format(text.toString(), args);
            }
            show(text, duration);
        } catch (Exception e) {
            show(String.valueOf(resId), duration);
        }
    }

    public static void showLong(int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    public static void showShort(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    private static void show(CharSequence text, int duration) {
        Toast.makeText(Utils.getApp(), text, duration).show();

    }

}
