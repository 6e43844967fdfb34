/* Stand-in for Tencent X5's WebResourceRequest (see com.tencent.smtt.sdk.WebView): the request the system WebView is about to load. */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
