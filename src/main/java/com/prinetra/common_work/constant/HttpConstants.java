/*
 * Defines the server addresses the app calls: fixed base URLs for release, test and dev, then
 * active base URLs taken from UrlStateUtils.INSTANCE, then endpoint URLs formed by appending paths
 * to those active bases. Everything is computed once, in declaration order, when the class
 * initializes, so the active bases must stay above the endpoints; Java rejects reading a static
 * field by simple name in an initializer placed before its declaration. Changing environment after
 * that point does not rebuild the final endpoint strings.
 */
package com.prinetra.common_work.constant;

import com.prinetra.common_work.utils.UrlStateUtils;

/**
 * 链接配置
 */
public class HttpConstants {

    /**
     * 正式
     */
    public static final String DOMAIN_RELEASE = "https://cloudrt.school-cloud.example/basic";
    /**
     * The suffixes _RT, _APK, _FILE, _FILE_TRANSFER, _HK, _WELCOME and _AGREEMENT recur in the
     * test and dev groups, so a new host needs an entry in all three.
     */
    public static final String DOMAIN_RELEASE_RT = "https://authentication.school-cloud.example";
    public static final String DOMAIN_RELEASE_APK = "https://prod.school-cloud.example";
    public static final String DOMAIN_RELEASE_FILE = "https://zoo.school-cloud.example/szxy-growth";
    public static final String DOMAIN_RELEASE_FILE_TRANSFER = "https://prod.school-cloud.example/mix";
    public static final String DOMAIN_RELEASE_HK = "https://attendance-api.school-cloud.example";
    public static final String DOMAIN_RELEASE_WELCOME = "https://prod.school-cloud.example/welcome";
    public static final String DOMAIN_RELEASE_AGREEMENT = "https://app.school-cloud.example/web";

    /**
     * 测试
     */
    public static final String DOMAIN_TEST = "https://gwtest.school-cloud.example/basic";
    public static final String DOMAIN_TEST_RT = "https://authuat.school-cloud.example";
    public static final String DOMAIN_TEST_APK = "https://ts.school-cloud.example";
    public static final String DOMAIN_TEST_FILE = "https://catuat.school-cloud.example";
    public static final String DOMAIN_TEST_FILE_TRANSFER = "https://ts.school-cloud.example/mix";
    public static final String DOMAIN_TEST_HK = "https://co-api-test.school-cloud.example";
    public static final String DOMAIN_TEST_WELCOME = "https://ts.school-cloud.example/welcome";
    public static final String DOMAIN_TEST_AGREEMENT = "https://oauat.school-cloud.example";


    /**
     * 开发
     */
    public static final String DOMAIN_DEV = "http://gw.school-office.example:89/basic";
    /**
     * Dev hosts mix plain http with explicit ports; Android may block cleartext http unless the
     * app's network security config allows it.
     */
    public static final String DOMAIN_DEV_RT = "http://rt.school-office.example:82/authentication";
    /**
     * Equals DOMAIN_TEST_APK, as the dev file-transfer and agreement hosts equal their test
     * counterparts, so dev and test reach one host for these.
     */
    public static final String DOMAIN_DEV_APK = "https://ts.school-cloud.example";
    public static final String DOMAIN_DEV_FILE = "https://catdev.school-cloud.example";
    public static final String DOMAIN_DEV_FILE_TRANSFER = "https://ts.school-cloud.example/mix";
    public static final String DOMAIN_DEV_HK = "http://co-api.school-cloud.example";
    public static final String DOMAIN_DEV_WELCOME = "https://dev.school-cloud.example/welcome";
    public static final String DOMAIN_DEV_AGREEMENT = "https://oauat.school-cloud.example";


    /**
     * Ends in a # fragment, so any path appended after it stays in the fragment and is not sent to
     * the server.
     */
    public static final String DOMAIN_UAT = "https://app.school-cloud.example/web/yuyueh5_uat/index.html#";

    public static final String OFFICIAL_WEBSITE = "https://www.school-cloud.example/";

    /**
     * Not final: each is read once from UrlStateUtils.INSTANCE at class initialization;
     * reassigning one later changes only that field, not strings already built from it.
     */
    public static String DOMAIN = UrlStateUtils.INSTANCE.getCurrDomains();
    public static String DOMAIN_RZ = UrlStateUtils.INSTANCE.getCurrDomainsRz();
    public static String DOMAIN_FILE = UrlStateUtils.INSTANCE.getCurrDomainsFile();
    public static String DOMAIN_FILE_TRANSFER = UrlStateUtils.INSTANCE.getCurrDomainsFileTransfer();
    public static String DOMAIN_HK = UrlStateUtils.INSTANCE.getCurrDomainsHK();
    public static String DOMAIN_WELCOME = UrlStateUtils.INSTANCE.getCurrDomainsWelcome();
    public static String DOMAIN_AGREEMENT = UrlStateUtils.INSTANCE.getCurrDomainsAgreement();
    public static String DOMAIN_APK = UrlStateUtils.INSTANCE.getCurrDomainsApk();


