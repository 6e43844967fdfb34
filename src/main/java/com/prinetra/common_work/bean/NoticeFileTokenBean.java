/*
 * Holds a token together with upload, download and preview URLs as flat fields.
 * NoticeFileTransTokenBean holds the same kinds of URL differently, nested in a FileTransConfig.
 */
package com.prinetra.common_work.bean;

public class NoticeFileTokenBean {
    private String token;
    private String upUrl;
    private String downUrl;
    private String previewUrl;

    @Override
    public String toString() {
        // Includes every field in full, the token among them, and shows unset values as null.
        return "NoticeFileTokenBean{" +
                "token='" + token + '\'' +
                ", upUrl='" + upUrl + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                '}';
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getToken() {
        return token;
    }

    public String getUpUrl() {
        return upUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpUrl(String upUrl) {
        this.upUrl = upUrl;
    }
}
