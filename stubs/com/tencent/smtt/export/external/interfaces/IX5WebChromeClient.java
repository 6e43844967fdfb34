/* Stand-in for Tencent X5's IX5WebChromeClient (see com.tencent.smtt.sdk.WebView): only its CustomViewCallback. */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
