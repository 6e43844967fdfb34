/*
 * Holds three endpoint strings for file upload, download and preview. NoticeFileTransTokenBean
 * nests this object as its config.
 */
package com.prinetra.common_work.bean;

public class FileTransConfig {
    private String upload;
    private String download;
    private String preview;

    public String getDownload() {
        return download;
    }

    public String getPreview() {
        return preview;
    }

    public String getUpload() {
        return upload;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    @Override
    public String toString() {
        // Prints all three values in full, and any unset one appears as null. The label Config is
        // what appears when NoticeFileTransTokenBean prints its config.
        return "Config{" +
                "upload='" + upload + '\'' +
                ", download='" + download + '\'' +
                ", preview='" + preview + '\'' +
                '}';
    }
}
