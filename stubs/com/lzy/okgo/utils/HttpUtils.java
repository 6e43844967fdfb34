/* Stand-in for OkGo's HTTP helpers (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.utils;

import java.net.URLConnection;

import okhttp3.MediaType;

public class HttpUtils {
    /** The content type of a file by its name, octet-stream when unknown. */
    public static MediaType guessMimeType(String fileName) {
        String type = fileName == null ? null : URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", ""));
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }
}
