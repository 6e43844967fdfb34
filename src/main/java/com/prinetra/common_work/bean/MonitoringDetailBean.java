/*
 * Holds one monitoring device's id, name, serial number and three on/off flags. It has only
 * getters, so its fields are filled by whatever builds it from data.
 */
package com.prinetra.common_work.bean;

/**
 * A monitoring device's details; the int flags are 1 for on.
 */
public class MonitoringDetailBean {
    /**
     * deviceId is a boxed Long, so a missing id reads as null, while a missing flag reads as 0,
     * which means off.
     */
    private Long deviceId;
    private String deviceName;
    private String serialNo;
    private int parentRadio;
    private int watermarkDisplayParent;
    private int forbidScreenCaptureParent;

    public Long getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getParentRadio() {
        return parentRadio;
    }

    public int getWatermarkDisplayParent() {
        return watermarkDisplayParent;
    }

    public int getForbidScreenCaptureParent() {
        return forbidScreenCaptureParent;
    }
}
