package com.prinetra.common_work.bean;

/**
 * A camera stream URL reply: data.url when there is one, msg when there is not.
 */
public class CamerasUrlResBean {
    private String msg;
    private Data data;

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the reply has no data; check before getUrl.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
