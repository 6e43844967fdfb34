/*
 * Hosts one embedded WebView page and serves as the native end of a JavaScript bridge. Page calls
 * arrive through TsJavascriptInterface into mJsCall. Its handlers request permissions, open
 * pickers, cameras, sharing, payment and login flows, and answer by evaluating
 * triggerByNative('<json>') in the page. The pending request is kept in the mParamFor* fields, so
 * onActivityResult, the activity-result launchers and the upload callbacks can address the reply
 * to the right page. MyWebClient drives the loading state: each page start shows a spinner and
 * arms an 8-second timeout that swaps it for a reload overlay, and page finish cancels it.
 * onCreate binds views, configures the WebView and registers with EventBus, the network monitor
 * and the activity manager; onDestroy undoes those registrations.
 */
package com.prinetra.yyxyparents.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.cjt2325.cameralibrary.CaptureLayout_header;
import com.cjt2325.cameralibrary.activity.WXCameraActivity_header;
import com.google.gson.Gson;
import com.prinetra.common_work.BaseConstants;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.bean.ParamToH5Bean;
import com.prinetra.common_work.bean.UpdateBean;
import com.prinetra.common_work.bean.UploadFaceImgResultBean;
import com.prinetra.common_work.bean.UploadResultBean;
import com.prinetra.common_work.bean.UserInfo;
import com.prinetra.common_work.constant.HttpConstants;
import com.prinetra.common_work.event.EventAfterScan;
import com.prinetra.common_work.event.EventCampusOnlineListNeedRefresh;
import com.prinetra.common_work.event.EventWechatBinding;
import com.prinetra.common_work.event.NetworkStateEvent;
import com.prinetra.common_work.inter.ActionCall;
import com.prinetra.common_work.mgr.UpdateManager;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.FileUtils;
import com.prinetra.common_work.utils.LayoutAudioRecordUtil;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.MyActivityManager;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.prinetra.yyxyparents.R;
import com.prinetra.yyxyparents.diagnostics.H5NetworkDiagnosticsCoordinator;
import com.prinetra.yyxyparents.jpush.PushMessageService;
import com.prinetra.yyxyparents.js.JsCall;
import com.prinetra.yyxyparents.js.TsJavascriptInterface;
import com.prinetra.yyxyparents.manager.OneKeyLoginMobMgr;
import com.prinetra.yyxyparents.net.NetworkMonitor;
import com.prinetra.yyxyparents.permission.CommonKt;
import com.prinetra.yyxyparents.permission.PermissionConstants;
import com.prinetra.yyxyparents.permission.PermissionHelper;
import com.prinetra.yyxyparents.ui.present.WebBrowPresent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tornetec.besttimer.cameracore.CameraMode;
import com.tornetec.besttimer.cameracore.activity.CameraMixActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.animation.SplashAnimator;
import app.splash.WebBrowInsetsListener;
import app.common.media.MediaSaverManager;
import app.common.media.callback.SaveCallback;
import app.permission.PermissionUtils;
import app.permission.PermissionHost;
import app.share.util.CommonUtils;
import app.common.util.DialogHelper;
import app.share.util.ImageUtils;
import app.share.util.PlatformLoginHelper;
import app.share.util.RecordStateUtil;
import app.share.util.UriPathHelper;
import app.share.util.WechatShareHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Started through launch, start or launchByHtml. onResume stores the resumed instance in
 * PushMessageService.webBrowActivity, which is how the logout flow and push handling reach the
 * instance currently in front.
 */
@Keep
@PermissionHost
public class WebBrowActivity extends FragmentActivity {
    /**
     * Intent key read in onCreate and written by start. The stored spelling must match on both
     * sides, so change the constant rather than the literal.
     */
    private static final String EXTRA_SHOW_NAV_BUTTON = "showNavButon";
    private static final String EXTRA_SAFE_AREA_ADAPTATION = "safeAreaAdaptation";
    private static final String TAG = "WebBrowActivity";

    /**
     * Value 1 turns on the native navigation bar, the white status bar, the page-title display and
     * native back handling. Any other value leaves back handling to the page through
     * triggerGoBackByNative.
     */
    private int showNavButon = 0;
    /**
     * Value 1 makes onCreate install WebBrowInsetsListener on contentContainer so the content is
     * padded for the system bars; 0 leaves the layout untouched.
     */
    private int safeAreaAdaptation = 0;
    /**
     * mClFirstLoadContent and the tree and cat images form the first-entry splash that
     * SplashAnimator animates and resets. preLoadingForInto is shown only when the launch asked
     * for loading. preLoading is the per-page spinner toggled by MyWebClient.
     */
    public ConstraintLayout mClFirstLoadContent, preLoadingForInto, preLoading;
    /**
     * Shown only by handleLoadingTimeout. It is hidden again on page start, page finish, a
     * network-connected event or a tap on its refresh button.
     */
    public ConstraintLayout reloadOverlay;
    private FrameLayout contentContainer;
    private View layoutNav;
    private TextView tvNavTitle;
    /**
     * Set by accountBinding and read later by gotoOneKeyBindPage and by the EventWechatBinding
     * handler, so both assume accountBinding ran first in this instance.
     */
    public ParamFromH5Bean mParamForWechatBinding;

    /**
     * Each mParamFor* field keeps the page request whose answer arrives later, from an activity
     * result or an upload callback. A second request of the same kind overwrites the first, so
     * only the latest request is answered.
     */
    public ParamFromH5Bean mParamForTakeFaceImg;
    public ParamFromH5Bean mParamForMediaRecorder;
    public ParamFromH5Bean mParamForImagePicker;
    public ParamFromH5Bean mParamForAiPhotoPicker;
    /**
     * Created in onCreate. The audio handlers check it for null before use, and onDestroy cancels
     * any recording through it.
     */
    public LayoutAudioRecordUtil mLayoutAudioRecordUtil;
    /**
     * The audio request last stored by audioRecord. The recorder callbacks and the mp3-path
     * callback set up in onCreate reply with it, so they assume audioRecord has run at least once.
     */
    public ParamFromH5Bean mParam;
    public WebView mWebView;
    /**
     * Created with the activity. It does the network work this class starts: login, uploads,
     * push-device removal, version lookup and update checks.
     */
    public WebBrowPresent mWebBrowPresent = new WebBrowPresent();
    public Button mButtonTest;
    public ImageView mCatImage, mTreeImage;
    public ParamFromH5Bean mParamForFilePicker;
    public ParamFromH5Bean mParamForSaveImageToPhotosAlbum;
    public ParamFromH5Bean mParamForVideoPicker;
    /**
     * Last non-empty URL seen in onPageStarted, onPageFinished or the initial intent. It is the
     * second fallback in getDiagnosticsPageUrl when the WebView reports no URL.
     */
    private String mCurrentPageUrl;
    private NetworkMonitor mNetworkMonitor;
    /**
     * Bound to the main looper, so the timeout runnable touches views on the UI thread and
     * cancelLoadingTimeout can remove it from the same queue.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the one pending timeout, so removeCallbacks drops exactly that runnable and not other
     * work posted to the handler.
     */
    private Runnable mLoadingTimeoutRunnable;
    /**
     * Milliseconds a page may take between onPageStarted and onPageFinished before the spinner
     * gives way to the reload overlay.
     */
    private static final long H5_LOADING_TIMEOUT_MS = 8000L;

