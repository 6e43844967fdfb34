/*
 * Asks for WRITE_EXTERNAL_STORAGE through RxPermissions for a WebBrowActivity and hands the result
 * to a SaveImageObserver, which saves the stored image URL if the permission is granted.
 */
package com.prinetra.yyxyparents.ui.activity;

import app.verify.AbstractVerifier;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SaveImagePermissionTask extends AbstractVerifier {

    public final WebBrowActivity webBrowActivity;
    public final String imageUrl;

    public SaveImagePermissionTask(WebBrowActivity activity, String imageUrl) {
        this.webBrowActivity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean isVerifyEnabled() {
        new RxPermissions(webBrowActivity)
                .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new SaveImageObserver(this));
        // Returns true at once; the permission result arrives later in the observer, so this value
        // says nothing about whether access was granted.
        return true;
    }
}
