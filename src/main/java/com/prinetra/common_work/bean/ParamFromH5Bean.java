/*
 * A flat holder for parameters received from an H5 page. Every field is a public String and also
 * has a plain getter and setter, so reading the field directly or through its accessor gives the
 * same value. Nothing is checked or converted, and a field absent from the incoming data stays
 * null. Values that look numeric or boolean are kept as text, and the code that reads them must
 * parse them.
 */
package com.prinetra.common_work.bean;

public class ParamFromH5Bean {
    /**
     * Public and mutable, so any holder of the object can change it without going through
     * setCallBackType.
     */
    public String callBackType;
    public String action;
    public String token;
    public String orgId;
    public String type;
    /**
     * Kept as raw text. Nothing here checks its format or hides it from a caller.
     */
    public String loginCredential;
    public String name;
    public String phone;
    public String grade;
    public String classId;
    /**
     * A String, so a non-numeric value only fails where a consumer parses it.
     */
    public String duration;
    public String status;
    public String pageUrl;
    /**
     * One opaque string. Any structure inside it must be decoded by whoever reads it.
     */
    public String extraParam;
    public String path;
    public String miniProgramType;
    public String webpageUrl;
    public String userId;
    /**
     * Holds the whole encoded payload as one String in memory. No size limit or decoding happens
     * here.
     */
    public String base64Str;
    public String loginAcctId;
    public String schoolId;
    public String id;
    public String appId;
    public String payUrl;
    public String color;
    /**
     * The accessor names follow this field's spelling exactly: getShowNavButon and
     * setShowNavButon.
     */
    public String showNavButon;
    /**
     * Text, not a boolean, so the reader decides which values count as on.
     */
    public String safeAreaAdaptation;
    /**
     * Text, so a reader must parse it before doing arithmetic.
     */
    public String count;
    /**
     * Kept as one string. Splitting it into separate types is left to the consumer.
     */
    public String allowFileTypes;
    public String fileUrl;
    public String fileName;

    /**
     * Sits between field declarations but behaves like every other plain accessor; declaration
     * order has no effect.
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * These fields are declared after the first accessor pair, but they are still ordinary public
     * fields like those above.
     */
    public String title;
    public String image;
    public String fileSuffix;
    public String text;
    public String shareUrl;
    /**
     * Text, with no unit implied here.
     */
    public String size;
    /**
     * The underscore form is kept in the accessors too: getRefresh_token and setRefresh_token.
     */
    public String refresh_token;
    public String uploadUrl;
    public String downloadUrl;
    public String deviceId;
    /**
     * Free text; no date or time parsing is done here.
     */
    public String time;
    public String parentId;
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCallBackType() {
        return callBackType;
    }

    public void setCallBackType(String callBackType) {
        this.callBackType = callBackType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getLoginCredential() {
        return loginCredential;
    }

    public void setLoginCredential(String loginCredential) {
        this.loginCredential = loginCredential;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getGrade() {
        return grade;
    }

    public String getClassId() {
        return classId;
    }

    public String getDuration() {
        return duration;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPath() {
        return path;
    }

    public String getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBase64Str() {
        return base64Str;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    /**
     * Plain assignment. A null argument clears the field.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setLoginAcctId(String loginAcctId) {
        this.loginAcctId = loginAcctId;
    }

    public String getLoginAcctId() {
        return loginAcctId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public String getType() {
        return type;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getShowNavButon() {
        return showNavButon;
    }

    public void setShowNavButon(String showNavButon) {
        this.showNavButon = showNavButon;
    }

    public String getSafeAreaAdaptation() {
        return safeAreaAdaptation;
    }

    public void setSafeAreaAdaptation(String safeAreaAdaptation) {
        this.safeAreaAdaptation = safeAreaAdaptation;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAllowFileTypes() {
        return allowFileTypes;
    }

    public void setAllowFileTypes(String allowFileTypes) {
        this.allowFileTypes = allowFileTypes;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
