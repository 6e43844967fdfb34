/* Stand-in for the camera library's BitmapUtil (com.cjt2325.cameralibrary, not in the tree). */
package com.cjt2325.cameralibrary.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    /** The bitmap as JPEG (full quality), in Base64 on one line. */
    public static String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
