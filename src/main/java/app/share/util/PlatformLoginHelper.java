/*
 * Fetches a user's profile from the named ShareSDK platform. The stored authorization is removed
 * first, and the result arrives through the caller's listener after showUser.
 */
package app.share.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 三方账号获取一些基本信息
 */
public class PlatformLoginHelper {

    public static void login(String platformName, final PlatformActionListener callback) {
        Platform platform =  ShareSDK.getPlatform(platformName);
        platform.removeAccount(true);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(callback);
        platform.showUser(null);
    }
}
