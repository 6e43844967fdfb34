package com.prinetra.yyxyparents.ui.activity;

import app.verify.AbstractVerifier;
import f.u.a.b_2;

/**
 * Holds the activity and image URL so that the asynchronous permission result can save that
 * specific image.
 */
public class SaveImagePermissionTask extends AbstractVerifier {

    public final WebBrowActivity webBrowActivity;
    public final String imageUrl;

    public SaveImagePermissionTask(WebBrowActivity activity, String imageUrl) {
        this.webBrowActivity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean isVerifyEnabled() {
        // The permission request and the save run asynchronously through SaveImageObserver. The
        // true returned here does not mean permission was granted.
        new b_2(webBrowActivity)
                .n(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .a(new SaveImageObserver(this));
        return true;
    }
}
