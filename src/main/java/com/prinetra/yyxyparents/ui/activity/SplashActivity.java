/*
 * Drives the launch screen. On first start it may ask once for the Android 13 notification
 * permission, then makes sure the page-URL bundle is loaded into UserInstance. After that it
 * either auto-logs in through the presenter, if the privacy terms were agreed earlier, or shows
 * the privacy dialog, whose callbacks are built around this activity. Agree, decline and document
 * links lead to one-key login, phone-code login or an agreement web page, and presenter results
 * come back through the LoginView overrides, which pick the next screen.
 */
package com.prinetra.yyxyparents.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.prinetra.common_work.base_mvp.BaseMvpActivity;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.pop.PrivacyProtocolDialogBuilder;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.MyActivityManager;
import com.prinetra.yyxyparents.R;
import com.prinetra.yyxyparents.manager.OneKeyLoginMobMgr;
import com.prinetra.yyxyparents.ui.present.SplashPresenter;
import com.prinetra.yyxyparents.utils.SettingUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import app.splash.SplashAcceptAction;
import app.splash.SplashIntConsumer;
import app.splash.SplashDeclineAction;
import login.LoginView;
import com.blankj.utilcode.util.SPUtils;
import kotlin.Unit;

public class SplashActivity extends BaseMvpActivity<LoginView, SplashPresenter> implements LoginView {

    /**
     * Created on the first showLoading call and reused afterwards, so every show and hide acts on
     * one popup.
     */
    public LoadingPopupView loadingPopup;

