/*
 * Shares to WeChat through ShareSDK as a mini program card, as an image decoded from Base64, or as
 * a web page. Each method first asks CommonUtils whether the WeChat client is valid. If it is, a
 * confirm dialog appears and the share runs only after the user accepts. If not, an install prompt
 * appears whose confirm opens the app market for the WeChat package. Only the mini program share
 * reports its result to a caller-supplied listener.
 */
package app.share.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.Utils;
import com.lxj.xpopup.R;
import com.mob.MobSDK;

import app.common.util.DialogHelper;
import com.blankj.utilcode.util.LogUtils;
import com.prinetra.common_work.inter.ActionCall;

import java.util.HashMap;

public class WechatShareHelper {
    public static void shareMiniProgram(Activity context, final String title,
                                        final String text, String imageUrl,
                                        final String wxUserName, final String wxPath,
                                        final String url, final String wxMiniProgramType,
                                        final ActionCall<Void> beforeConfirm, final PlatformActionListener callback) {
        CommonUtils.checkWechatInstalled(context, (ShareSDKCallback<Boolean>) isValid -> {
            if (isValid) {
                DialogHelper.showConfirmDialog(context, "温馨提示", "是否打开微信app", () -> {
                    // beforeConfirm runs only after the user confirms, ahead of SDK initialization
                    // and the share, and it receives null.
                    if (beforeConfirm != null) {
                        beforeConfirm.invoke(null);
                    }
                    // 初始化Mob SDK
                    MobSDK.init(context);
                    //提交隐私政策授权结果
                    MobSDK.submitPolicyGrantResult(true, null);
                    // The Mob SDK is initialized and the privacy-policy grant is submitted just
                    // above, before the platform is fetched and the share is sent.
                    Platform wechat =  ShareSDK.getPlatform(Wechat.NAME);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setWxUserName(wxUserName);
                    sp.setWxPath(wxPath);
                    sp.setTitle(title);
                    sp.setText(text);
                    sp.setImageUrl(imageUrl);
                    sp.setUrl(url);
                    sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
                    // parseInt throws NumberFormatException inside the dialog action if
                    // wxMiniProgramType is null or not a plain integer.
                    sp.setWxMiniProgramType(Integer.parseInt(wxMiniProgramType));

                    // The wrapper logs completion and errors, then forwards every event to
                    // callback when it is not null. A null callback still lets the share run.
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                            LogUtilHt.d("ShareManager", "onComplete platform:" + platform.getName());
                            if (callback != null) {
                                callback.onComplete(platform, action, hashMap);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {
                            LogUtilHt.d("ShareManager", "onError platform:" + platform.getName());
                            // Logs the failure message in addition to forwarding it
                            // to callback.
                            LogUtils.d("分享失败>>" + throwable.getLocalizedMessage());
                            if (callback != null) {
                                callback.onError(platform, action, throwable);
                            }
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            if (callback != null) {
                                callback.onCancel(platform, action);
                            }
                        }
                    }); // 设置分享事件回调
                    wechat.share(sp);
                    return true;
                }, () -> true);
            } else {
                // Without a valid WeChat client, the install prompt's confirm opens the market
                // page for the WeChat package instead of sharing.
                DialogHelper.showConfirmDialog(context, context.getString(R.string.app_name) + "温馨提示",
                        "请先安装微信",
                        () -> {
                            Utils.goToMarket(context, "com.tencent.mm");
                            return true;
                        }, () -> true);
            }
        });
    }

    public static void shareBase64Image(Activity context, String base64Data) {
        byte[] decode;
        // A PNG data URI loses its prefix: "data:image/png;base64,XYZ" splits at the comma and
        // only "XYZ" is decoded. Other data URI types, such as JPEG, are passed whole to
        // Base64.decode.
        if (base64Data.contains("data:image/png;base64,")) {
            String[] split = base64Data.split(",");
            decode = Base64.decode(split[1], Base64.DEFAULT);
        } else {
            decode = Base64.decode(base64Data, Base64.DEFAULT);
        }
        // The bitmap is decoded before the WeChat check, on the calling thread. decodeByteArray
        // returns null when the bytes are not a decodable image, and that null is then set as the
        // share's image data.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        CommonUtils.checkWechatInstalled(context, (ShareSDKCallback<Boolean>) isValid -> {
            if (isValid) {
                DialogHelper.showConfirmDialog(context, "温馨提示", "是否打开微信app", () -> {
                    // 初始化Mob SDK
                    MobSDK.init(context);
                    //提交隐私政策授权结果
                    MobSDK.submitPolicyGrantResult(true, null);
                    Platform shareManager =  ShareSDK.getPlatform(Wechat.NAME);
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                    shareParams.setImageData(bitmap);
                    // No action listener is set here, so the result of the image share does not
                    // reach the caller.
                    shareManager.share(shareParams);
                    return true;
                }, () ->{
                    return true;
                });
            } else {
                DialogHelper.showConfirmDialog(context, context.getString(R.string.app_name) + "温馨提示",
                        "请先安装微信",
                        () -> {
                            Utils.goToMarket(context, "com.tencent.mm");
                            return true;
                        }, () -> true);
            }
        });
    }

    public static void shareWebPage(Activity activity, final String tvTitle,
                                    final String content, final String shareUrl) {
        CommonUtils.checkWechatInstalled(activity, (ShareSDKCallback<Boolean>) isValid -> {
            if (isValid) {
                DialogHelper.showConfirmDialog(activity, "温馨提示", "是否打开微信app", () -> {
                    // This method makes no MobSDK calls and sets no action listener, so the share
                    // result is not reported back.
                    Platform shareManager =  ShareSDK.getPlatform(Wechat.NAME);
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle(tvTitle);
                    shareParams.setText(content);
                    shareParams.setUrl(shareUrl);
                    shareManager.share(shareParams);
                    return true;
                }, () -> true);
            } else {
                DialogHelper.showConfirmDialog(activity, activity.getString(R.string.app_name) + "温馨提示",
                        "请先安装微信",
                        () -> {
                            Utils.goToMarket(activity, "com.tencent.mm");
                            return true;
                        }, () -> true);
            }
        });
    }
}
