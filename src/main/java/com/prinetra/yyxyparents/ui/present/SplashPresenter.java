/*
 * Decides where the start screen goes after the phone-verify SDK is set up through
 * SettingUtils.initVerifySdk. The pre-verify outcome and the token and refresh token stored in
 * UserInstance pick the next step: show or hide the agreement, report login failure, refresh the
 * token, or send the view to phone-code login. A token refresh saves the new login as an
 * auto-login, then hands the account's child check a SplashListCallback bound to this presenter.
 * checkChildrenResult maps a child list to the agreement or to onLoginFailed. getWebUrl stores
 * page links in UserInstance for later page choices.
 */
package com.prinetra.yyxyparents.ui.present;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.MyActivityManager;
import com.prinetra.yyxyparents.http.HttpSet;
import com.prinetra.yyxyparents.manager.CheckChildrenManager;
import com.prinetra.yyxyparents.ui.activity.WebBrowActivity;
import com.prinetra.yyxyparents.utils.SettingUtils;
import com.lzy.okgo.model.Response;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.exception.VerifyErr;

import framework.mvp.base.presenter.BasePresenter;
import login.LoginView;
import app.verify.VerifyListener;
import app.share.util.SdkInitializer;
import kotlin.Unit;
import present.SplashInitAction;
import present.SplashListCallback;
import present.SplashNextAction;

import java.util.List;

public class SplashPresenter extends BasePresenter<LoginView> {

    /**
     * 初始化sdk并进入一键登录
     */
    public void gotoOneKeyLogin(Application application) {
        LogUtilHt.d("SplashActivity.class", "gotoOneKeyLogin");
        initSdkByOneKeyLogin(application, new VerifyListener() {
            @Override
            public void onVerifySucceeded() {
                LogUtilHt.d("SplashActivity.class", "gotoOneKeyLogin-onPreVerifySuccess");
                // A passed pre-verify stops the loading view and hides the agreement. A failed one
                // goes to preVerifyFailure, which ends in phone login.
                view.showLoading(false);
                view.hideAgreement();
            }

            @Override
            public void onVerifyFailed(VerifyException e) {
                LogUtilHt.d("SplashActivity.class", "gotoOneKeyLogin-onPreVerifyFailure");
                preVerifyFailure(e);
            }
        });
    }

    /**
     * 初始化sdk，自动登录
     */
    public void initSdkByAutoLogin(Application application) {
        LogUtilHt.d("SplashActivity.class", "initSdkByAutoLogin");
        if (SettingUtils.INSTANCE.shouldShowLoading()) {
            view.showLoading(true);
        }
        // The listener handles a failed pre-verify, and the after-init runnable below handles the
        // passed case; both read the same stored tokens.
        SettingUtils.INSTANCE.initVerifySdk(view.getThisActivity(), application, new VerifyListener() {
            @Override
            public void onVerifySucceeded() {
                LogUtilHt.d("SplashActivity.class", "initSdkByAutoLogin-MobPreVerifyCallback-onPreVerifySuccess");
            }

            @Override
            public void onVerifyFailed(VerifyException e) {
                LogUtilHt.d("SplashActivity.class", "initSdkByAutoLogin-MobPreVerifyCallback-onPreVerifyFailure");
                String userToken = UserInstance.getInstance().getToken();
                String userRefreshToken = UserInstance.getInstance().getRefreshToken();
                // With no stored token, this is an ordinary pre-verify failure. A stored token
                // without a refresh token shows the agreement in auto-login mode, and with both
                // tokens present the token is refreshed.
                if (userToken.isEmpty()) {
                    preVerifyFailure(e);
                } else {
                    if (TextUtils.isEmpty(userRefreshToken)) {
                        UserInstance.getInstance().setAutoLogin(true);
                        view.showAgreement();
                    } else {
                        refreshToken(view.getThisActivity(), userRefreshToken);
                    }
                }
            }
        }, SplashInitAction.INSTANCE, () -> {
            LogUtilHt.d("SplashActivity.class", "initSdkByAutoLogin-afterInitRunnable");
            // A failed pre-verify also opens the gate, and the listener above has already routed this start.
            if (!SdkInitializer.isPreVerified()) return;
            String userToken = UserInstance.getInstance().getToken();
            String userRefreshToken = UserInstance.getInstance().getRefreshToken();
            // With no token, a user flagged as not bound to a child ends in onLoginFailed, and any
            // other user gets the agreement hidden.
            if (userToken.isEmpty()) {
                if (UserInstance.getInstance().isNotBindChild()) {
                    view.onLoginFailed();
                } else {
                    view.hideAgreement();
                }
            } else {
                // The token rules here are the same as in the failure listener above.
                if (TextUtils.isEmpty(userRefreshToken)) {
                    UserInstance.getInstance().setAutoLogin(true);
                    view.showAgreement();
                } else {
                    refreshToken(view.getThisActivity(), userRefreshToken);
                }
            }
        }, true);
    }