    /**
     * Acts only while the spinner is still visible. A page that finished first has already hidden
     * preLoading, so a late runnable leaves the overlay hidden.
     */
    private void handleLoadingTimeout() {
        if (preLoading != null && preLoading.getVisibility() == View.VISIBLE) {
            preLoading.setVisibility(View.GONE);
            if (reloadOverlay != null) {
                reloadOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Nulls the field after removal, so repeated calls from page finish, refresh and onDestroy are
     * harmless no-ops.
     */
    private void cancelLoadingTimeout() {
        if (mLoadingTimeoutRunnable != null) {
            mMainHandler.removeCallbacks(mLoadingTimeoutRunnable);
            mLoadingTimeoutRunnable = null;
        }
    }

    /**
     * Cancels first so at most one timeout is ever pending. Every onPageStarted, redirects
     * included, restarts the window: a start at 0 s and a redirect at 5 s give an overlay at 13 s
     * if no finish arrives.
     */
    private void scheduleLoadingTimeout() {
        cancelLoadingTimeout();
        mLoadingTimeoutRunnable = this::handleLoadingTimeout;
        mMainHandler.postDelayed(mLoadingTimeoutRunnable, H5_LOADING_TIMEOUT_MS);
    }

    /**
     * Receives start, pause, continue, done and cancel notifications from the audio handlers. Its
     * volume listener, set in onCreate, forwards levels to the page.
     */
    private RecordStateUtil mRecordStateUtil = new RecordStateUtil();
    public RxPermissions mRxPermissions;
    /**
     * Tag placed on the OkGo video download, so cancelSaveVideoToPhotosAlbum can cancel it by the
     * same tag.
     */
    public String DOWNLOAD_VIDEO_TAG = "download_video_tag";
    /**
     * Creates a uniquely named JPEG_*.jpg in the app's external Pictures directory. Returns null
     * when creation throws IOException.
     */
    private File createImageFile() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = null;
        try {
            imageFile = File.createTempFile("JPEG_", ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }
    /**
     * Boolean extra that decides whether preLoadingForInto starts VISIBLE. A missing extra reads
     * as false in onCreate, giving INVISIBLE.
     */
    private static final String KEY_NEED_LOADING = "KEY_NEED_LOADING";

    /**
     * Convenience form that always asks for the entry loading layer.
     */
    public static void launch(Context context, String url) {
        launch(context, url, true);
    }

    /**
     * A non-empty KEY_CUSTOM_URL in the "device" preferences replaces the caller's url, so every
     * launch goes to that URL until the test button in onCreate clears it.
     */
    public static void launch(Context context, String url, Boolean needLoading) {
        Intent intent = new Intent(context, WebBrowActivity.class);
        url = !TextUtils.isEmpty(SPUtils.getInstance("device").getString("KEY_CUSTOM_URL")) ? SPUtils.getInstance("device").getString("KEY_CUSTOM_URL") : url;
        intent.putExtra(KEY_NEED_LOADING, needLoading);
        intent.putExtra(BaseConstants.INSTANCE.getURL(), url);
        context.startActivity(intent);
    }


    /**
     * Brings an existing WebBrowActivity to the front with CLEAR_TOP and SINGLE_TOP, without a URL
     * extra. It then hands the push payload to the page of the instance this method is called on.
     */
    public void push(Context context, String param) {
        Intent intent = new Intent(context, WebBrowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        backToH5ForPush(param);
    }

    /**
     * Carries only the HTML extra. onCreate falls back to loadDataWithBaseURL when no URL extra is
     * present.
     */
    public static void launchByHtml(Context context, String htmlString) {
        Intent intent = new Intent(context, WebBrowActivity.class);
        intent.putExtra(BaseConstants.INSTANCE.getHTML_STRING(), htmlString);
        context.startActivity(intent);
    }

    /**
     * Bridge receiver handed to TsJavascriptInterface. Many handlers wrap view or WebView work in
     * runOnUiThread, so they behave the same whichever thread the bridge calls them on.
     */
    private JsCall mJsCall = new JsCall() {
        @Override
        public void h5NeedUserInfo(String pageUrl) {
            LogUtilHt.d("h5NeedUserInfo_pageUrl:" + pageUrl);
            PageUrlBean pageUrlBean = UserInstance.getInstance().getPageUrlBean();
            LoginBean loginBean = UserInstance.getInstance().getLoginBean();
            UserInfo userInfo = UserInstance.getInstance().getUserInfo();
            ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
            paramToH5Bean.setPageUrl(pageUrl);
            paramToH5Bean.setMethod("loginSuccess");
            paramToH5Bean.setToken(loginBean != null && loginBean.getToken() != null ? loginBean.getToken() : "");
            paramToH5Bean.setOrgId(userInfo.getOrgId() == null ? "" : userInfo.getOrgId());
            paramToH5Bean.setUserId(userInfo.getUserId() == null ? "" : userInfo.getUserId());
            paramToH5Bean.setLoginCredential(UserInstance.getInstance().getLoginCredential() == null ? "" : UserInstance.getInstance().getLoginCredential());
            paramToH5Bean.setPhone(UserInstance.getInstance().getPhoneNo() == null ? "" : UserInstance.getInstance().getPhoneNo());
            paramToH5Bean.setUrl(UserInstance.getInstance().hasFollowWechatAccount() || UserInstance.getInstance().isAutoLogin() ? pageUrlBean.getIndex() : pageUrlBean.getQrCode());

            // The page receives the Gson JSON as one single-quoted string argument to
            // triggerByNative. Every backToH5* helper below sends replies in this same shape.
            String script = "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
            safeEvaluateJavaScriptString(script);
        }

        @Override
        public void beginBindChild(ParamFromH5Bean it) {
            PageUrlBean pageUrlBean = UserInstance.getInstance().getPageUrlBean();
            if (pageUrlBean != null) {
                LogUtilHt.d("未绑定孩子页-点击手动绑定-跳转url：" + "${it.bindChild}");
                launch(WebBrowActivity.this, pageUrlBean.getBindChild());
            }
        }

        @Override
        public void closeApp(ParamFromH5Bean it) {
            MyActivityManager.getInstance().exit();
            Process.killProcess(Process.myPid());
        }

        @Override
        public void getPushParam(ParamFromH5Bean it) {
            // 将缓存的推送消息参数返回给H5
            if (!TextUtils.isEmpty(PushMessageService.pendingParams)) {
                backToH5ForPush(PushMessageService.pendingParams);
                // 清空缓存，避免重复传递
                PushMessageService.pendingParams = "";
            }
        }

        @Override
        public void getSystemInfo(ParamFromH5Bean it) {
            backToH5ForSystemInfo(it);
        }

        @Override
        public void accountBinding(ParamFromH5Bean it) {
            mParamForWechatBinding = it;
            if (it.getAction().equals("wechat")) {
                DialogHelper.showConfirmDialog(WebBrowActivity.this, "温馨提示", "是否打开微信app", () -> bindWechatAccount(), () ->  true);
            }
        }

        // Returns true because the dialog's confirm callback expects a Boolean result.
        private boolean bindWechatAccount() {
            PlatformLoginHelper.login(Wechat.NAME, platformActionListener);
            return true;  // 类型匹配：返回 Boolean true
        }

        // On cancel or error the cached platform account is removed, so the next attempt asks for
        // authorization again. On success the platform user id and name go to the presenter's
        // loginWithWeChat.
        private final PlatformActionListener platformActionListener = new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int action) {
                platform.removeAccount(true);
                ToastUtils.showShort("取消授权");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                mWebBrowPresent.loginWithWeChat(
                        WebBrowActivity.this,
                        platform.getDb().getUserId(),
                        platform.getDb().getUserName());
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                platform.removeAccount(true);
                ToastUtils.showShort("授权失败，请重试");
            }
        };

        @Override
        public void bindChildSuccess(ParamFromH5Bean it) {
            runOnUiThread(() -> rebindChildAccount(it));
        }

        private void rebindChildAccount(ParamFromH5Bean it) {
            MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity.class);
            mWebBrowPresent.gotoLogin(WebBrowActivity.this, it.getUserId(), it.getLoginCredential(), WebBrowActivity.this);
        }

        @Override
        public void wxH5Pay(ParamFromH5Bean it) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String payUrl = it.getPayUrl();  // ⭐ 获取支付URL
                    if (payUrl.contains("wx.tenpay.com")) {
                        // 1. 提取 redirect_url
                        Uri uri = Uri.parse(payUrl);
                        String jumpUrl = uri.getQueryParameter("redirect_url");

                        // 2. 删除 &redirect_url=... 部分
                        if (payUrl.contains("redirect_url=")) {
                            int index = payUrl.indexOf("redirect_url=");
                            if (index > 0) {
                                payUrl = payUrl.substring(0, index - 1);
                            }
                        }

                        // 3. 保存跳转URL
                        wxPayJumpUrlAfterPay = jumpUrl;

                        // 4. 加载修改后的URL
                        Map<String, String> extraHeaders = new HashMap<>();
                        // The same header is added in MyWebClient.shouldOverrideUrlLoading, so
                        // both ways into the payment page send it.
                        extraHeaders.put("Referer", "https://app.school.example");
                        mWebView.loadUrl(payUrl, extraHeaders);
                    }else {
                        LogUtilHt.d("调用失败");
                    }
                }
            });
        }

        @Override
        @Keep
        public void shareWechatH5(ParamFromH5Bean it) {
            runOnUiThread(() -> shareH5Page(it));
            backToH5(it);
        }

        private void shareH5Page(ParamFromH5Bean it) {
            WechatShareHelper.shareWebPage(WebBrowActivity.this, it.getTitle(), it.getText(), it.getShareUrl());
        }

        @Override
        public void shareWechatMiniProgram(ParamFromH5Bean it) {
            runOnUiThread(() -> shareMiniProgram(it));
            backToH5(it);
        }

        private void shareMiniProgram(ParamFromH5Bean it) {
            WechatShareHelper.shareMiniProgram(WebBrowActivity.this, it.getTitle(), it.getText(), it.getImage(),
                    it.getAppId(), it.getPath(), it.getWebpageUrl(), it.getMiniProgramType(), null, null);
        }

        @Override
        public void openUrl(ParamFromH5Bean it) {
            final String path = it.getPath();
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showShort("当前无可用链接");
                return;
            }
            // These locals shadow the fields on purpose, so the flags of the page being opened
            // never change this activity's own behaviour.
            int showNavButon = 0;
            int safeAreaAdaptation = 0;
            try {
                showNavButon = !TextUtils.isEmpty(it.getShowNavButon()) ? Integer.parseInt(it.getShowNavButon()) : 0;
                if (!TextUtils.isEmpty(it.getSafeAreaAdaptation())) {
                    safeAreaAdaptation = Integer.parseInt(it.getSafeAreaAdaptation());
                }
            } catch (NumberFormatException e) {
                // 参数格式错误时使用已解析的值或默认值
            }
            final int finalShowNavButon = showNavButon;
            final int finalSafeAreaAdaptation = safeAreaAdaptation;
            runOnUiThread(() -> openWebPage(path, finalShowNavButon, finalSafeAreaAdaptation));
        }

        @Override
        public void shareWechatImage(ParamFromH5Bean it) {
            runOnUiThread(() -> shareImageToWechat(it));
            backToH5(it);
        }

        private void shareImageToWechat(ParamFromH5Bean it) {
            WechatShareHelper.shareBase64Image(WebBrowActivity.this, it.getBase64Str());
        }

        @Override
        public void switchUser(ParamFromH5Bean it) {
            UserInstance.getInstance().switchUser(it);
        }

        @Override
        public void imagePicker(ParamFromH5Bean it) {
            mParamForImagePicker = it;
            switch (it.getAction()) {
                case "album":
                    PermissionHelper.requestPermissions(
                            WebBrowActivity.this,
                            PermissionConstants.INSTANCE.storagePermissions(),
                            () -> {
                                ToastUtils.showShort("未授予权限");
                                return Unit.INSTANCE;
                            },
                            (denied) -> {
                                ToastUtils.showShort("权限打开失败");
                                return Unit.INSTANCE;
                            },
                            () -> openAlbumImagePicker(it)
                    );
                    break;
                case "cameraAndAlbum":
                    PermissionHelper.requestPermissions(
                            WebBrowActivity.this,
                            PermissionConstants.INSTANCE.cameraPermissions(),
                            () -> {
                                ToastUtils.showShort("未授予权限");
                                return Unit.INSTANCE;
                            },
                            (denied) -> {
                                ToastUtils.showShort("权限打开失败");
                                return Unit.INSTANCE;
                            },
                            () -> openCameraAndAlbumPicker(it)
                    );
                    break;
                case "camera":
                    PermissionHelper.requestPermissions(
                            WebBrowActivity.this,
                            PermissionConstants.INSTANCE.cameraPermissions(),
                            () -> {
                                ToastUtils.showShort("未授予权限");
                                return Unit.INSTANCE;
                            },
                            (denied) -> {
                                ToastUtils.showShort("权限打开失败");
                                return Unit.INSTANCE;
                            },
                            () -> openCameraForImage()
                    );
                    break;
            }
        }

        @Override
        @Keep
        public void urlImageToBase64(ParamFromH5Bean it) {
            PermissionHelper.requestPermissions(
                    WebBrowActivity.this,
                    PermissionConstants.INSTANCE.storagePermissions(),
                    () -> {
                        ToastUtils.showShort("未授予权限");
                        return Unit.INSTANCE;
                    },
                    (denied) -> {
                        ToastUtils.showShort("权限打开失败");
                        return Unit.INSTANCE;
                    },
                    () -> downloadImageByUrl(it)
            );
        }

        @Override
        @Keep
        public void videoPicker(ParamFromH5Bean it) {
            if (it.getAction().isEmpty()) {
                return;
            }
            mParamForVideoPicker = it;
            if (it.getAction().equals("camera")) {
                PermissionHelper.requestPermissions(
                        WebBrowActivity.this,
                        PermissionConstants.INSTANCE.cameraAndStoragePermissions(),
                        () -> {
                            ToastUtils.showShort("未授予权限");
                            return Unit.INSTANCE;
                        },
                        (denied) -> {
                            ToastUtils.showShort("权限打开失败");
                            return Unit.INSTANCE;
                        },
                        () -> openVideoCamera(it)
                );
            } else if (it.getAction().equals("album")) {
                PermissionHelper.requestPermissions(
                        WebBrowActivity.this,
                        PermissionConstants.INSTANCE.storagePermissions(),
                        () -> {
                            ToastUtils.showShort("未授予权限");
                            return Unit.INSTANCE;
                        },
                        (denied) -> {
                            ToastUtils.showShort("权限打开失败");
                            return Unit.INSTANCE;
                        },
                        () -> openVideoAlbum()
                );
            }
        }

        @Override
        public void scanQRCode(ParamFromH5Bean it) {
            startActivity(new Intent(WebBrowActivity.this, ScanActivity.class));
        }

        @Override
        public void changeStatusBarStyle(ParamFromH5Bean it) {
            if (it.getStatus().equals("light")) {
                int apiLevel = Build.VERSION.SDK_INT;
                if (apiLevel >= Build.VERSION_CODES.R) {
                    // Android 11+
                    WindowInsetsController controller = getWindow().getInsetsController();
                    if (controller != null) {
                        controller.setSystemBarsAppearance(
                                0,
                                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    }
                } else if (apiLevel >= Build.VERSION_CODES.M) {
                    // Android 6.0 ~ Android 10
                    getWindow().getDecorView().post(() -> clearLightStatusBarFlag());
                } else {
                    // Android 5.0 ~ Android 5.1.1
                    getWindow().setStatusBarColor(Color.BLACK);
                }
            } else {
                int apiLevel = Build.VERSION.SDK_INT;
                if (apiLevel >= Build.VERSION_CODES.R) {
                    // Android 11+
                    WindowInsetsController controller = getWindow().getInsetsController();
                    if (controller != null) {
                        controller.setSystemBarsAppearance(
                                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    }
                } else if (apiLevel >= Build.VERSION_CODES.M) {
                    // Android 6.0 ~ Android 10
                    getWindow().getDecorView().post(() -> setLightStatusBarFlag());
                } else {
                    // Android 5.0 ~ Android 5.1.1
                    getWindow().setStatusBarColor(Color.WHITE);
                }
            }
        }

        @Override
        public void uploadImage(ParamFromH5Bean it) {
            PermissionHelper.requestPermissions(
                    WebBrowActivity.this,
                    PermissionConstants.INSTANCE.storagePermissions(),
                    () -> {
                        ToastUtils.showShort("未授予权限");
                        return Unit.INSTANCE;
                    },
                    (denied) -> {
                        ToastUtils.showShort("权限打开失败");
                        return Unit.INSTANCE;
                    },
                    () -> uploadBase64File(it)
            );
        }

        @Override
        public void saveImageToPhotosAlbum(ParamFromH5Bean it) {
            mParamForSaveImageToPhotosAlbum = it;
            PermissionHelper.requestPermissions(
                    WebBrowActivity.this,
                    PermissionConstants.INSTANCE.storagePermissions(),
                    () -> {
                        ToastUtils.showShort("未授予权限");
                        return Unit.INSTANCE;
                    },
                    (denied) -> {
                        ToastUtils.showShort("权限打开失败");
                        return Unit.INSTANCE;
                    },
                    () -> saveImageFromBase64OrUrl(it)
            );
        }

        @Override
        @Keep
        public void saveVideoToPhotosAlbum(ParamFromH5Bean it) {
            String downloadUrl = it.getDownloadUrl();
            String fileName = "/" + System.currentTimeMillis() + VIDEO_SUFFIX;
            String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            if (TextUtils.isEmpty(downloadUrl)) {
                ToastUtils.showShort("视频链接为空");
                return;
            }
            PermissionHelper.requestPermissions(
                    WebBrowActivity.this,
                    PermissionConstants.INSTANCE.storagePermissions(),
                    () -> {
                        ToastUtils.showShort("未授予权限");
                        return Unit.INSTANCE;
                    },
                    (denied) -> {
                        ToastUtils.showShort("权限打开失败");
                        return Unit.INSTANCE;
                    },
                    () -> downloadVideoToAlbum(downloadUrl, dirPath, fileName, it)
            );
        }

        @Override
        public void renderFinish(ParamFromH5Bean renderFinishBean) {
            SplashAnimator.INSTANCE.preLoad(WebBrowActivity.this.preLoadingForInto);
            SplashAnimator.INSTANCE.resetViews(mClFirstLoadContent, mTreeImage, mCatImage);
        }

        @Override
        public void audioRecord(ParamFromH5Bean it) {
            mParam = it;
            mParamForMediaRecorder = it;
            if (!it.getAction().isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PermissionUtils.arePermissionsGranted(WebBrowActivity.this, PermissionConstants.INSTANCE.audioPermissions())) {
                            try {
                                switch (it.getAction()) {
                                    case "begin":
                                        if (mLayoutAudioRecordUtil != null) {
                                            // Success is not reported here; the
                                            // MediaRecordCallback set in onCreate sends it. The
                                            // index callback only moves mRecordStateUtil into its
                                            // recording state.
                                            mLayoutAudioRecordUtil.recordStart((index) -> onRecordStart(index));
                                        }
                                        break;
                                    case "pause":
                                        if (mLayoutAudioRecordUtil != null) {
                                            mLayoutAudioRecordUtil.recordPause((index) -> onRecordPause(index));
                                        }
                                        break;
                                    case "continue":
                                        if (mLayoutAudioRecordUtil != null) {
                                            mLayoutAudioRecordUtil.recordContinue((index) -> onRecordContinue(index));
                                        }
                                        break;
                                    case "done":
                                        if (mLayoutAudioRecordUtil != null) {
                                            mLayoutAudioRecordUtil.recordDone();
                                        }
                                        // done and cancel notify mRecordStateUtil directly,
                                        // because the recorder calls for these two steps take no
                                        // callback.
                                        mRecordStateUtil.doneRecord(WebBrowActivity.this);
                                        break;
                                    case "cancel":
                                        if (mLayoutAudioRecordUtil != null) {
                                            mLayoutAudioRecordUtil.recordCancel();
                                        }
                                        mRecordStateUtil.cancelRecord(WebBrowActivity.this);
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                it.setStatus("fail");
                                backToH5ForRecordStep(it);
                            }
                        } else {
                            it.setStatus("fail");
                            backToH5ForRecordStep(it);
                            // Permission is requested only for "begin". Other actions just report
                            // "fail", since there is no recording to act on.
                            if (it.getAction().equals("begin")) {
                                // 请求权限
                                PermissionHelper.requestPermissions(
                                        WebBrowActivity.this,
                                        PermissionConstants.INSTANCE.audioPermissions(),
                                        () -> {
                                            ToastUtils.showShort("未授予权限");
                                            return Unit.INSTANCE;
                                        },
                                        (denied) -> {
                                            ToastUtils.showShort("权限打开失败");
                                            return Unit.INSTANCE;
                                        },
                                        () -> Unit.INSTANCE
                                );
                            }
                        }
                    }

                    private void onRecordStart(Object it) {
                        mRecordStateUtil.startRecord(WebBrowActivity.this);
                    }

                    private void onRecordPause(Object it) {
                        mRecordStateUtil.pauseRecord(WebBrowActivity.this);
                    }

                    private void onRecordContinue(Object it) {
                        mRecordStateUtil.continueRecord(WebBrowActivity.this);
                    }
                });
            }
        }

        @Override
        public void aiPhotoPicker(ParamFromH5Bean it) {
            mParamForAiPhotoPicker = it;
            showAiPhotoLoading("相机启动中");
            PermissionHelper.requestPermissions(
                    WebBrowActivity.this,
                    PermissionConstants.INSTANCE.cameraPermissions(),
                    () -> {
                        hideAiPhotoLoading();
                        return Unit.INSTANCE;
                    },
                    (denied) -> {
                        hideAiPhotoLoading();
                        return Unit.INSTANCE;
                    },
                    () -> startAiPhotoCamera(it)
            );
        }

        @Override
        public void setBackgroundImage(ParamFromH5Bean it) {
            runOnUiThread(() -> applyBackgroundImage(it));
        }

        @Override
        public void hiKLiveVideoPlay(ParamFromH5Bean it) {
            Intent intent = new Intent(WebBrowActivity.this, SchOnlineActivity.class);
            intent.putExtra("hiKLive", new Gson().toJson(it));
            startActivity(intent);
        }

        @Override
        public void phoneCall(ParamFromH5Bean it) {
            if (it.getPhone().isEmpty()) {
                ToastUtils.showShort("电话号码为空");
                return;
            }
            runOnUiThread(() -> requestCallPermission(it));
        }

        @Override
        @Keep
        public void popViewController(ParamFromH5Bean it) {
            WebBrowActivity.this.finish();
        }

        @Override
        public void cachesAction(ParamFromH5Bean it) {
            runOnUiThread(() -> handleCacheAction(it));
        }

        @Override
        public void logout(ParamFromH5Bean it) {
            mWebBrowPresent.offPushDevice(WebBrowActivity.this);
            backToH5(it);
            OneKeyLoginMobMgr.INSTANCE.startOneKeyLogin(new OneKeyLoginMobMgr.LoginStateListener() {
                @Override
                public void onLoginFailed() {
                    LogUtilHt.d(TAG, "logout-onFailure");
                    gotoPhoneLoginPage();
                    UserInstance.getInstance().logout();
                    PushMessageService.webBrowActivity.finish();
                }

                @Override
                public void onPageOpened() {
                    LogUtilHt.d(TAG, "logout-onPageOpen");
                    UserInstance.getInstance().logout();
                    PushMessageService.webBrowActivity.finish();
                }
            });
        }

        @Override
        public void sendMessage(ParamFromH5Bean it) {
            if (!TextUtils.isEmpty(it.getPhone()) && !TextUtils.isEmpty(it.getText())) {
                Uri uri = Uri.parse("smsto:" + it.getPhone());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", it.getText());
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    backToH5(it);
                } else {
                    ToastUtils.showShort("没有可用的短信应用");
                }
            } else {
                ToastUtils.showShort("参数错误");
            }
        }

        @Override
        public void goMinProgram(ParamFromH5Bean it) {
            if (!TextUtils.isEmpty(it.getAppId()) && !TextUtils.isEmpty(it.getPath()) && !TextUtils.isEmpty(it.getMiniProgramType())) {
                if (mWebBrowPresent != null) {
                    mWebBrowPresent.openWeChatMiniProgram(WebBrowActivity.this, it.getAppId(), it.getPath(), Integer.parseInt(it.getMiniProgramType()));
                }
            } else {
                ToastUtils.showShort("参数错误");
            }
        }

        @Override
        @Keep
        public void filePicker(ParamFromH5Bean it) {
            PermissionHelper.requestPermissions(
                    WebBrowActivity.this,
                    PermissionConstants.INSTANCE.storagePermissions(),
                    () -> {
                        ToastUtils.showShort("未授予权限");
                        return Unit.INSTANCE;
                    },
                    (denied) -> {
                        ToastUtils.showShort("权限打开失败");
                        return Unit.INSTANCE;
                    },
                    () -> openFilePicker(it)
            );
        }

        @Override
        @Keep
        public void cancelSaveVideoToPhotosAlbum(ParamFromH5Bean it) {
            OkGo.getInstance().cancelTag(DOWNLOAD_VIDEO_TAG);
            backToH5(it);
        }

        @Override
        public void previewDocument(ParamFromH5Bean it) {
            if (!it.getFileUrl().isEmpty()) {
                mWebView.loadUrl(it.getFileUrl());
            }
            backToH5(it);
        }

        @Override
        public void requestMicroPhonePermission(ParamFromH5Bean it) {
            if (havePermission(WebBrowActivity.this, Manifest.permission.RECORD_AUDIO)) {
                backToH5ForMicro(it, "true");
            } else {
                backToH5ForMicro(it, "false");
                PermissionHelper.requestPermissions(
                        WebBrowActivity.this,
                        PermissionConstants.INSTANCE.microphonePermissions(),
                        () -> {
                            ToastUtils.showShort("未授予权限");
                            return Unit.INSTANCE;
                        },
                        (denied) -> {
                            ToastUtils.showShort("权限打开失败");
                            return Unit.INSTANCE;
                        },
                        () -> Unit.INSTANCE
                );
            }
        }

        @Override
        @Keep
        public void changeStatusBarBgColor(ParamFromH5Bean it) {
            if (!it.getColor().isEmpty() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                runOnUiThread(() -> applyStatusBarColor(it));
            }
            backToH5(it);
        }

        @Override
        public void takePortraitAndCutout(ParamFromH5Bean it) {
            PermissionHelper.requestPermissions(
                    WebBrowActivity.this,
                    PermissionConstants.INSTANCE.cameraAndStoragePermissions(),
                    () -> {
                        ToastUtils.showShort("未授予权限");
                        return Unit.INSTANCE;
                    },
                    (denied) -> {
                        ToastUtils.showShort("权限打开失败");
                        return Unit.INSTANCE;
                    },
                    () -> takeFaceImage(it)
            );
        }

        // Returns Unit because it is used as the Kotlin grant callback. The result comes back in
        // onActivityResult under REQUEST_CODE_AI_PHOTO.
        private Unit startAiPhotoCamera(ParamFromH5Bean it) {
            hideAiPhotoLoading();
            Intent intent = AiPhotoCameraActivity.createIntent(WebBrowActivity.this, it);
            WebBrowActivity.this.startActivityForResult(intent, REQUEST_CODE_AI_PHOTO);
            return Unit.INSTANCE;
        }

        // Splash views are reset first in every case. Base64 data wins over a URL: it makes the
        // status bar transparent and uses the decoded bitmap as the window background. A URL is
        // loaded by Glide at the decor view's current size and leaves the status bar colour
        // unchanged. With neither, the status bar turns white and the background is removed.
        private void applyBackgroundImage(ParamFromH5Bean it) {
            SplashAnimator.INSTANCE.preLoad(WebBrowActivity.this.preLoadingForInto);
            SplashAnimator.INSTANCE.resetViews(mClFirstLoadContent, mTreeImage, mCatImage);

            if (!TextUtils.isEmpty(it.getBase64Str())) {
                WebBrowActivity.this.getWindow().setStatusBarColor(Color.TRANSPARENT);
                WebBrowActivity.this.getWindow().getDecorView().setBackground(
                        new BitmapDrawable(WebBrowActivity.this.getResources(),
                                PictureFileUtils.decodeBase64ToBitmap(it.getBase64Str()))
                );
            } else if (!TextUtils.isEmpty(it.getDownloadUrl())) {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(WebBrowActivity.this.getApplicationContext())
                        .asBitmap()
                        .load(it.getDownloadUrl())
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>(
                                WebBrowActivity.this.getWindow().getDecorView().getWidth(),
                                WebBrowActivity.this.getWindow().getDecorView().getHeight()) {
                            @Override
                            public void onResourceReady(
                                    Bitmap resource,
                                    Transition<? super Bitmap> transition) {
                                WebBrowActivity.this.getWindow().getDecorView().setBackground(
                                        new BitmapDrawable(WebBrowActivity.this.getResources(), resource));
                            }
                        });
            } else {
                WebBrowActivity.this.getWindow().setStatusBarColor(Color.WHITE);
                WebBrowActivity.this.getWindow().getDecorView().setBackground(null);
            }
        }
    };

    /**
     * "calculate" replies with the current cache size. "clean" empties the internal and external
     * caches, loads the transition page after 400 ms and replies with the new size, then clears
     * history at 600 ms so Back cannot return to pages from before the clean. Other actions are
     * ignored.
     */
    private void handleCacheAction(ParamFromH5Bean it) {
        if (it.getAction().equals("calculate")) {
            // 计算缓存
            WebBrowActivity.this.backToH5ForCache(it);
        } else if (it.getAction().equals("clean")) {
            // 清除缓存
            CleanUtils.cleanInternalCache();
            CleanUtils.cleanExternalCache();

            // Created without a looper argument, so it binds to the calling thread's looper;
            // cachesAction reaches here through runOnUiThread, which makes that the main looper.
            final Handler handler = new Handler();
            handler.postDelayed(
                    () -> reloadTransPage(it),
                    400L
            );

            handler.postDelayed(() -> clearWebHistory(), 600L);
        }
    }

    /**
     * getPageUrlBean() must be non-null here. The reply is sent right after the load starts, so
     * the size it reports is read after the clean.
     */
    private void reloadTransPage(ParamFromH5Bean it) {
        mWebView.loadUrl(UserInstance.getInstance().getPageUrlBean().getTransPage());
        backToH5ForCache(it);
    }

    private void clearWebHistory() {
        mWebView.clearHistory();
    }

    /**
     * The last callback dials once the call permission is granted.
     */
    private void requestCallPermission(ParamFromH5Bean it) {
        PermissionHelper.requestPermissions(
                WebBrowActivity.this,
                PermissionConstants.INSTANCE.callPhonePermissions(),
                () -> {
                    ToastUtils.showShort("未授予权限");
                    return Unit.INSTANCE;
                },
                (denied) -> {
                    ToastUtils.showShort("权限打开失败");
                    return Unit.INSTANCE;
                },
                () -> callPhoneNumber(it)
        );
    }

    /**
     * Dials directly through ACTION_CALL and replies once the dialer activity has been started.
     */
    private Unit callPhoneNumber(ParamFromH5Bean it) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + it.getPhone()));
        startActivity(intent);
        backToH5(it);
        return Unit.INSTANCE;
    }

    /**
     * Passes needLoading false, so the new instance keeps its entry loading layer INVISIBLE.
     */
    private void openWebPage(String path, int showNavButon, int safeAreaAdaptation) {
        start(WebBrowActivity.this, path, showNavButon, safeAreaAdaptation, false);
    }

    /**
     * Gallery with a camera tile. The "count" value caps the selection and defaults to 1 when null
     * or empty; a non-numeric count throws NumberFormatException. The result arrives in
     * onActivityResult under REQUEST_CODE_FILE_CHOOSER.
     */
    private Unit openCameraAndAlbumPicker(ParamFromH5Bean it) {
        PictureSelector.create(WebBrowActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)// 主题样式设置 // 最新版本
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪 true or false
                .cropWH(180, 180)// 裁剪输出大小
                .withAspectRatio(1, 1)// 裁剪比例
                .maxSelectNum(!(it.getCount() == null || it.getCount().isEmpty()) ? Integer.parseInt(it.getCount()) : 1)// 最大图片选择数量
                .glideOverride(160, 160)// 头像海报\缩略图大小
                .forResult(REQUEST_CODE_FILE_CHOOSER);
        return Unit.INSTANCE;
    }

    /**
     * Opens the picker's camera directly. Its result handler reads the size limit from
     * mParamForImagePicker, which imagePicker set before this runs.
     */
    private Unit openCameraForImage() {
        PictureSelector.create(WebBrowActivity.this).openCamera(PictureMimeType.ofImage()).forResult(REQUEST_CODE_TAKE_PHOTO);
        return Unit.INSTANCE;
    }

    /**
     * Same as openCameraAndAlbumPicker but without the camera tile; results share
     * REQUEST_CODE_FILE_CHOOSER.
     */
    private Unit openAlbumImagePicker(ParamFromH5Bean it) {
        PictureSelector.create(WebBrowActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)// 主题样式设置 // 最新版本
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .isCamera(false)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪 true or false
                .cropWH(180, 180)// 裁剪输出大小
                .withAspectRatio(1, 1)// 裁剪比例
                .maxSelectNum(!(it.getCount() == null || it.getCount().isEmpty()) ? Integer.parseInt(it.getCount()) : 1)// 最大图片选择数量
                .glideOverride(160, 160)// 头像海报\缩略图大小
                .forResult(REQUEST_CODE_FILE_CHOOSER);
        return Unit.INSTANCE;
    }

    /**
     * The builder chain ends without forResult. The picker is started by hand below, so the result
     * reaches launcherForVideoPickerChoose, relying on the configuration the chain leaves in
     * PictureSelectionConfig.getInstance().
     */
    private Unit openVideoAlbum() {
        PictureSelector.create(WebBrowActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_white_style)// 主题样式设置 // 最新版本
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(false)// 是否压缩 true or false
                .minimumCompressSize(200)// 小于200kb的图片不压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(0, 0)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true);// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
        // Set on the shared config after the chain, so it overrides whatever the chain put there.
        PictureSelectionConfig.getInstance().limitVideoChooseNum = false;
        Intent intent = new Intent(WebBrowActivity.this, PictureSelectorActivity.class);
        launcherForVideoPickerChoose.launch(intent);
        return Unit.INSTANCE;
    }

    /**
     * The duration comes in seconds and is multiplied by 1000 for the camera: "60" becomes 60000
     * ms. A null or empty duration stops with a toast. The recorded file path returns through
     * launcherForVideoPickerSelf.
     */
    private Unit openVideoCamera(ParamFromH5Bean it) {
        if (it.getDuration() == null || it.getDuration().isEmpty()) {
            ToastUtils.showShort("duration参数缺失");
        } else {
            Intent intent = new Intent(WebBrowActivity.this, CameraMixActivity.class);
            //关键的build
            intent.putExtras(CameraMixActivity.createBundle(Long.parseLong(it.getDuration()) * 1000, CameraMode.VIDEO, "", false));
            launcherForVideoPickerSelf.launch(intent);
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns through onActivityResult with REQUEST_PICK_FILE, where updateFileAndBack checks size
     * and type against this stored request.
     */
    private Unit openFilePicker(ParamFromH5Bean it) {
        mParamForFilePicker = it;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_PICK_FILE);
        return Unit.INSTANCE;
    }

    /**
     * Each progress callback sends a whole-number percentage: fraction 0.456 becomes "45". On
     * success the media scanner is asked to index the file so it shows in the gallery. Errors
     * produce no reply.
     */
    private Unit downloadVideoToAlbum(String videoUrl, String destFileDir, String destFileName, ParamFromH5Bean it) {
        OkGo.<File>get(videoUrl).tag(DOWNLOAD_VIDEO_TAG)
                .execute(new FileCallback(destFileDir, destFileName) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        String downloadProgress = "" + (int) (progress.fraction * 100);
                        backToH5ForVideoDownloadProgress(it, downloadProgress);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        String absolutePath = response.body().getAbsolutePath();
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{absolutePath}, null, null);
                    }

                    @Override
                    public void onError(Response<File> response) {
                    }
                });
        return Unit.INSTANCE;
    }

    /**
     * Non-empty Base64 is saved directly; otherwise the download URL goes to doSaveImgUrl. Both
     * paths answer through mParamForSaveImageToPhotosAlbum, which saveImageToPhotosAlbum set just
     * before.
     */
    private Unit saveImageFromBase64OrUrl(ParamFromH5Bean it) {
        if (it.getBase64Str() != null && !it.getBase64Str().isEmpty()) {
            FileUtils.saveImageByBase64(it.getBase64Str(), WebBrowActivity.this, new ActionCall() {
                @Override
                public void invoke(Object o) {
                    backToH5ForSaveImageToPhotosAlbum(mParamForSaveImageToPhotosAlbum);
                }
            });
        } else {
            doSaveImgUrl(it.getDownloadUrl());
        }
        return Unit.INSTANCE;
    }

    /**
     * The presenter callback passes the upload result to onFileUploaded together with the original
     * request.
     */
    private Unit uploadBase64File(ParamFromH5Bean it) {
        mWebBrowPresent.uploadBase64Image(WebBrowActivity.this, it.getBase64Str(), it.getFileName(), (bean) -> {
            onFileUploaded(it, bean);
        });
        return Unit.INSTANCE;
    }

    /**
     * bean.toString() needs a non-null bean from the presenter; backToH5ForFile itself sends
     * nothing for a null bean.
     */
    private void onFileUploaded(ParamFromH5Bean it, UploadResultBean bean) {
        LogUtilHt.d("bean:" + bean.toString());
        backToH5ForFile(it, bean, "uploadImage");
    }

    /**
     * Request code 222 is matched literally in onActivityResult. The stored request later supplies
     * the upload URL and extra parameters. NAME, CLASS, TYPE and SIZE are copied from the request
     * into the camera's extras.
     */
    private Unit takeFaceImage(ParamFromH5Bean it) {
        mParamForTakeFaceImg = it;
        Bundle extra = new Bundle();
        extra.putString("NAME", it.getName());
        extra.putString("CLASS", it.getGrade());
        extra.putString("TYPE", it.getType());
        extra.putString("SIZE", it.getSize());
        WXCameraActivity_header.launch(WebBrowActivity.this, 222, CaptureLayout_header.BUTTON_STATE_ONLY_CAPTURE, null, extra,true, HttpConstants.COLLECT_HEAD);
        return Unit.INSTANCE;
    }

    /**
     * Wraps downloadImgByUrl in a Unit-returning function for the Kotlin grant callback.
     */
    private Unit downloadImageByUrl(ParamFromH5Bean it) {
        downloadImgByUrl(it);
        return Unit.INSTANCE;
    }

    private void applyStatusBarColor(ParamFromH5Bean it) {
        int color = Color.parseColor(it.getColor());
        WebBrowActivity.this.getWindow().setStatusBarColor(color);
    }

    /**
     * Read-modify-write, so only the light-status-bar bit changes and the other system UI flags
     * survive. Clearing the bit gives light icons.
     */
    private void clearLightStatusBarFlag() {
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Setting the bit gives dark icons; the other system UI flags are kept.
     */
    private void setLightStatusBarFlag() {
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Applies the same custom-URL override as launch. The navigation and safe-area extras are read
     * back in onCreate under the same keys.
     */
    public static void start(Context context, String url, int showNavButon, int safeAreaAdaptation, boolean needLoading) {
        url = !TextUtils.isEmpty(SPUtils.getInstance("device").getString("KEY_CUSTOM_URL")) ? SPUtils.getInstance("device").getString("KEY_CUSTOM_URL") : url;
        Intent intent = new Intent(context, WebBrowActivity.class);
        intent.putExtra(BaseConstants.INSTANCE.getURL(), url);
        intent.putExtra(EXTRA_SHOW_NAV_BUTTON, showNavButon);
        intent.putExtra(EXTRA_SAFE_AREA_ADAPTATION, safeAreaAdaptation);
        intent.putExtra(KEY_NEED_LOADING, needLoading);
        context.startActivity(intent);
    }

    /**
     * Inner class so it can reach the loading views, timeout helpers and isInBackGround of the
     * enclosing activity.
     */
    public class MyWebClient extends WebViewClient {

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        /**
         * Records the URL, cancels the timeout and hides both spinner and overlay. preLoading is
         * bound in onCreate before this client is installed, so it is non-null here.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            LogUtilHt.d("加载url-完毕:" + url);
            if (!TextUtils.isEmpty(url)) {
                mCurrentPageUrl = url;
            }
            cancelLoadingTimeout();
            preLoading.setVisibility(View.GONE);
            if (reloadOverlay != null) {
                reloadOverlay.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            LogUtilHt.d("加载url-开始:" + url);
            if (!TextUtils.isEmpty(url)) {
                mCurrentPageUrl = url;
            }
            if (reloadOverlay != null) {
                reloadOverlay.setVisibility(View.GONE);
            }
            preLoading.setVisibility(View.VISIBLE);
            scheduleLoadingTimeout();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (isInBackGround) {
                finishAffinity();
                Process.killProcess(Process.myPid());
                System.exit(0);
            } else {
                gotoUrl(UserInstance.getInstance().getPageUrlBean().getTransPage());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            if (url.contains("wx.tenpay.com")) {
                // 1. 添加请求头（微信支付验证渠道来源）
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://app.school.example");
                view.loadUrl(url, extraHeaders);
                return true;
            }

            // 微信支付跳转链接，交给微信处理
            if (url.contains("weixin://wap/pay?")) {
                CommonUtils.checkWechatInstalled((Activity) view.getContext(), (ShareSDKCallback<Boolean>) installed -> {
                    if (installed) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } else {
                        ToastUtils.showShort("请先安装微信");
                        view.goBack();
                    }
                });
                return true;
            }

            if(url.contains("alipays://platformapi/startApp?")){
                Intent intent = null;
                try {
                    intent = view.getContext().getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                    if (intent == null) {
                        //未安装支付宝APP
                    } else {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        view.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // 其他普通URL
            view.loadUrl(url);
            return false;
        }
    }

    /**
     * The WebView is captured in a local so the delayed task uses the same instance. History is
     * cleared 1 s after the load starts, giving the new page time to become the current entry,
     * which clearHistory keeps.
     */
    public void gotoUrl(String url) {
        WebView webView = mWebView;
        if (webView != null) {
            webView.loadUrl(url);
            new Handler(getMainLooper()).postDelayed(() -> webView.clearHistory(), 1000L);
        }
    }

    /**
     * Divides by the system display density and rounds half up. For 80 px at density 3.0, 26.67 +
     * 0.5 truncates to 27.
     */
    public static int px2dp(float pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Reads the platform dimen "status_bar_height" in pixels. Returns 0 when the resource id is
     * not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 发送URL請求
     *
     * @param url
     */
    public void addUrl(String url) {
        // Does nothing until onCreate has bound mWebView.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * False whenever mWebView is null or has no back entry.
     */
    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    /**
     * Returns true only when a back step was actually taken, so callers can fall back to other
     * handling.
     */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void gotoBindFail(String wechatName) {
        Intent intent = new Intent(this, BindingFailActivity.class);
        intent.putExtra("wechatName", wechatName);
        startActivity(intent);
    }

    /**
     * Passes the page URL used for diagnostics. CLEAR_TOP with SINGLE_TOP reuses a
     * NetworkErrorActivity already in the task instead of stacking a second one on repeated
     * disconnect events.
     */
    public void gotoNetworkError() {
        Intent intent = new Intent(this, NetworkErrorActivity.class);
        intent.putExtra("extra_page_url", getDiagnosticsPageUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Reads the page URL from the binding request, so mParamForWechatBinding must have been set by
     * accountBinding.
     */
    public void gotoOneKeyBindPage(String thirdIdCredential) {
        Bundle bundle = new Bundle();
        bundle.putString("THIRD_ID_CREDENTIAL", thirdIdCredential);
        bundle.putString("BIND_BY_H5_URL", mParamForWechatBinding.getPageUrl());
        Intent intent = new Intent(this, OneKeyBindActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Finishes this page before opening login. gotoPhoneLoginPage below keeps this page in the
     * stack.
     */
    public void gotoPhoneLoginActivity() {
        finish();
        startActivity(new Intent(this, PhoneLoginActivity.class));
    }

    public void gotoPhoneLoginPage() {
        startActivity(new Intent(this, PhoneLoginActivity.class));
    }

    /**
     * Starts the splash entrance on the entry-layer views bound in onCreate.
     */
    public void setupPreloadingAnimations() {
        SplashAnimator.INSTANCE.startEntrance(this, mClFirstLoadContent, mTreeImage, mCatImage);
    }

    /**
     * Request codes must be distinct because onActivityResult routes on them. The face-capture
     * flow uses a literal 222, which must not collide with these.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 1001;
    private static final int REQUEST_PICK_FILE = 1002;
    private static final int REQUEST_CODE_FILE_CHOOSER_ORIGINAL = 1003;
    private static final int REQUEST_CODE_TAKE_PHOTO = 1005;
    private static final int REQUEST_CODE_AI_PHOTO = 1006;
    /**
     * Default compression target of 1 MiB for a single AI photo when the request gives no size.
     */
    private static final int AI_PHOTO_DEFAULT_COMPRESS_SIZE = 1024 * 1024;
    /**
     * Each batch photo is compressed to at most this many bytes before upload.
     */
    private static final int AI_PHOTO_COMPOSITION_UPLOAD_MAX_BYTES = 1024 * 1024;
    /**
     * Base64 chunk length of 102,400 characters. A 250,000-character string splits into 102,400,
     * 102,400 and 45,200.
     */
    private static final int AI_PHOTO_CHUNK_SIZE = 100 * 1024;
    private static final String VIDEO_SUFFIX = ".mp4";
    /**
     * Static and shared by every instance. Set by wxH5Pay and consumed and cleared by onResume.
     */
    private static String wxPayJumpUrlAfterPay;

    /**
     * At most one of these two is set per chooser session. clearUploadMessage passes null to
     * whichever is left, which releases the WebView's pending chooser.
     */
    private ValueCallback<Uri> mUploadCallBack;
    private ValueCallback<Uri[]> mUploadCallBackAboveL;
    /**
     * Output file for a capture started from showFileChooser, checked again in onActivityResult
     * when the chooser returns no Uri.
     */
    private String mCameraFilePath;
    /**
     * The one loading popup for AI photo work; showAiPhotoLoading replaces it and
     * hideAiPhotoLoading dismisses it.
     */
    private LoadingPopupView mLoadingPopupView;
    /**
     * Set in onStop and cleared in onResume. onReceivedError uses it to choose between ending the
     * process and loading the transition page.
     */
    private boolean isInBackGround = false;

    @Keep
    private void safeEvaluateJavaScriptString(String jsCode) {
        runOnUiThread(() -> {
            // 脚本内容可能带有登录凭证，不写入日志
            mWebView.evaluateJavascript("javascript:" + jsCode, (value) -> {
                LogUtilHt.d("info", "传给H5的信息  ,  s-->" + value);
            });
        });
    }

    @Keep
    private void backToH5(ParamFromH5Bean it) {
        if (!it.getPageUrl().isEmpty()) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl(it.getPageUrl());
            reply.setAction(it.getAction());
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    @Keep
    private void backToH5ForImagePicker(ParamFromH5Bean it, String images) {
        if (!it.getPageUrl().isEmpty()) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl(it.getPageUrl());
            reply.setMethod("imagePicker");
            reply.setImages(images);
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    @Keep
    private void backToH5ForAIPhotoPicker(ParamFromH5Bean it, String base64Str, String index, String imgType, String imgIndex, String imgCount) {
        if (!(it.getPageUrl() == null || it.getPageUrl().isEmpty())) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl(it.getPageUrl());
            reply.setMethod("aiPhotoPicker");
            reply.setIndex(index);
            reply.setType("1");
            reply.setBase64Str(base64Str);
            reply.setImgIndex(imgIndex);
            reply.setImgCount(imgCount);
            reply.setImgType(imgType);
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    @Keep
    private void backToH5ForAiPhotoPickerFileIds(ParamFromH5Bean it, String fileIds, String imgType, String imgCount) {
        if (!(it.getPageUrl() == null || it.getPageUrl().isEmpty())) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl(it.getPageUrl());
            reply.setMethod("aiPhotoPicker");
            reply.setFileIds(fileIds);
            reply.setImgType(imgType);
            reply.setImgCount(imgCount);
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    /**
     * Sends one chunk per main-loop message and reposts itself, so other UI work can run between
     * chunks while order is kept. With three chunks the page receives indices "0", "1" and "2",
     * then "-1" with empty data, and the popup is hidden.
     */
    private void deliverAIPhotoBase64ChunksToH5(ParamFromH5Bean it, String imgType, String imgIndex, String imgCount, List<String> base64Chunks) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array so the anonymous Runnable can advance the counter, since captured
        // locals must be effectively final.
        final int[] index = {0};
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (index[0] >= base64Chunks.size()) {
                    backToH5ForAIPhotoPicker(it, "", "-1", imgType, imgIndex, imgCount);
                    hideAiPhotoLoading();
                } else {
                    backToH5ForAIPhotoPicker(it, base64Chunks.get(index[0]),
                            String.valueOf(index[0]), imgType, imgIndex, imgCount);
                    index[0]++;
                    handler.post(this);
                }
            }
        });
    }

    /**
     * Splits on a worker thread and hands the list to the main-looper sender. imgIndex "0" and
     * imgCount "1" are fixed because this path carries a single photo.
     */
    private void passAIPhotoBase64ToH5(String base64Str, ParamFromH5Bean it, String imgType) {
        new Thread(() -> {
            try {
                ArrayList<String> base64Chunks = new ArrayList<>();
                int pos = 0;
                int strLength = base64Str.length();
                while (pos < strLength) {
                    int end = Math.min(pos + AI_PHOTO_CHUNK_SIZE, strLength);
                    base64Chunks.add(base64Str.substring(pos, end));
                    pos = end;
                }
                deliverAIPhotoBase64ChunksToH5(it, imgType, "0", "1", base64Chunks);
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    hideAiPhotoLoading();
                    ToastUtils.showShort("图片压缩失败");
                });
            }
        }).start();
    }

    /**
     * Compresses every photo into the cache directory on a worker thread. Any IOException stops
     * the whole batch with a toast, so nothing is uploaded; otherwise the uploads start back on
     * the UI thread.
     */
    private void passAIPhotoFileIdsToH5(List<String> photoPaths, ParamFromH5Bean it, String imgType) {
        showAiPhotoLoading("上传中");
        new Thread(() -> {
            try {
                ArrayList<String> compressedFiles = new ArrayList<>();
                for (int i = 0; i < photoPaths.size(); i++) {
                    compressedFiles.add(ImageUtils.compressImageToFile(
                            photoPaths.get(i), AI_PHOTO_COMPOSITION_UPLOAD_MAX_BYTES, getCacheDir()));
                }
                runOnUiThread(() -> uploadCompositionCompressedInParallel(compressedFiles, it, imgType));
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    hideAiPhotoLoading();
                    ToastUtils.showShort("图片压缩失败");
                });
            }
        }).start();
    }

    /**
     * Starts every upload at once. fileIds keeps input order whatever order the uploads finish in:
     * with completions 2, 0, 1 the reply still reads "id0,id1,id2". An empty list just hides the
     * popup without replying.
     */
    private void uploadCompositionCompressedInParallel(List<String> files, ParamFromH5Bean it, String imgType) {
        int total = files.size();
        if (total == 0) {
            hideAiPhotoLoading();
            return;
        }
        final String[] fileIds = new String[total];
        final AtomicInteger done = new AtomicInteger(0);
        final AtomicBoolean failed = new AtomicBoolean(false);
        // compareAndSet lets only the first failure hide the popup and toast; later failures and
        // any success that arrives afterwards are ignored.
        Runnable onFail = () -> {
            if (failed.compareAndSet(false, true)) {
                hideAiPhotoLoading();
                ToastUtils.showShort("上传失败，请重试");
            }
        };
        for (int i = 0; i < total; i++) {
            final int idx = i;
            mWebBrowPresent.uploadImageWithCallback(this, files.get(i),
                    "10083", (uploadResultBean) -> {
                        if (failed.get()) {
                            return;
                        }
                        if (uploadResultBean == null || TextUtils.isEmpty(uploadResultBean.getFileId())) {
                            onFail.run();
                            return;
                        }
                        fileIds[idx] = uploadResultBean.getFileId();
                        // Atomic counter, so exactly one callback sees total and sends the joined
                        // ids.
                        if (done.incrementAndGet() == total) {
                            hideAiPhotoLoading();
                            StringBuilder fileIdBuilder = new StringBuilder();
                            for (int j = 0; j < total; j++) {
                                if (j > 0) fileIdBuilder.append(",");
                                fileIdBuilder.append(fileIds[j]);
                            }
                            backToH5ForAiPhotoPickerFileIds(it, fileIdBuilder.toString(),
                                    imgType, String.valueOf(total));
                        }
                    }, false, onFail);
        }
    }

    /**
     * Sends null before clearing, so the WebView's pending chooser call finishes instead of
     * waiting for ever.
     */
    private void clearUploadMessage() {
        if (mUploadCallBack != null) {
            mUploadCallBack.onReceiveValue(null);
            mUploadCallBack = null;
        }
        if (mUploadCallBackAboveL != null) {
            mUploadCallBackAboveL.onReceiveValue(null);
            mUploadCallBackAboveL = null;
        }
    }

    /**
     * True only when every listed permission is granted; an empty list also gives true.
     */
    private boolean havePermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dismisses any existing popup first, so only one is ever shown. Callable from worker threads
     * because all view work is posted to the UI thread.
     */
    private void showAiPhotoLoading(String title) {
        runOnUiThread(() -> {
            if (mLoadingPopupView != null) {
                mLoadingPopupView.dismiss();
            }
            mLoadingPopupView = new XPopup.Builder(WebBrowActivity.this)
                    .asLoading(title);
            mLoadingPopupView.show();
        });
    }

    /**
     * Posted to the UI thread for the same reason. The field keeps the dismissed popup until the
     * next show replaces it.
     */
    private void hideAiPhotoLoading() {
        runOnUiThread(() -> {
            if (mLoadingPopupView != null) {
                mLoadingPopupView.dismiss();
            }
        });
    }

    /**
     * Sends "true" or "false" as a string. Unlike most helpers it does not check the page URL
     * first.
     */
    private void backToH5ForMicro(ParamFromH5Bean it, String granted) {
        ParamToH5Bean reply = new ParamToH5Bean();
        reply.setPageUrl(it.getPageUrl());
        reply.setMethod("requestMicroPhonePermission");
        reply.setGranted(granted);
        String json = new Gson().toJson(reply);
        safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
    }

    @Keep
    private void backToH5ForFile(ParamFromH5Bean it, UploadResultBean bean, String method) {
        if (!it.getPageUrl().isEmpty() && bean != null) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl(it.getPageUrl());
            reply.setMethod(method);
            reply.setFileId(bean.getFileId());
            reply.setName(bean.getName());
            reply.setSize(bean.getSize());
            reply.setSuffix(bean.getSuffix());
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    @Keep
    private void backToH5ForRecordStep(ParamFromH5Bean it) {
        if (!it.getPageUrl().isEmpty() && !it.getAction().equals("done")) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl(it.getPageUrl());
            reply.setMethod("audioRecord");
            reply.setAction(it.getAction());
            reply.setStatus(it.getStatus());
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    @Keep
    private void backToH5ForSaveImageToPhotosAlbum(ParamFromH5Bean it) {
        if (!it.getPageUrl().isEmpty()) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl(it.getPageUrl());
            reply.setMethod("saveImageToPhotosAlbum");
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    @Keep
    private void backToH5ForVideoDownloadProgress(ParamFromH5Bean it, String progress) {
        if (!it.getPageUrl().isEmpty()) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl(it.getPageUrl());
            reply.setProgress(progress);
            reply.setMethod("saveVideoToPhotosAlbum");
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    @Keep
    private void backToH5ForUrlImageToBase64(ParamFromH5Bean it, String base64Str) {
        if (!it.getPageUrl().isEmpty()) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl(it.getPageUrl());
            reply.setMethod("urlImageToBase64");
            reply.setBase64Str(base64Str);
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    /**
     * The reported size is measured only on the app's internal cache directory and formatted
     * through CommonUtils.formatMoney.
     */
    private void backToH5ForCache(ParamFromH5Bean it) {
        if (!it.getPageUrl().isEmpty()) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl(it.getPageUrl());
            reply.setMethod("cachesAction");
            reply.setCacheSize(CommonUtils.formatMoney(com.blankj.utilcode.util.FileUtils.getSize(Utils.getApp().getCacheDir())));
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    @Keep
    private void backToH5ForOpenAIVIP(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) return;
        ParamToH5Bean bean = new ParamToH5Bean();
        bean.setPageUrl(pageUrl);
        bean.setMethod("openAIVIP");
        String json = new Gson().toJson(bean);
        safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
    }

    @Keep
    private void backToH5ForAudio(ParamFromH5Bean it, String method, String base64Str) {
        if (!it.getPageUrl().isEmpty()) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl(it.getPageUrl());
            reply.setMethod(method);
            reply.setAction(it.getAction());
            reply.setBase64Str(base64Str);
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    /**
     * Always sends action "volume" and skips the page-URL check; the volume listener calls it only
     * when a recorder request exists.
     */
    private void backToH5ForMediaRecorder(ParamFromH5Bean it, String method, String volume) {
        ParamToH5Bean reply = new ParamToH5Bean();
        reply.setPageUrl(it.getPageUrl());
        reply.setMethod(method);
        reply.setAction("volume");
        reply.setVolume(volume);
        String json = new Gson().toJson(reply);
        safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
    }

    @Keep
    private void backToH5ForWechatBinding(ParamFromH5Bean it) {
        if (!it.getPageUrl().isEmpty()) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl(it.getPageUrl());
            reply.setMethod("accountBinding");
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    /**
     * body must be non-null; it supplies the two face feature values and the file id.
     */
    private void backToH5ForTakeFaceImg(ParamFromH5Bean it, UploadFaceImgResultBean body) {
        ParamToH5Bean reply = new ParamToH5Bean();
        reply.setPageUrl(it.getPageUrl());
        reply.setMethod("takePortraitAndCutout");
        reply.setArcfaceFeature(body.getArcfaceFeature());
        reply.setFileId(body.getFileId());
        reply.setJulonfaceFeature(body.getJulonfaceFeature());
        String json = new Gson().toJson(reply);
        safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
    }

    /**
     * Heights are converted to dp with px2dp. isRelease is "0" in debug builds and "1" otherwise;
     * isVerifyPass is always "1".
     */
    private void backToH5ForSystemInfo(ParamFromH5Bean it) {
        ParamToH5Bean reply = new ParamToH5Bean();
        reply.setPageUrl(it.getPageUrl());
        reply.setMethod("getSystemInfo");
        reply.setStatusBarHeight(px2dp(getStatusBarHeight(WebBrowActivity.this)));
        reply.setWebviewHeight(px2dp(mWebView.getHeight()));
        reply.setIsRelease(UrlStateUtils.INSTANCE.isDebug() ? "0" : "1");
        reply.setIsVerifyPass("1");
        reply.setVersion(mWebBrowPresent.getVersionName(WebBrowActivity.this));
        String json = new Gson().toJson(reply);
        safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
    }

    /**
     * Calls triggerGoBackByNative rather than triggerByNative and carries no page URL, leaving the
     * page to decide what Back means.
     */
    private void backToH5ForGoBack() {
        ParamToH5Bean reply = new ParamToH5Bean();
        reply.setMethod("goBack");
        String json = new Gson().toJson(reply);
        safeEvaluateJavaScriptString("triggerGoBackByNative('" + json + "')");
    }

    /**
     * The push payload string is nested inside the reply's param field, so it is JSON-encoded
     * twice by the time it reaches the page.
     */
    private void backToH5ForPush(String jsonParams) {
        ParamToH5Bean paramToFConnectBean = new ParamToH5Bean();
        paramToFConnectBean.setMethod("push");
        paramToFConnectBean.setParam(jsonParams);
        String json = new Gson().toJson(paramToFConnectBean);
        safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
    }

    /**
     * Spins the page-load icon a full turn around its own centre every 2 seconds at constant
     * speed, without end.
     */
    private void initAnim() {
        ImageView img_loading = findViewById(R.id.icon_loading_h5);
        float fromDegrees = 0f;
        float toDegrees = 360f;
        int pivotXType = Animation.RELATIVE_TO_SELF;
        float pivotXValue = 0.5f;
        //是转动轴点的x坐标的伸缩模式
        int pivotYType = Animation.RELATIVE_TO_SELF;
        float pivotYValue = 0.5f;
        //是指转动轴点的y坐标的伸缩模式

        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                pivotXType, pivotXValue, pivotYType,
                pivotYValue);
        animation.setDuration(2000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(-1);//设置重复次数 ，-1为无限循环
        img_loading.startAnimation(animation);
    }

    /**
     * The request runs on the UI thread, and the listener receives the one combined grant result.
     * An error emits nothing, so the listener is not called in that case.
     */
    private void askForPermissions(PermissionResultListener listener, String... permissions) {
        runOnUiThread(() -> {
            new RxPermissions(this).request(permissions).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean granted) {
                    if (listener != null) listener.onResult(granted);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        });
    }

    /**
     * Callback for askForPermissions; result is true only when every requested permission was
     * granted.
     */
    public interface PermissionResultListener {
        void onResult(boolean result);

    }

    @Override
    public void onBackPressed() {
        if (showNavButon == 1) {
            handleNavBack();
        } else {
            backToH5ForGoBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Both flags default to 0 when launched through launch or launchByHtml, which do not set
        // them.
        showNavButon = getIntent().getIntExtra(EXTRA_SHOW_NAV_BUTTON, 0);
        safeAreaAdaptation = getIntent().getIntExtra(EXTRA_SAFE_AREA_ADAPTATION, 0);
        // Applied before the views are bound, so the window already fits the system bars when the
        // nav layout is shown.
        if (showNavButon == 1) {
            applyWhiteStatusBarForNav();
        }

        // Each registration here is undone in onDestroy: activity tracking, the network callback
        // and EventBus.
        MyActivityManager.getInstance().addActivity(this);
        mNetworkMonitor = new NetworkMonitor(this);
        mNetworkMonitor.registerCallback();
        mLayoutAudioRecordUtil = new LayoutAudioRecordUtil(this);
        EventBus.getDefault().register(this);
        // Built from the activity that owns this context; RxPermissions must be created during
        // onCreate.
        mRxPermissions = new RxPermissions((FragmentActivity) ActivityUtils.getActivityByContext(WebBrowActivity.this));
        mWebView = findViewById(R.id.web_view);
        layoutNav = findViewById(R.id.layoutNav);
        tvNavTitle = findViewById(R.id.tvNavTitle);
        contentContainer = findViewById(R.id.contentContainer);
        preLoadingForInto = findViewById(R.id.preLoadingForFirstInto);
        mButtonTest = findViewById(R.id.btnClick);
        preLoading = findViewById(R.id.pre_loading);
        reloadOverlay = findViewById(R.id.reload_overlay);
        mClFirstLoadContent = findViewById(R.id.web_load_bg_content);
        mTreeImage = findViewById(R.id.web_load_bg_tree);
        mCatImage = findViewById(R.id.web_load_bg_cat);

        if (showNavButon == 1) {
            layoutNav.setVisibility(View.VISIBLE);
        }
        // Listeners are attached even while the nav layout is hidden; they only matter when
        // showNavButon is 1.
        findViewById(R.id.btnNavBack).setOnClickListener(v -> handleNavBack());
        findViewById(R.id.btnNavClose).setOnClickListener(v -> finish());
        findViewById(R.id.reload_overlay_refresh_btn).setOnClickListener(v -> reloadPageAndUploadDiagnostics());

        // Without the flag the content is not padded, leaving any bar handling to the page.
        if (safeAreaAdaptation == 1 && contentContainer != null) {
            // 底部留出系统栏高度
            ViewCompat.setOnApplyWindowInsetsListener(contentContainer, WebBrowInsetsListener.INSTANCE);
            ViewCompat.requestApplyInsets(contentContainer);
        }
        initAnim();
        // Clears the custom-URL override for the next launch only; the page already loaded is
        // unchanged. The button is visible only while an override exists.
        mButtonTest.setOnClickListener(v -> SPUtils.getInstance("device").put("KEY_CUSTOM_URL", ""));
        if (!TextUtils.isEmpty(SPUtils.getInstance("device").getString("KEY_CUSTOM_URL"))) {
            mButtonTest.setVisibility(View.VISIBLE);
        } else {
            mButtonTest.setVisibility(View.GONE);
        }
        // Runs when the recorder produces an mp3 path and answers through mParam. callBackType
        // "base64" returns the file as Base64; otherwise the file is uploaded and the reply
        // carries its upload details. A null or empty path is only logged.
        mLayoutAudioRecordUtil.setMp3FileUrlClick((str) -> {
            if (str == null) {
                LogUtilHt.d("LogUtilHt", "路径为空");
                return;
            }
            LogUtilHt.d("LogUtilHt", "路径为" + str);
            if (!TextUtils.isEmpty(str)) {
                if (!TextUtils.isEmpty(mParam.getCallBackType()) && mParam.getCallBackType().equals("base64")) {
                    String result = FileUtils.transFileToBase64(str);
                    if (!TextUtils.isEmpty(result)) {
                        backToH5ForAudio(mParam, "audioRecord", result);
                    } else {
                        ToastUtils.showShort("录音文件转化失败");
                        LogUtilHt.d("录音文件转化失败");
                    }
                } else {
                    mWebBrowPresent.uploadImage(WebBrowActivity.this, str, "10083", (uploadResultBean) -> {
                        backToH5ForFile(mParam, uploadResultBean, "audioRecord");
                        LogUtilHt.d("bean:" + uploadResultBean.toString());
                    });
                }
            }
        });

        // Forwards volume only after an audio request has set mParamForMediaRecorder.
        mRecordStateUtil.setVolumeListener(new RecordStateUtil.VolumeListener() {
                                     @Override
                                     public void onVolumeChanged(String volume) {
                                         if (mParamForMediaRecorder != null)
                                             backToH5ForMediaRecorder(mParamForMediaRecorder, "audioRecord", volume);
                                     }
                                 }
        );
        // Each recorder step reports "success" with mParam's current action. When that action is
        // "done", backToH5ForRecordStep drops the reply.
        mLayoutAudioRecordUtil.setMediaRecordCallback(new LayoutAudioRecordUtil.MediaRecordCallback() {
            @Override
            public void onStart() {
                mParam.setStatus("success");
                backToH5ForRecordStep(mParam);
            }

            @Override
            public void onPause() {
                mParam.setStatus("success");
                backToH5ForRecordStep(mParam);
            }

            @Override
            public void onContinue() {
                mParam.setStatus("success");
                backToH5ForRecordStep(mParam);
            }

            @Override
            public void onDone() {
                mParam.setStatus("success");
                backToH5ForRecordStep(mParam);
            }

            @Override
            public void onCancel() {
                mParam.setStatus("success");
                backToH5ForRecordStep(mParam);
            }
        });

        // Installed before the client, so image long-press works from the first load.
        setWebImageLongClickListener();
        mWebView.setWebViewClient(new MyWebClient());
        WebSettings webSettings = mWebView.getSettings();

        // LOAD_NO_CACHE makes every navigation go to the network. File URLs may not read other
        // file or cross-origin content. The NORMAL layout algorithm set here is replaced by
        // NARROW_COLUMNS after the extension block.
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webSettings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Extension settings exist only when getSettingsExtension() returns non-null; otherwise
        // this block is skipped and only the standard settings apply.
        if (mWebView.getSettingsExtension() != null) {
            mWebView.getSettingsExtension().setAcceptCookie(true);
            mWebView.getSettingsExtension().setARModeEnable(true);
            mWebView.getSettingsExtension().setAutoDetectToOpenFitScreenEnabled(true);
            mWebView.getSettingsExtension().setAutoRecoredAndRestoreScaleEnabled(true);
            mWebView.getSettingsExtension().setBlockLocalAddressEnable(false);
            mWebView.getSettingsExtension().setContentCacheEnable(true);
            mWebView.getSettingsExtension().setDayOrNight(true);
            mWebView.getSettingsExtension().setDisplayCutoutEnable(true);
            mWebView.getSettingsExtension().setEnableUnderLine(true);
            mWebView.getSettingsExtension().setFirstScreenDetect(true);
            mWebView.getSettingsExtension().setFirstScreenSoftwareTextureDraw(true);
            mWebView.getSettingsExtension().setFitScreen(true);
            mWebView.getSettingsExtension().setForcePinchScaleEnabled(true);
            mWebView.getSettingsExtension().setImageScanEnable(true);
            mWebView.getSettingsExtension().setImgAsDownloadFile(true);
            mWebView.getSettingsExtension().setIsViewSourceMode(true);
            mWebView.getSettingsExtension().setJavaScriptOpenWindowsBlockedNotifyEnabled(false);
            mWebView.getSettingsExtension().setJSPerformanceRecordEnable(true);
            mWebView.getSettingsExtension().setOnContextMenuEnable(true);
            mWebView.getSettingsExtension().setOnlyDomTreeBuild(false);
            mWebView.getSettingsExtension().setPageSolarEnableFlag(true);
            mWebView.getSettingsExtension().setPreFectch(true);
            mWebView.getSettingsExtension().setPreFectchEnableWhenHasMedia(true);
            mWebView.getSettingsExtension().setReadModeWebView(true);
            mWebView.getSettingsExtension().setRecordRequestEnabled(true);
            mWebView.getSettingsExtension().setRememberScaleValue(true);
            mWebView.getSettingsExtension().setSelectionColorEnabled(true);
            mWebView.getSettingsExtension().setShouldRequestFavicon(true);
            mWebView.getSettingsExtension().setShouldTrackVisitedLinks(true);
            mWebView.getSettingsExtension().setSmartFullScreenEnabled(true);
            mWebView.getSettingsExtension().setTextDecorationUnlineEnabled(true);
            mWebView.getSettingsExtension().setUseQProxy(true);
            mWebView.getSettingsExtension().setWapSitePreferred(true);
            mWebView.getSettingsExtension().setWebViewInBackground(false);
        }
        // Later than the NORMAL call above, so NARROW_COLUMNS is the layout algorithm in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Exposes mJsCall to the page as the global object js_yy; the bridge methods the page
        // calls land in the JsCall handlers above.
        mWebView.addJavascriptInterface(new TsJavascriptInterface(mJsCall, this), "js_yy");
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Empty override without super, so full-screen custom view requests from the page are
            // not shown.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            }

            @Override
            public void onHideCustomView() {
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (showNavButon == 1 && tvNavTitle != null && title != null) {
                    tvNavTitle.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(final WebView webView, final com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
                PermissionHelper.requestPermissions(
                        WebBrowActivity.this,
                        PermissionConstants.INSTANCE.cameraPermissions(),
                        () -> {
                            ToastUtils.showShort("未授予权限");
                            filePathCallback.onReceiveValue(null);
                            return Unit.INSTANCE;
                        },
                        (denied) -> {
                            ToastUtils.showShort("权限打开失败");
                            filePathCallback.onReceiveValue(null);
                            return Unit.INSTANCE;
                        },
                        () -> openChooserWithParams(fileChooserParams, filePathCallback)
                );
                return true;
            }

            private Unit openChooserWithParams(WebChromeClient.FileChooserParams fileChooserParams, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback) {
                final String[] acceptTypes = fileChooserParams.getAcceptTypes();
                String acceptType = "*/*";

                if (acceptTypes != null && acceptTypes.length > 0) {
                    for (String type : acceptTypes) {
                        if (!TextUtils.isEmpty(type)) {
                            type = type.trim();
                            if (!TextUtils.isEmpty(type)) {
                                if (type.contains("/")) {
                                    // 直接使用标准MIME type
                                    acceptType = type;
                                    break;
                                } else if (type.startsWith(".")) {
                                    // 处理文件扩展名（如 .jpg）
                                    String mimeType = MimeTypeMap.getSingleton()
                                            .getMimeTypeFromExtension(type.substring(1));
                                    if (!TextUtils.isEmpty(mimeType)) {
                                        acceptType = mimeType;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                final boolean videoOnly = !TextUtils.isEmpty(acceptType) && acceptType.startsWith("video/");
                mUploadCallBackAboveL = valueCallback;
                showFileChooser(videoOnly, acceptType);
                return Unit.INSTANCE;
            }

            @Override
            public void openFileChooser(final com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, final String acceptType, String capture) {
                PermissionHelper.requestPermissions(
                        WebBrowActivity.this,
                        PermissionConstants.INSTANCE.cameraPermissions(),
                        () -> {
                            ToastUtils.showShort("未授予权限");
                            return Unit.INSTANCE;
                        },
                        (denied) -> {
                            ToastUtils.showShort("权限打开失败");
                            return Unit.INSTANCE;
                        },
                        () -> openChooserWithType(valueCallback, acceptType)
                );
            }

            private Unit openChooserWithType(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String acceptType) {
                mUploadCallBack = valueCallback;
                final boolean videoOnly = TextUtils.isEmpty(acceptType) || !acceptType.contains("image");
                showFileChooser(videoOnly, TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                return Unit.INSTANCE;
            }

        });
        // A URL extra wins over HTML. It is checked with java.net.URL first, so a string without a
        // known protocol throws MalformedURLException and nothing is loaded.
        String url = getIntent().getStringExtra(BaseConstants.INSTANCE.getURL());
        String htmlString = getIntent().getStringExtra(BaseConstants.INSTANCE.getHTML_STRING());
        if (!TextUtils.isEmpty(url)) {
            try {
                final URL pageUrl = new URL(getIntent().getStringExtra(BaseConstants.INSTANCE.getURL()));
                LogUtilHt.d("url：" + pageUrl);
                mCurrentPageUrl = pageUrl.toString();
                mWebView.loadUrl(pageUrl.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(htmlString)) {
            // A null base URL loads the HTML without an origin of its own.
            mWebView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
        } else {
            ToastUtils.showShort("数据异常");
        }
        LogUtilHt.d("web内核型号：" + mWebView.getSettings().getUserAgentString());
        CommonKt.setupActivityPermission(this);
        setupPreloadingAnimations();
        // Defaults to false here, while launch defaults to true, so only launch callers get the
        // entry loading layer without asking.
        boolean needLoading = getIntent().getBooleanExtra(KEY_NEED_LOADING, false);
        preLoadingForInto.setVisibility(needLoading ? View.VISIBLE : View.INVISIBLE);
        mWebBrowPresent.checkUpdate(this);
    }

    private void showFileChooser(boolean videoOnly, String acceptType) {
        if (TextUtils.isEmpty(acceptType)) acceptType = "*/*";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType);

        boolean specificMedia = acceptType.startsWith("image/") || acceptType.startsWith("video/");
        if (!specificMedia) {
            ActivityCompat.startActivityForResult(this, Intent.createChooser(intent, "文件选择"), REQUEST_CODE_FILE_CHOOSER_ORIGINAL, null);
            return;
        }

        Intent imageCaptureIntent = videoOnly
                ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                : new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCameraFilePath = getExternalFilesDir(null) + File.separator +
                System.currentTimeMillis() + (videoOnly ? VIDEO_SUFFIX : ".jpg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProvider.getUriForFile(this, this.getPackageName()
                    + ".X5FileProvider", new File(mCameraFilePath));
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        } else {
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "文件选择");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{imageCaptureIntent});

        ActivityCompat.startActivityForResult(this, chooserIntent, REQUEST_CODE_FILE_CHOOSER_ORIGINAL, null);
    }

    public void updateApp(UpdateBean bean) {
        // Hops to the UI thread because UpdateManager shows its UI on this activity.
        runOnUiThread(() -> UpdateManager.checkUpdate(WebBrowActivity.this, bean));
    }

    /**
     * Registered as a field initializer, since registerForActivityResult must be called before the
     * activity reaches STARTED. The camera activity returns the recorded path under "fileUrl".
     */
    private final ActivityResultLauncher<Intent> launcherForVideoPickerSelf = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (result) -> {
                if (result.getResultCode() == RESULT_OK) {
                    String fileUrl = result.getData().getStringExtra("fileUrl");
                    updateVideoAndBack(fileUrl);
                }
            });
    /**
     * The loop keeps the last selected item: the compressed path when compressed, the cut path
     * when only cut, otherwise the original. An empty selection passes "" to updateVideoAndBack.
     */
    private final ActivityResultLauncher<Intent> launcherForVideoPickerChoose = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (result) -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent intent = result.getData();
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    String path = "";
                    if (!selectList.isEmpty()) {
                        for (LocalMedia localMedia : selectList) {
                            if (localMedia.isCut() && !localMedia.isCompressed()) {
                                // 裁剪过
                                path = localMedia.getCutPath();
                            } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                path = localMedia.getCompressPath();
                            } else {
                                // 原图
                                path = localMedia.getPath();
                            }
                        }
                    }
                    updateVideoAndBack(path);
                }
            });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtilHt.d(
                "onActivityResult, requestCode:" + requestCode + ",resultCode:" + resultCode
        );
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (ObjectUtils.isNotEmpty(selectList)) {
                        // 以逗号拼接各图片的Base64
                        String imgs = "";
                        // A failed compression is skipped silently, so three picks with the second
                        // failing give "b64a,b64c". The size limit comes from the picker request,
                        // and Integer.MAX_VALUE is passed when none is given.
                        for (int i = 0; i < selectList.size(); i++) {
                            LocalMedia localMedia = selectList.get(i);
                            String path = localMedia.getPath();
                            try {
                                imgs += ImageUtils.compressToBase64(path, (TextUtils.isEmpty(mParamForImagePicker.getSize()) ? Integer.MAX_VALUE : Integer.parseInt(mParamForImagePicker.getSize()))) + ",";
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (imgs.length() > 0) {
                            // Drops the trailing comma left by the join loop.
                            imgs = imgs.substring(0, imgs.length() - 1);
                        }
                        backToH5ForImagePicker(mParamForImagePicker, imgs);
                    }
                } else {
                    ToastUtils.showShort("更改图片失败");
                }
                // Also releases any WebView chooser left waiting, since this result closes the
                // picking session.
                clearUploadMessage();
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (ObjectUtils.isNotEmpty(selectList)) {
                        // 以逗号拼接各图片的Base64
                        String imgs = "";
                        for (int i = 0; i < selectList.size(); i++) {
                            LocalMedia localMedia = selectList.get(i);
                            String path = localMedia.getPath();
                            try {
                                imgs += ImageUtils.compressToBase64(path, (TextUtils.isEmpty(mParamForImagePicker.getSize()) ? Integer.MAX_VALUE : Integer.parseInt(mParamForImagePicker.getSize()))) + ",";
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (imgs.length() > 0) {
                            imgs = imgs.substring(0, imgs.length() - 1);
                        }
                        backToH5ForImagePicker(mParamForImagePicker, imgs);
                    }
                }
                clearUploadMessage();
            } else if (requestCode == REQUEST_CODE_FILE_CHOOSER_ORIGINAL) {
                Uri returnUri = null;

                // 获取系统选择器返回的内容Uri
                if (data != null) {
                    returnUri = data.getData();
                }

                // 处理拍照返回的特殊情况
                if (returnUri == null && !TextUtils.isEmpty(mCameraFilePath)) {
                    File imageFile = new File(mCameraFilePath);
                    if (imageFile.exists()) {
                        returnUri = Uri.fromFile(imageFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri));
                    }
                }
                if (mCameraFilePath != null && mCameraFilePath.endsWith(VIDEO_SUFFIX)) {
                    File videoFile = new File(mCameraFilePath);
                    if (videoFile.exists()) {
                        returnUri = Uri.fromFile(videoFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri));
                    }
                }

                // 安全处理Uri
                if (returnUri != null) {
                    try {
                        String path = UriPathHelper.getPathFromUri(this, returnUri);
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists() && file.isFile()) {
                                Uri safeUri = Uri.fromFile(file);
                                if (mUploadCallBack != null) {
                                    if (safeUri != null) {
                                        mUploadCallBack.onReceiveValue(safeUri);
                                        mUploadCallBack = null;
                                    }
                                } else if (mUploadCallBackAboveL != null) {
                                    if (safeUri != null) {
                                        mUploadCallBackAboveL.onReceiveValue(new Uri[]{safeUri});
                                        mUploadCallBackAboveL = null;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        clearUploadMessage();
                    }
                } else {
                    clearUploadMessage();
                }
            } else if (requestCode == REQUEST_PICK_FILE) {
                // data is assumed non-null here; the resolved path goes to updateFileAndBack for
                // the size and type checks.
                String path = UriPathHelper.getPathFromUri(this, data.getData());
                LogUtilHt.d("FilePath", "File Path1: " + path);
                updateFileAndBack(path);
            } else if (requestCode == 222) {
                if (data != null) {
                    String imgPath = data.getStringExtra("path_pic");//这是文件路径，自己处理吧
                    mWebBrowPresent.uploadFaceImage(
                            WebBrowActivity.this,
                            imgPath,
                            mParamForTakeFaceImg.getUploadUrl(),
                            mParamForTakeFaceImg.getExtraParam(),
                            (bean) -> {
                                backToH5ForTakeFaceImg(mParamForTakeFaceImg, bean);
                            });
                }
            } else if (requestCode == REQUEST_CODE_AI_PHOTO) {
                if (data != null && mParamForAiPhotoPicker != null) {
                    if (data.getBooleanExtra("open_vip", false)) {
                        String pageUrl = data.getStringExtra("pageUrl");
                        backToH5ForOpenAIVIP(TextUtils.isEmpty(pageUrl)
                                ? mParamForAiPhotoPicker.getPageUrl() : pageUrl);
                    } else {
                        ArrayList<String> batchPaths = data.getStringArrayListExtra("photo_paths");
                        if (batchPaths != null && !batchPaths.isEmpty()) {
                            String scene = data.getStringExtra("img_type");
                            if (TextUtils.isEmpty(scene)) {
                                scene = mParamForAiPhotoPicker.getAction();
                            }
                            passAIPhotoFileIdsToH5(batchPaths, mParamForAiPhotoPicker, scene);
                        } else {
                            String photoPath = data.getStringExtra("photo_path");
                            if (!TextUtils.isEmpty(photoPath)) {
                                int compressSize = mParamForAiPhotoPicker.getSize() == null
                                        || mParamForAiPhotoPicker.getSize().isEmpty()
                                        ? AI_PHOTO_DEFAULT_COMPRESS_SIZE
                                        : Integer.parseInt(mParamForAiPhotoPicker.getSize());
                                String imgType = TextUtils.isEmpty(mParamForAiPhotoPicker.getAction())
                                        ? "1"
                                        : mParamForAiPhotoPicker.getAction();
                                showAiPhotoLoading("图片处理中");
                                new Thread(() -> {
                                    try {
                                        String result = ImageUtils.compressToBase64(photoPath, compressSize);
                                        passAIPhotoBase64ToH5(result, mParamForAiPhotoPicker, imgType);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        runOnUiThread(() -> {
                                            hideAiPhotoLoading();
                                            ToastUtils.showShort("图片压缩失败");
                                        });
                                    }
                                }).start();
                            }
                        }
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (mUploadCallBack != null) {
                clearUploadMessage();
            }
            if (mUploadCallBackAboveL != null) {
                clearUploadMessage();
            }
        }
    }

    @Override
    public void onDestroy() {
        cancelLoadingTimeout();
        super.onDestroy();
        SplashAnimator.INSTANCE.stopLoopAnimation();
        SplashAnimator.INSTANCE.resetViews(mClFirstLoadContent, mTreeImage, mCatImage);
        MyActivityManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        mNetworkMonitor.unregisterCallback();
        if (mLayoutAudioRecordUtil != null) {
            mLayoutAudioRecordUtil.recordCancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkStateEvent event) {
        if (event.isConnected()) {
            if (reloadOverlay != null && reloadOverlay.getVisibility() == View.VISIBLE) {
                if (mWebView != null) {
                    mWebView.reload();
                }
                reloadOverlay.setVisibility(View.GONE);
            } else {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        } else {
            gotoNetworkError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventAfterScan it) {
        if (it.getPageUrl() != null && !it.getPageUrl().isEmpty()) {
            MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity.class);
            mWebView.loadUrl(it.getPageUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventWechatBinding it) {
        MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity.class);
        backToH5ForWechatBinding(mParamForWechatBinding);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventCampusOnlineListNeedRefresh it) {
        if (mWebView != null) {
            ParamToH5Bean reply = new ParamToH5Bean();
            reply.setPageUrl("");
            reply.setMethod("refreshCampusOnlineList");
            String json = new Gson().toJson(reply);
            safeEvaluateJavaScriptString("triggerByNative('" + json + "')");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PushMessageService.webBrowActivity = this;
        if (!TextUtils.isEmpty(wxPayJumpUrlAfterPay) && mWebView != null) {
            new Handler(Looper.myLooper()).postDelayed(() -> {
                mWebView.loadUrl(wxPayJumpUrlAfterPay);
                wxPayJumpUrlAfterPay = null;
            }, 200L);
        }
        isInBackGround = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        MyActivityManager.getInstance().addStartActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MyActivityManager.getInstance().removeStartActivity(this);
        isInBackGround = true;
    }

    /**
     * Refresh from the overlay. The timeout is cancelled because the reload's onPageStarted arms a
     * new one; a diagnostics upload for the current page URL is scheduled as well.
     */
    private void reloadPageAndUploadDiagnostics() {
        if (reloadOverlay != null) {
            reloadOverlay.setVisibility(View.GONE);
        }
        cancelLoadingTimeout();
        if (mWebView != null) {
            mWebView.reload();
        }
        H5NetworkDiagnosticsCoordinator.INSTANCE.scheduleUpload(this, getDiagnosticsPageUrl());
    }

    /**
     * Keeps the left, top and right padding and sets the bottom padding to the system-bar inset,
     * for example 48 for a 48-pixel navigation bar.
     */
    public static void handleWindowInsets(View v, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.bottom);
    }

    /**
     * Prefers the WebView's live URL, then the last URL the client saw, then the launch extra,
     * which may be null.
     */
    private String getDiagnosticsPageUrl() {
        if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
            return mWebView.getUrl();
        }
        if (!TextUtils.isEmpty(mCurrentPageUrl)) {
            return mCurrentPageUrl;
        }
        return getIntent().getStringExtra(BaseConstants.INSTANCE.getURL());
    }

    /**
     * Makes the content fit below the system bars, gives the status bar a white background and
     * sets dark icons from API 23 on; below that only the colour changes.
     */
    private void applyWhiteStatusBarForNav() {
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, true);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        View decorView = window.getDecorView();
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else if (apiLevel >= Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Steps back inside the WebView while history allows, otherwise closes the activity.
     */
    private void handleNavBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * The request's duration is in seconds and the file's metadata in milliseconds. A limit of
     * "60" with a 75000 ms video compares 60 < 75, so a toast shows; the minutes in the toast use
     * integer division, so "90" shows 1. Shorter videos are uploaded and answered with method
     * "videoPicker".
     */
    private void updateVideoAndBack(String path) {
        if (mParamForVideoPicker != null && (mParamForVideoPicker.getDuration() == null || mParamForVideoPicker.getDuration().isEmpty())) {
            ToastUtils.showShort("duration参数缺失");
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationInMillis = duration == null ? 0 : Long.parseLong(duration);
            LogUtilHt.d("durationInMillis", durationInMillis + "");
            try {
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            //视频时长,单位是秒
            if (Long.parseLong(mParamForVideoPicker.getDuration()) < durationInMillis / 1000) {
                ToastUtils.showShort("请选择时长小于" + Long.parseLong(mParamForVideoPicker.getDuration()) / 60 + "分钟的视频");
            } else {
                if (!TextUtils.isEmpty(path)) {
                    mWebBrowPresent.uploadImage(WebBrowActivity.this, path, "10083", (uploadResultBean) -> {
                        LogUtilHt.d("bean:" + uploadResultBean.toString());
                        backToH5ForFile(mParamForVideoPicker, uploadResultBean, "videoPicker");
                    });
                }
            }
        }
    }

    /**
     * The size limit is in bytes, and the toast shows whole MiB: "5242880" reads 5M. The extension
     * check uses contains on the allowed list, so "doc" passes when the list holds "docx". A path
     * without an extension skips the type check; files that pass are uploaded under the request's
     * id.
     */
    private void updateFileAndBack(String path) {
        File file = new File(path != null ? path : "");
        long fileSize = file.length();
        LogUtilHt.d("FileSize", "File Size: " + fileSize);
        if (mParamForFilePicker != null && !TextUtils.isEmpty(mParamForFilePicker.getSize()) && fileSize > Long.parseLong(mParamForFilePicker.getSize())) {
            Toast.makeText(this, "单个文件最大支持" + Long.parseLong(mParamForFilePicker.getSize()) / (1024 * 1024) + "M", Toast.LENGTH_LONG).show();
        } else {
            if (path != null) {
                int lastIndex = path.lastIndexOf(".");
                if (lastIndex > 0) {
                    String result = path.substring(lastIndex + 1);
                    if (mParamForFilePicker != null && !TextUtils.isEmpty(mParamForFilePicker.getAllowFileTypes()) && !mParamForFilePicker.getAllowFileTypes().contains(result)) {
                        Toast.makeText(this, "文件类型格式仅支持" + mParamForFilePicker.getAllowFileTypes(), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            if (!TextUtils.isEmpty(path)) {
                mWebBrowPresent.uploadImage(WebBrowActivity.this, path, mParamForFilePicker.getId(), (uploadResultBean) -> {
                    LogUtilHt.d("bean:" + uploadResultBean.toString());
                    backToH5ForFile(mParamForFilePicker, uploadResultBean, "filePicker");
                });
            }
        }
    }

    /**
     * Asks before saving; a yes runs SaveImagePermissionTask with the image URL.
     */
    private void doSaveImgLongClick(String url) {
        DialogHelper.showChoiceDialog(this, "提示", "是否保存图片到本地?", "否", "是", new SaveImagePermissionTask(this, url), null);
    }

    /**
     * Saves as yyxy_ plus a yyyyMMddHHmmss stamp plus ".jpg" in public DCIM on a worker thread. On
     * success a media-scan broadcast makes it visible in the gallery, and a reply is sent if a
     * save request is stored, even when the save began with a long-press.
     */
    final void doSaveImgUrl(String url) {
        String name = "yyxy_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        final String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        new Thread(() -> MediaSaverManager.getInstance().save(WebBrowActivity.this, url, filePath, name, new SaveCallback() {
            @Override
            public void onSuccess() {
                // 更新媒体库
                File file = new File(filePath, name);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                WebBrowActivity.this.sendBroadcast(intent);
                if (mParamForSaveImageToPhotosAlbum != null) {
                    backToH5ForSaveImageToPhotosAlbum(mParamForSaveImageToPhotosAlbum);
                }
            }

            @Override
            public void onFailure() {

            }
        })).start();
    }

    /**
     * Saves under the name "yyxy" in the external cache, then reads back yyxy.jpg from that
     * directory as Base64 for the reply. Any failure shows a toast and sends no reply.
     */
    private void downloadImgByUrl(ParamFromH5Bean it) {
        final String filePath = getExternalCacheDir().getAbsolutePath();
        new Thread(() -> MediaSaverManager.getInstance().save(WebBrowActivity.this, it.getDownloadUrl(), filePath, "yyxy", new SaveCallback() {
            @Override
            public void onSuccess() {
                try {
                    String base64Str = ImageUtils.encodeFileToBase64(filePath + File.separator + "yyxy.jpg");
                    backToH5ForUrlImageToBase64(it, base64Str);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("转换图片失败");
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showShort("转换图片失败");
            }
        })).start();
    }

    /**
     * Only image hits, plain or linked, prompt a save and consume the long-press; other hits
     * return false so the default handling still runs.
     */
    private void setWebImageLongClickListener() {
        mWebView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = mWebView.getHitTestResult();
            if (null == result)
                return false;
            int type = result.getType();
            if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                return false;

            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                String saveImgUrl = result.getExtra();
                if (!TextUtils.isEmpty(saveImgUrl)) {
                    doSaveImgLongClick(saveImgUrl);
                }
                return true;
            }
            return false;
        });
    }
}
