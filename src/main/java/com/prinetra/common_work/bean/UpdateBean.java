/*
 * Carries update data parsed from JSON by Gson: objectFromData builds an instance, three fields
 * take values from JSON keys that differ from their names, and isEnable reduces an integer status
 * to a boolean.
 */
package com.prinetra.common_work.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class UpdateBean {

    /**
     * Gson reads and writes these three fields only under the annotated keys, so JSON carrying a
     * key literally named code, ver or addr does not fill them.
     */
    @SerializedName("androidCode")
    private String code;
    @SerializedName("androidVersion")
    private String ver;
    @SerializedName("fileUrl")
    private String addr;

    private String content;
    /**
     * Has no setter, so only parsing fills it; a missing key leaves the default 0.
     */
    private int pakStatus;

    /**
     * Uses a new Gson per call; null or empty input yields null rather than an instance, and
     * malformed JSON throws JsonSyntaxException.
     */
    public static UpdateBean objectFromData(String str) {
        return new Gson().fromJson(str, UpdateBean.class);
    }

    public String getAddr() {
        return addr;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getVer() {
        return ver;
    }

    /**
     * True only for exactly 1; a status of 0, 2 or an absent key gives false.
     */
    public boolean isEnable() {
        return pakStatus == 1;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
