/*
 * Carries out network and platform actions for the web browser activity: update check, version
 * lookup, opening a WeChat mini program after a confirm dialog, credential login, push device
 * logout, image uploads and WeChat login. Requests go to HttpSet or WebHttpSet with inline
 * callbacks. Upload callbacks forward results to the caller's optional ActionCall and toast any
 * non-empty error message. The class holds no fields of its own. The three uploadImage methods
 * form a chain in which each step fills in one more default.
 */
package com.prinetra.yyxyparents.ui.present;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.prinetra.common_work.bean.UpdateBean;
import com.prinetra.common_work.bean.UploadFaceImgResultBean;
import com.prinetra.common_work.bean.UploadResultBean;
import com.prinetra.common_work.inter.UploadFaceImgListener;
import com.prinetra.common_work.inter.UploadImgListener;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.audio.FileUtil;
import com.prinetra.yyxyparents.bean.UserInfoBean;
import com.prinetra.yyxyparents.http.HttpSet;
import com.prinetra.yyxyparents.http.WebHttpSet;
import com.prinetra.yyxyparents.ui.activity.WebBrowActivity;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.util.DialogHelper;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.prinetra.common_work.inter.ActionCall;

import java.io.File;
import java.io.FileOutputStream;

public class WebBrowPresent {
    public void checkUpdate(WebBrowActivity activity) {
        HttpSet.INSTANCE.checkUpdate(this, new JsonCallback<JavaBaseBean<UpdateBean>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<UpdateBean> javaBaseBean) {
                UpdateBean bean = javaBaseBean.getMessage();
                // The converted UpdateBean is handed straight to updateApp; onError below adds
                // nothing to the base handling.
                activity.updateApp(bean);
            }

            @Override
            public void onError(Response<JavaBaseBean<UpdateBean>> response) {
                super.onError(response);
            }
        });
    }

    public String getVersionName(Context context) {
        // Callers get this initial empty string when the package lookup throws
        // NameNotFoundException.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public void openWeChatMiniProgram(Context context, String originId, String path, int miniProgramType) {
        // Nothing is sent to WeChat unless the user confirms; the cancel action only returns true.
        DialogHelper.showConfirmDialog(context, "温馨提示", "是否打开微信app", () -> {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originId; // 小程序原始id
            req.path = path;            // 小程序页面路径
            req.miniprogramType = miniProgramType;// 小程序版本类型
            // The request names the mini program by its original id, page path and version type,
            // all taken from the caller.
            api.sendReq(req);
            return true;
        }, () -> true);
    }

    public void gotoLogin(Context context, String userId, String loginCredential, WebBrowActivity activity) {
        // All reply handling lives in WebBrowLoginCallback, which gets the activity so it can open
        // the next page.
        HttpSet.INSTANCE.gotoLogin(context, userId, loginCredential, new WebBrowLoginCallback(context, activity));
    }

    public void offPushDevice(Context context) {
        // Reads the account id and registration id stored under the JPUSH keys in SPUtils; the
        // success hook is empty.
        HttpSet.INSTANCE.offJPushDevice(context, SPUtils.getInstance().getString("JPUSH_LOGIN_ACCT_ID"), SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID"), new JsonCallback<JavaBaseBean<String>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<String> s) {

            }
        });
    }

    /**
     * 上传人脸照片到文件服务器
     */
    public void uploadFaceImage(Context context, String filePath, String uploadUrl, String queryString, ActionCall<UploadFaceImgResultBean> callback) {
        WebHttpSet.uploadFaceFile(context, filePath, uploadUrl, queryString, new UploadFaceImgListener() {
            @Override
            public void onUploadSuccess(UploadFaceImgResultBean result) {
                // Success goes to the optional callback. On error the callback is not invoked, and
                // a message is toasted only if it is non-empty.
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onError(Response<JavaBaseBean<UploadFaceImgResultBean>> response, String message) {
                if (!message.isEmpty()) {
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    /**
     * 上传文件到文件服务器
     */
    public void uploadImage(Context context, String filePath, String type, ActionCall<UploadResultBean> callback) {
        // showDialog defaults to true, so the upload shows its progress dialog.
        uploadImageWithFlag(context, filePath, type, callback, true);
    }

    public void uploadImageWithFlag(Context context, String filePath, String type, ActionCall<UploadResultBean> callback, boolean showDialog) {
        // No backToFront runnable is passed, so an error shows only the toast.
        uploadImageWithCallback(context, filePath, type, callback, showDialog, null);
    }

    public void uploadImageWithCallback(Context context, String filePath, String type, ActionCall<UploadResultBean> callback, boolean showDialog, Runnable backToFront) {
        WebHttpSet.uploadFileByType(context, filePath, type, new UploadImgListener() {
            @Override
            public void onUploadSuccess(UploadResultBean result) {
                if (callback != null) {
                    callback.invoke(result);
                }
            }

            @Override
            public void onError(Response<JavaBaseBean<UploadResultBean>> response, String message) {
                if (!message.isEmpty()) {
                    ToastUtils.showShort(message);
                }
                // backToFront runs only on error, after the toast, and is skipped when null.
                if (backToFront != null) {
                    backToFront.run();
                }
            }
        }, showDialog);
    }

    public void uploadBase64Image(Context context, String base64Content, String fileName, ActionCall<UploadResultBean> callback) {
        byte[] bytes;
        // Only a PNG data-URL prefix is removed, by taking the text after the comma, so
        // "data:image/png;base64,AAAA" decodes "AAAA". Any other input is decoded as it is.
        if (base64Content.contains("data:image/png;base64,")) {
            String[] datas = base64Content.split(",");
            base64Content = datas[1];
            bytes = Base64.decode(base64Content, Base64.DEFAULT);
        } else {
            bytes = Base64.decode(base64Content, Base64.DEFAULT);
        }
        // The bytes go to a file named by fileName from FileUtil. A failed write shows a toast,
        // yet the upload below still runs with that file.
        File file = FileUtil.getFile(context, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("写入失败");
        }
        // Uploads the file by absolute path with a fixed type code; an error only shows a
        // non-empty message.
        WebHttpSet.uploadFileAuto(context, file.getAbsolutePath(), "10083", new UploadImgListener() {
            @Override
            public void onUploadSuccess(UploadResultBean uploadResultBean) {
                if (callback != null) {
                    callback.invoke(uploadResultBean);
                }
            }

            @Override
            public void onError(Response<JavaBaseBean<UploadResultBean>> response, String msg) {
                if (!msg.isEmpty()) {
                    ToastUtils.showShort(msg);
                }
            }
        });

    }

    /**
     * 微信登录，根据返回的用户信息跳转页面
     */
    public void loginWithWeChat(final WebBrowActivity activity, final String openId, final String username) {
        HttpSet.INSTANCE.weChatLogin(activity, openId, username, new JsonCallback<JavaBaseBean<UserInfoBean>>() {


            @Override
            public void onSuccess(Response<JavaBaseBean<UserInfoBean>> response) {
                super.onSuccess(response);
                // A reply without a message carries no credential or users to go on with.
                if (response.body().getMessage() == null) {
                    return;
                }
                // The credential is saved first, since gotoOneKeyBindPage reads it back from
                // UserInstance.
                UserInstance.getInstance().setLoginCredential(response.body().getMessage().getLoginCredential());
                // The phone number is stored only when the reply carries an account.
                if (response.body().getMessage() != null && response.body().getMessage().getAccount() != null) {
                    UserInstance.getInstance().setPhoneNo(response.body().getMessage().getAccount().getPhoneNo());
                }
                // Null users opens the one-key bind page; an empty user list and a non-empty one
                // both end in gotoBindFail with the username.
                if (response.body().getMessage().getUsers() == null) {
                    activity.gotoOneKeyBindPage(UserInstance.getInstance().getLoginCredential());
                } else {
                    if (response.body().getMessage().getUsers().isEmpty()) {
                        activity.gotoBindFail(username);

                    } else {

                        activity.gotoBindFail(username);
                    }
                }
            }

            @Override
            public void onError(Response<JavaBaseBean<UserInfoBean>> response) {
                // Errors get only the base handling, with no page change.
                super.onError(response);

            }

            @Override
            public void afterConvertSuccess(JavaBaseBean<UserInfoBean> userInfoBeanJavaBaseBean) {

            }
        });
    }
}
