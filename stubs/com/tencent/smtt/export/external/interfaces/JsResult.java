/* Stand-in for Tencent X5's JsResult (see com.tencent.smtt.sdk.WebView): the page's alert/confirm answered through the system WebView's JsResult. */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