    @Override
    public SplashPresenter initPresenter() {
        return new SplashPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void setContentViewByBinding(int layoutId) {
        getContentViewByBinding(layoutId);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    // ==================== POST_NOTIFICATIONS 权限请求 ====================
    // 触发条件：
    //      1) Android 13+ 且 POST_NOTIFICATIONS 未授权
    //      2) KEY_NOTIFICATION_PERM_REQUESTED 未置位
    //      3) KEY_NOTIFICATION_PERM_DENIED 未置位
    // 否则直接走 fetchPageUrlsThenStart()。

    public ActivityResultLauncher<String> notificationPermissionLauncher;

    /**
     * Every early return still calls fetchPageUrlsThenStart, so startup continues whether or not
     * the prompt appears; when the prompt is launched, startup resumes in
     * onNotificationPermissionResult instead.
     */
    public final void requestNotificationPermission() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            fetchPageUrlsThenStart();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
            fetchPageUrlsThenStart();
            return;
        }
        // KEY_NOTIFICATION_PERM_REQUESTED 标记“是否已经弹过系统请求弹窗”；
        // KEY_NOTIFICATION_PERM_DENIED    标记“用户是否拒绝过”。
        if (SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_PERM_REQUESTED", false)) {
            // Example: on Android 13 with the permission not granted, the first launch sets this
            // flag and shows the prompt; any later launch takes this branch and skips the prompt,
            // even if no result was ever delivered.
            fetchPageUrlsThenStart();
            return;
        }
        if (SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_PERM_DENIED", false)) {
            fetchPageUrlsThenStart();
            return;
        }
        // Set before launching so the system prompt is shown at most once while this preference is
        // kept.
        SPUtils.getInstance().put("KEY_NOTIFICATION_PERM_REQUESTED", true);
        // Relies on initData having registered the launcher; if this ran first, the field would
        // still be null.
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    private void onNotificationPermissionResult(boolean granted) {
        // 拒绝时写入 true，下次启动 requestNotificationPermission() 会跳过再次弹窗。
        if (!granted) {
            SPUtils.getInstance().put("KEY_NOTIFICATION_PERM_DENIED", true);
        }
        // A grant and a denial continue startup the same way.
        fetchPageUrlsThenStart();
    }


    @Override
    public void initData() {
        // registerForActivityResult must be called before the activity is started, so registration
        // happens here rather than when the prompt is needed.
        notificationPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), granted -> onNotificationPermissionResult(granted)
        );
    }

    @Override
    public void initListener() {
        LogUtilHt.d("SplashActivity.class","initListener");
        // Starts the whole startup chain; nothing else in this class calls
        // requestNotificationPermission.
        requestNotificationPermission();
    }


    //基础数据抓取完毕的回调
    @Override
    public void onLoginSucceeded() {
        LogUtilHt.d("SplashActivity.class","startInitLogic");
        // When the terms were agreed before, login proceeds with no dialog; otherwise each of the
        // three dialog callbacks is given this activity.
        if (SettingUtils.INSTANCE.isPrivacyAgreed()){
            //如果之前已同意过
            LogUtilHt.d("SplashActivity.class","之前已同意过用户协议");
            presenter.initSdkByAutoLogin(getApplication());
        }else{
            PrivacyProtocolDialogBuilder builder=new PrivacyProtocolDialogBuilder();
            builder
                    .build(activity,new SplashIntConsumer(this),new SplashDeclineAction(this),new SplashAcceptAction(this))
                    .show();
        }

    }


    @Override
    public void showAgreement() {
        String transPage = UserInstance.getInstance().getPageUrlBean().getTransPage();
        // The URL is read now, and the page opens 1000 ms later on the current thread's looper.
        new Handler().postDelayed(() -> openWebUrl(transPage), 1000);

    }
    private void openWebUrl(String url) {
        showLoading(false);
        LogUtilHt.d("启动页-跳转url："+url);
        WebBrowActivity.launch(activity, url);
        // Zero animation ids turn off the transition between the splash and the web page.
        overridePendingTransition(0, 0);
        MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity.class);
    }

    @Override
    public void hideAgreement() {
        LogUtilHt.d("SplashActivity.class","gotoOneKeyLoginActivity");
        LogUtilHt.d("SplashActivity.class","跳转一键登录页");
        // This activity finishes once the one-key login page opens, and falls back to the
        // phone-code screen if that login fails.
        OneKeyLoginMobMgr.INSTANCE.startOneKeyLogin(
                new OneKeyLoginMobMgr.LoginStateListener() {
                @Override
                public void onPageOpened() {
                    finish();
                }

                @Override
                public void onLoginFailed() {
                    gotoPhoneLoginActivity();
                }
            }
        );
    }

    @Override
    public void onLoginFailed() {
        showLoading(false);
        PageUrlBean pageUrlBean = UserInstance.getInstance().getPageUrlBean();
        // Navigation happens only when the URL bundle is cached; the bind-child URL is logged but
        // not passed to NotBindChildActivity.
        if (pageUrlBean!=null){
            LogUtilHt.d("未绑定孩子页-点击手动绑定-跳转url："+pageUrlBean.getBindChild());
            gotoActivity(NotBindChildActivity.class);
        }
    }


    @Override
    public void showLoading(boolean isShow) {
        LogUtilHt.d("SplashActivity.class","switchLoadingPopupView-show:"+isShow);
        if (loadingPopup == null) {
            loadingPopup = new XPopup.Builder(activity)
                    .asLoading("加载中");
        }
        if (isShow) {
            loadingPopup.show();
        } else {
            loadingPopup.dismiss();
        }
    }
    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }
    @Override
    public int getStatusBarColor() {
        return R.color.color_10bdff;
    }

    public final void fetchPageUrlsThenStart() {
        // A cached bundle skips the fetch and goes straight to onLoginSucceeded; otherwise the
        // presenter is asked to load it.
        if (UserInstance.getInstance().getPageUrlBean()==null){
            presenter.getWebUrl(activity);
        }else{
            onLoginSucceeded();
        }
    }

    private Unit openAgreementWebPage(Integer type) {
        // Without the URL bundle, no page opens and the request is ignored.
        if (UserInstance.getInstance().getPageUrlBean() == null) {
            return null;
        }
        String url;
        // Codes 1 and 3 both map to the user agreement, 2 and 4 to the privacy policy, and 21 and
        // 41 to the children's policy; any other code, e.g. 5, falls back to the user agreement.
        if (type == 1) {  // 用户协议
            url = UserInstance.getInstance().getPageUrlBean().getUserAgreement();
        } else if (type == 2) {  // 隐私政策
            url = UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy();
        } else if (type == 21) {  // 儿童隐私保护
            url = UserInstance.getInstance().getPageUrlBean().getChildPrivacyPolicy();

        } else if (type == 3) {  // 用户协议
            url = UserInstance.getInstance().getPageUrlBean().getUserAgreement();
        } else if (type == 4) {  // 隐私政策
            url = UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy();
        } else if (type == 41) {  // 儿童隐私保护
            url = UserInstance.getInstance().getPageUrlBean().getChildPrivacyPolicy();
        } else {
            url = UserInstance.getInstance().getPageUrlBean().getUserAgreement();
        }
        AgreementWebActivity.open(activity, url);
        overridePendingTransition(0, 0);
        return null;
    }

    private Unit onAgreementDeclined() {
        LogUtilHt.d("SplashActivity.class","不同意");
        // Declining does not close the app but routes to phone-code login.
        gotoPhoneLoginActivity();
        finishPost();
        return null;
    }

    private Unit onAgreementAccepted() {
        LogUtilHt.d("SplashActivity.class","同意并登录");
        // After acceptance, the next step is left to the presenter's one-key login.
        presenter.gotoOneKeyLogin(getApplication());
        return null;
    }

    /**
     * Public wrappers around the private handlers; each returns null in place of a Unit instance.
     */
    public Unit showAgreementPage(Integer type) {
        openAgreementWebPage(type);
        return null;
    }
    public Unit onAgreementDeclinedResult() {
        onAgreementDeclined();
        return null;
    }
    public Unit onAgreementAcceptedResult() {
        onAgreementAccepted();
        return null;
    }

    @Override
    public void gotoPhoneLoginActivity() {
        LogUtilHt.d("SplashActivity.class","gotoPhoneLoginActivity");
        LogUtilHt.d("SplashActivity.class","跳转手机验证码登录页");
        // finishPost is called before PhoneLoginActivity is started.
        finishPost();
        startActivity(new Intent(this, PhoneLoginActivity.class));
    }
}
