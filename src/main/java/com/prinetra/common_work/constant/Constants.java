/*
 * Holds string constants shared across the app, mostly keys whose text equals their own name, plus
 * a status code string, a namespace and three short lowercase keys. All are static final
 * compile-time constants, so the compiler inlines them into using classes, and changing a value
 * needs those classes recompiled too.
 */
package com.prinetra.common_work.constant;

public class Constants {

    /**
     * A String, not an int, so compare it with equals; == between two distinct strings with the
     * same text can be false.
     */
    public static final String STATUS_OK = "200";

    public static final String NAME_SPACE = "zhxybasic";
    public static final String KEY_LOGIN_CREDENTIAL = "KEY_LOGIN_CREDENTIAL";
    public static final String THIRD_ID_CREDENTIAL = "THIRD_ID_CREDENTIAL";
    public static final String SP_KEY_REFRESH_TOKEN = "SP_KEY_REFRESH_TOKEN";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_PKG = "com.tencent.mm";
    public static final String LOGIN_BEAN = "LOGIN_BEAN";
    public static final String H5_ORG_ID = "H5_ORG_ID";
    public static final String CURRENT_PHONE = "CURRENT_PHONE";
    public static final String ENABLE_ONE_KEY_LOGIN = "ENABLE_ONE_KEY_LOGIN";
    public static final String ENABLE_ONE_KEY_LOGIN_TIP = "ENABLE_ONE_KEY_LOGIN_TIP";


    public static final String JPUSH_LOGIN_ACCT_ID = "JPUSH_LOGIN_ACCT_ID";
    public static final String JPUSH_REGISTRATION_ID = "JPUSH_REGISTRATION_ID";

    public static final String BUNDLE_KEY_PHONE = "BUNDLE_KEY_PHONE";
    public static final String BUNDLE_KEY_SHOULD_SELECT_PROTOCOL = "BUNDLE_KEY_SHOULD_SELECT_PROTOCOL";
    /**
     * Unlike the keys above, these three values are short lowercase words that do not match their
     * constant names.
     */
    public static final String KEY_LOGIN = "login";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_THIRD = "third";


    public static final String BIND_BY_H5_URL = "BIND_BY_H5_URL";
    public static final String KEY_NOT_BIND_CHILD = "KEY_NOT_BIND_CHILD";
    public static final String KEY_HAVE_FOLLOW_WECHAT_ACCOUNT = "KEY_HAVE_FOLLOW_WECHAT_ACCOUNT";
    public static final String KEY_HAVE_SHOW_SCALE_TIP = "KEY_HAVE_SHOW_SCALE_TIP";

    public static final String KEY_PRIVACY_STATEMENT = "KEY_PRIVACY_STATEMENT";
    public static final String KEY_NOTIFICATION_PERM_DENIED = "KEY_NOTIFICATION_PERM_DENIED";
    public static final String KEY_NOTIFICATION_PERM_REQUESTED = "KEY_NOTIFICATION_PERM_REQUESTED";

}