    /**
     * 初始化sdk，一键登录
     */
    public void initSdkByOneKeyLogin(Application application, VerifyListener preLoginCallback) {

        LogUtilHt.d("SplashActivity.class", "initSdkByOneKeyLogin");

        if (SettingUtils.INSTANCE.shouldShowLoading()) {
            view.showLoading(true);
        }
        // Unlike the auto-login start, this uses the caller's listener directly, sends next steps
        // to a SplashNextAction bound to this presenter, and passes no after-init runnable.
        SettingUtils.INSTANCE.initVerifySdk(view.getThisActivity(), application, preLoginCallback, new SplashNextAction(this), null, true);
    }


    /**
     * 预登录失败处理
     */
    public final void preVerifyFailure(VerifyException e) {
        LogUtilHt.d("SplashActivity.class", "preVerifyFailure");
        // Loading is hidden first. Every error code ends in gotoPhoneLoginActivity whichever
        // branch it takes; the access-code error only adds a log line.
        view.showLoading(false);
        //配置错误 {VerifyErr.C_CONFIG_ERROR},不支持的运营商 C_UNSUPPORTED_OPERATOR, 无效的手机号 {VerifyErr.C_PHONE_INVALID} 自动转到手机验证码登录
        if (e.getCode() == VerifyErr.C_CONFIG_ERROR.getCode()
                || e.getCode() == VerifyErr.C_UNSUPPORTED_OPERATOR.getCode()
                || e.getCode() == VerifyErr.C_PHONE_INVALID.getCode()) {
            view.gotoPhoneLoginActivity();
        } else if (e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_CODE_ERR.getCode()) {
            LogUtilHt.d("请打开手机流量");
            view.gotoPhoneLoginActivity();
        } else {
            view.gotoPhoneLoginActivity();
        }
    }

    /**
     * 获取WEB页面地址
     */
    public void getWebUrl(Context context) {
        LogUtilHt.d("SplashActivity.class", "getWebUrl");
        HttpSet.INSTANCE.getLinks(context, new JsonCallback<JavaBaseBean<PageUrlBean>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<PageUrlBean> responseBean) {
                LogUtilHt.d("SplashActivity.class", "getWebUrl-afterConvertSuccess");
                // The page URLs kept here are what WebBrowLoginCallback later reads to choose the
                // transfer page or the bind-child page.
                UserInstance.getInstance().setPageUrlBean(responseBean.getMessage());
                view.onLoginSucceeded();
            }

            @Override
            public void onError(Response<JavaBaseBean<PageUrlBean>> response) {
                LogUtilHt.d("SplashActivity.class", "getWebUrl-onError");
                super.onError(response);
                // A failed fetch still moves on to onLoginSucceeded, only without storing new page
                // URLs.
                view.onLoginSucceeded();
            }
        });

    }


    public void refreshToken(Context context, String userRefreshToken) {
        LogUtilHt.d("SplashActivity.class", "refreshToken");

        HttpSet.INSTANCE.loginRefreshToken(context, userRefreshToken, new JsonCallback<JavaBaseBean<LoginBean>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<LoginBean> responseBean) {
            }

            @Override
            public boolean showErrorFromServer() {
                return false;
            }

            @Override
            public void onSuccess(Response<JavaBaseBean<LoginBean>> response) {
                super.onSuccess(response);
                // The work is done in onSuccess because afterConvertSuccess is empty. The
                // refreshed login is saved for auto-login before the child check reads its account
                // id.
                LoginBean loginBean = response.body().getMessage();
                UserInstance.getInstance().setLoginBeanForAutoLogin(loginBean);
                UserInstance.getInstance().setAutoLogin(true);

                String accId = UserInstance.getInstance().getLoginAccId();
                CheckChildrenManager.INSTANCE.checkChildren(context, accId, new SplashListCallback(SplashPresenter.this));
            }

            @Override
            public void onError(Response<JavaBaseBean<LoginBean>> response) {
                super.onError(response);
                LogUtilHt.d(response.toString());
                // A failed refresh stops the loading view and falls back to phone-code login.
                view.showLoading(false);
                view.gotoPhoneLoginActivity();
            }
        });
    }

    public Unit checkChildrenResult(List list) {
        // A null or empty list means no child: finishActivityExpect is called with WebBrowActivity
        // and the view reports login failure. The null return stands in for Unit.
        if (list != null && list.size() > 0) {
            view.showAgreement();
        } else {
            MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity.class);
            view.onLoginFailed();
        }

        return null;
    }

    /**
     * The before-init callback of the auto-login start: it shows nothing.
     */
    public static void nullResult() {
    }

    public Unit showLoadingAndReturnNull() {
        // Shows the loading view and returns null as the Unit result.
        view.showLoading(true);
        return null;
    }
}
