/* Stand-in for PictureSelector v2's PictureFileUtils (see com.luck.picture.lib.PictureSelector): image helpers. */
package com.luck.picture.lib.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class PictureFileUtils {
    /** Base64 image bytes, bare or as a data URL; null when they are not an image. */
    public static Bitmap decodeBase64ToBitmap(String base64Data) {
        int comma = base64Data.indexOf(',');
        String encoded = base64Data.startsWith("data:") && comma >= 0 ? base64Data.substring(comma + 1) : base64Data;
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
