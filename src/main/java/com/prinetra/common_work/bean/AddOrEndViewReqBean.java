/*
 * Carries the identifiers a view record call sends: which school and device, which view type and
 * view id, and the client's side and version.
 */
package com.prinetra.common_work.bean;

/**
 * Request body of the school-line view record calls (add, end, heartbeat).
 */
public class AddOrEndViewReqBean {
    /**
     * A plain mutable holder: each setter only stores its value, and a string field that is never
     * set stays null.
     */
    private String schoolId;
    private String deviceId;
    private String viewType;
    private String viewId;
    /**
     * clientSide is a primitive int, so it cannot be absent and reads 0 when never set.
     */
    private int clientSide;
    private String clientVersion;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public int getClientSide() {
        return clientSide;
    }

    public void setClientSide(int clientSide) {
        this.clientSide = clientSide;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
