/*
 * Stand-in for the camera library's CameraHttpSet (com.cjt2325.cameralibrary, not in the tree): asks
 * the face-matting server to cut the background out of a photo, through OkGo. The form fields are
 * named after the arguments: base64 (the JPEG photo), group and bgColor.
 */
package com.cjt2325.cameralibrary.manage;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;

public class CameraHttpSet {
    public static <T> void getMatting(Context context, String url, String base64, String group, String bgColor, Callback<T> callback) {
        OkGo.<T>post(url)
                .tag(context)
                .params("base64", base64)
                .params("group", group)
                .params("bgColor", bgColor)
                .execute(callback);
    }
}
