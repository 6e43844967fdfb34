/* Stand-in for the camera library's CameraMattingBean (com.cjt2325.cameralibrary, not in the tree): the face-matting server's answer. */
package com.cjt2325.cameralibrary.bean;

public class CameraMattingBean {
    /** 0 when the background was cut out. */
    private int ret_code;
    /** Where the cut-out photo can be fetched. */
    private String url;

    public int getRet_code() {
        return ret_code;
    }

    public String getUrl() {
        return url;
    }
}
