/*
 * Collects values to send to an H5 page. Most fields are Strings. The exceptions are imageArr, a
 * String array, and statusBarHeight and webviewHeight, ints that read 0 until set. The last five
 * fields are declared at the bottom but have accessors above like the others. Declaration order
 * changes nothing, and unset String fields stay null.
 */
package com.prinetra.common_work.bean;

public class ParamToH5Bean {
    private String action;
    private String type;
    private String method;
    private String loginCredential;
    private String url;
    private String orgId;
    private String name;
    private String phone;
    private String token;
    private String userId;
    private String size;
    /**
     * One string for the whole argument, so structured data must be encoded by the caller before
     * setting it.
     */
    private String param;//action的参数
    private String base64Str;
    /**
     * An array, separate from images below. Neither is derived from the other, so setting one
     * leaves the other as it was.
     */
    private String[] imageArr;
    private String images;
    private String index;
    private String status;
    private String fileId;
    /**
     * Independent of fileId: setting one does not fill or clear the other.
     */
    private String fileIds;
    private String suffix;
    /**
     * Already-formatted text. No size computation happens here.
     */
    private String cacheSize;//缓存大小
    private String version;//版本号
    private String pageUrl;
    /**
     * A String rather than a boolean, so whatever text the caller sets is exactly what the page
     * receives.
     */
    private String isRelease;//isRelease表示是否在发布状态
    private String isVerifyPass;//是否完成了实名认证
    /**
     * Holds the feature value as text. No encoding or checking is applied.
     */
    private String arcfaceFeature;//arcfaceFeature表示人像特征值
    private String julonfaceFeature;//julonfaceFeature表示巨龙人像识别特征值

    /**
     * Reads 0 when never set, so a receiver cannot tell "unset" apart from a real height of 0.
     */
    private int statusBarHeight;
    private int webviewHeight;
    /**
     * Text, so the caller chooses the format, for example a percentage.
     */
    private String progress;

    public String getAction() {
        return action;
    }

    public String getArcfaceFeature() {
        return arcfaceFeature;
    }

    public String getBase64Str() {
        return base64Str;
    }

    public String getCacheSize() {
        return cacheSize;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileIds() {
        return fileIds;
    }

    public String getGranted() {
        return granted;
    }

    /**
     * Returns the stored array itself, not a copy, so element changes made by the caller alter
     * this bean's content.
     */
    public String[] getImageArr() {
        return imageArr;
    }

    public String getImages() {
        return images;
    }

    public String getImgCount() {
        return imgCount;
    }

    public String getImgIndex() {
        return imgIndex;
    }

    public String getImgType() {
        return imgType;
    }

    public String getIndex() {
        return index;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public String getIsVerifyPass() {
        return isVerifyPass;
    }

    public String getJulonfaceFeature() {
        return julonfaceFeature;
    }

    public String getLoginCredential() {
        return loginCredential;
    }

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getParam() {
        return param;
    }

    public String getPhone() {
        return phone;
    }

    public String getProgress() {
        return progress;
    }

    public String getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public String getVolume() {
        return volume;
    }

    public int getWebviewHeight() {
        return webviewHeight;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setArcfaceFeature(String arcfaceFeature) {
        this.arcfaceFeature = arcfaceFeature;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setGranted(String granted) {
        this.granted = granted;
    }

    /**
     * Keeps the passed array reference, so later edits to the caller's array show up here.
     */
    public void setImageArr(String[] imageArr) {
        this.imageArr = imageArr;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }

    public void setImgIndex(String imgIndex) {
        this.imgIndex = imgIndex;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public void setIsVerifyPass(String isVerifyPass) {
        this.isVerifyPass = isVerifyPass;
    }

    public void setJulonfaceFeature(String julonfaceFeature) {
        this.julonfaceFeature = julonfaceFeature;
    }

    public void setLoginCredential(String loginCredential) {
        this.loginCredential = loginCredential;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setWebviewHeight(int webviewHeight) {
        this.webviewHeight = webviewHeight;
    }

    private String volume;//音量

    private String granted;//权限是否开启
    /**
     * These image fields and granted are plain Strings with the same accessor pattern. imgIndex is
     * unrelated to the index field.
     */
    private String imgType;
    private String imgCount;
    private String imgIndex;


}
