package com.prinetra.yyxyparents.bean;

/**
 * The extras of a push notification: type "1" opens url for the user and child, "2" carries
 * parameters for the H5 page.
 */
public class PushNotificationBean {
    /**
     * The type is text: compare it with "1" or "2". Any other value, or null, matches neither.
     */
    private String type;
    private String userInfo;
    private String userId;
    private String childId;
    private String url;

    public String getType() {
        return type;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getChildId() {
        return childId;
    }

    public String getUrl() {
        return url;
    }
}
