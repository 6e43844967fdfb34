/*
 * Read-only pair of a type string and a nested ScanDetailBean; with no setters, both stay null
 * unless set by reflection.
 */
package com.prinetra.common_work.bean;

public class ScanBean {
    private ScanDetailBean info;
    private String type;

    public ScanDetailBean getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }
}