    //登录，注册相关
    public static final String LOGIN_ONE_KEY_LOGIN = DOMAIN + "/yyxy/login/mob";
    /**
     * Built on DOMAIN_RZ, as is REFRESH_TOKEN, so these two follow that host rather than DOMAIN.
     */
    public static final String GOTO_LOGIN = DOMAIN_RZ + "/login/extend";
    /**
     * DOMAIN is not a compile-time constant, so these final values are computed at runtime rather
     * than inlined, and a null DOMAIN puts the text null before the path.
     */
    public static final String CHECK_BY_PHONE = DOMAIN + "/sysLoginAccts/checkByPhone";
    public static final String GET_VERIFY_CODE = DOMAIN + "/auth/sendCode";
    public static final String CAPTCHA_IMAGE = DOMAIN + "/auth/captcha/image";
    public static final String SEND_CODE_PLUS = DOMAIN + "/auth/sendCodePlus";
    public static final String LOGIN_BY_VERIFY_CODE = DOMAIN + "/yyxy/login/code";
    public static final String LOGIN_BY_ACCOUNT_PASSWORD = DOMAIN + "/yyxy/login/account";
    public static final String LOGIN_BY_PHONE_PASSWORD = DOMAIN + "/yyxy/login/phoneAndPassword";
    public static final String GET_RESET_CREDENTIAL = DOMAIN + "/auth/reset/auth";
    public static final String RESET_PASSWORD = DOMAIN + "/auth/reset";
    public static final String REFRESH_TOKEN = DOMAIN_RZ + "/refreshToken";


    //登录相关
    public static final String GET_LINKS = DOMAIN + "/yyxy/getLinks";
    public static final String LOGIN_WECHAT = DOMAIN + "/yyxy/login/wechat";
    public static final String LOGIN_ONE_KEY_BIND = DOMAIN + "/yyxy/bind/third";
    public static final String LOGIN_HAS_BIND_OR_NOT = DOMAIN + "/yyxy/bind/third/test";
    /**
     * Same URL as LOGIN_ONE_KEY_BIND; editing one path leaves the other unchanged.
     */
    public static final String LOGIN_VERIFY_CODE_BIND = DOMAIN + "/yyxy/bind/third";

    /**
     * 获取作业本文件上传token
     */
    public static final String GET_HWK_FILE_TOKEN_URL = DOMAIN_FILE + "/file/upload/token";
    /**
     * Built on DOMAIN_FILE_TRANSFER rather than DOMAIN_FILE, and the two differ in each of the
     * three host groups above.
     */
    public static final String GET_HWK_FILE_TRANSFER_TOKEN_URL = DOMAIN_FILE_TRANSFER + "/document/DocuContent/getUploadToken";

    //jpush
    public static final String PUSH_PARAM = DOMAIN + "/sysThirdAuths/saveJPushId";
    public static final String PUSH_PARAM_OFF = DOMAIN + "/sysThirdAuths/offJPushDevice";

    //考勤 获取监控路径
    public static String GET_MONITORING_DETAIL = DOMAIN_HK + "/attendance/deviceInfo/monitoringDetail";
    /**
     * This URL and every one after it through PHOTO_SOLVE_QUOTA are not final, so any code can
     * reassign them at runtime, unlike the endpoints above.
     */
    public static String LIST_PARENT_MONITOR_DEVICE = DOMAIN_HK + "/attendance/deviceInfo/listParentMonitorDevice";
    public static String GET_CAMERAS_PREVIEW_URLS = DOMAIN_HK + "/attendance/campusonline/getCamerasPreviewURLs";
    public static String GET_CAMERAS_TALK_URLS = DOMAIN_HK + "/attendance/campusonline/getCamerasTalkURLs";
    public static String GET_STAT_SCHOOL_LINE_ONLINE_USER = DOMAIN_HK + "/attendance/schoollineviewrecord/statSchoolLineOnlineUser";
    public static String ADD_SCHOOL_LINE_VIEW_RECORD = DOMAIN_HK + "/attendance/schoollineviewrecord/addSchoolLineViewRecord";
    public static String END_SCHOOL_LINE_VIEW_RECORD = DOMAIN_HK + "/attendance/schoollineviewrecord/endSchoolLineViewRecord";
    public static String HEARTBEAT_SCHOOL_LINE_VIEW_RECORD = DOMAIN_HK + "/attendance/schoollineviewrecord/heartbeatSchoolLineViewRecord";
    /**
     * Built on DOMAIN_WELCOME rather than the DOMAIN_HK base of the lines above it.
     */
    public static String COLLECT_HEAD = DOMAIN_WELCOME + "/facematting/getMatting";

    /**
     * Back on the main DOMAIN base, unlike its neighbours.
     */
    public static String GET_CHILDREN_INFO = DOMAIN + "/user/listChildrenByAcctId";
    /**
     * This and PHOTO_SOLVE_QUOTA build on DOMAIN_APK, which is the same host in the dev and test
     * groups.
     */
    public static String GET_APK_DETAIL = DOMAIN_APK + "/attendance/deviceApk/getApkDetail";
    public static String PHOTO_SOLVE_QUOTA = DOMAIN_APK + "/aiassistant/photo/solve/quota";
}
