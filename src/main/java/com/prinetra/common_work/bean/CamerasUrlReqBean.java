/*
 * Parameters for requesting a camera stream: a monitoring-point identifier plus choices of stream
 * type, protocol, stream format, device and transport. Every accessor is a plain get or set with
 * no validation, so any int or string set here reaches the request unchanged. Unset strings stay
 * null and unset ints stay 0.
 */
package com.prinetra.common_work.bean;

public class CamerasUrlReqBean {
    public String getCameraIndexCode() {
        return cameraIndexCode;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public String getExpand() {
        return expand;
    }
    public String getProtocol() {
        return protocol;
    }
    public int getStreamType() {
        return streamType;
    }
    public String getStreamform() {
        return streamform;
    }
    public int getTransmode() {
        return transmode;
    }
    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public void setExpand(String expand) {
        this.expand = expand;
    }
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
    public void setStreamform(String streamform) {
        this.streamform = streamform;
    }
    public void setTransmode(int transmode) {
        this.transmode = transmode;
    }

    /**
     * Names the camera to fetch. The other fields only tune how its stream is delivered.
     */
    private String cameraIndexCode;  //监控点唯一标识
    /**
     * When never set, this stays 0, which by the codes listed beside it selects the main stream.
     */
    private int  streamType;         //主子码流类型: 0 – 主码流 1– 子码流 2– 第三码流 3– 虚拟码流
    private String  protocol;        //取流协议: hik – HIK私有协议（读写） rtsp – RTSP标准协议（读写） theone – Theone直播协议(读)
    private String  expand;          //码流扩展信息，具体参考扩展码流协议
    private String  streamform;      //取流协议（v2）: ps – PS 协议 rtp – RTP协议
    private String  deviceId;        //公网中转设备唯一标识码
    /**
     * When never set, this stays 0, which by the codes listed beside it means udp.
     */
    private int  transmode;         //传输协议: 0:udp，1：tcp

}
