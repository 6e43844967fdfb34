/* Stand-in for Tencent X5's ValueCallback (see com.tencent.smtt.sdk.WebView): the system WebView's callback under X5's name. */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
