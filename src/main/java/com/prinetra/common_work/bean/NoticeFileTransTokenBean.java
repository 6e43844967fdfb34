/*
 * Pairs a token with a FileTransConfig of upload, download and preview endpoints. toString is the
 * only logic here.
 */
package com.prinetra.common_work.bean;

public class NoticeFileTransTokenBean {
    private String token;
    private FileTransConfig config;

    @Override
    public String toString() {
        // Uses the label FileServiceConfigResponseBean, not the class name, and prints config
        // through its own toString. The token is masked: null prints null; a token longer than 4
        // characters prints *** plus its last 4, so "abcdef12" becomes ***ef12; any shorter token
        // prints seven asterisks.
        return "FileServiceConfigResponseBean{" +
                "config=" + (config == null ? "null" : config.toString()) +
                ", token='" + (token == null ? "null" : "***" + (token.length() > 4 ? token.substring(token.length() - 4) : "****")) + '\'' +
                '}';
    }

    public FileTransConfig getConfig() {
        return config;
    }

    public String getToken() {
        return token;
    }

    public void setConfig(FileTransConfig config) {
        this.config = config;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
