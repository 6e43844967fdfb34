/*
 * Builds a custom one-key login screen on top of the Mob SecVerify login page, and sends its
 * result either into the SDK's own login or into a WeChat login through ShareSDK. onCreate hides
 * the SDK's body and title, inflates the app layout into the SDK container and wires its buttons.
 * A shared agreed flag gates both the one-key and the WeChat path; while it is false, a privacy
 * warning dialog is shown instead. A successful WeChat authorization calls weChatLogin, then
 * gotoLogin for a matched user, then a children check whose result reaches refreshList, which
 * opens a web page.
 */
package com.prinetra.yyxyparents.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.dialog.DialogChangeDomain;
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.MyActivityManager;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.prinetra.yyxyparents.R;
import com.prinetra.yyxyparents.bean.ChildrenInfoBean;
import com.prinetra.yyxyparents.bean.UserInfoBean;
import com.prinetra.yyxyparents.http.HttpSet;
import com.prinetra.yyxyparents.manager.CheckChildrenManager;
import com.prinetra.yyxyparents.ui.activity.AccountLoginActivity;
import com.prinetra.yyxyparents.ui.activity.AgreementWebActivity;
import com.prinetra.yyxyparents.ui.activity.OneKeyBindActivity;
import com.prinetra.yyxyparents.ui.activity.PhoneLoginActivity;
import com.prinetra.yyxyparents.ui.activity.WebBrowActivity;
import com.prinetra.yyxyparents.ui.pop.PrivacyProtocolWarnDialogBuilder;
import com.lzy.okgo.model.Response;
import com.mob.MobSDK;
import com.mob.secverify.SecVerify;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.mob.secverify.ui.component.LoginAdapter;

import com.blankj.utilcode.util.SPUtils;
import app.share.util.AgreementCheckHelper;
import app.share.util.PlatformLoginHelper;
import app.share.util.CarrierUtils;
import app.login.LoginMobCountConsumer;
import app.login.LoginMobDismissAction;
import app.login.LoginMobIntConsumer;
import app.login.LoginMobListConsumer;
import app.login.LoginMobRefreshAction;
import app.login.LoginMobResetAction;
import app.login.LoginMobStringAction;
import com.lxj.xpopup.XPopup;

import kotlin.Unit;

import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the SDK's LoginAdapter; the SDK calls onCreate and onResume, and the public
 * Unit-returning methods serve as callbacks for the dialogs and helpers created here.
 */
public class LoginMobAdapter extends LoginAdapter {

    private ViewGroup bodyView;
    private LinearLayout containerView;
    private RelativeLayout titleLayout;
    private Button loginButton;
    private TextView securityPhoneText;
    private CheckBox agreementCheckbox;

    private Activity activity;
    private View loginView;
    private TextView phonePwdText;
    private TextView privacyProtocolText;
    /**
     * Carrier agreement address chosen in buildProtocolSpannable and opened by the carrier link in
     * the agreement text.
     */
    private String protocolUrl;
    private ImageView agreeImage;
    private TextView tipText;
    private TextView otherPhoneText;
    private TextView wechatText;
    private TextView passwordText;
    private EditText customPhoneEdit;
    private Button customButton;
    private Button customLogoutButton;
    private Button setDomainButton;
    /**
     * Credential from weChatLogin, kept here and in UserInstance; when the server returns no user
     * list it is passed to the bind page.
     */
    private String loginCredential;
    /**
     * User consent for this page instance; false on each new adapter until the custom check image,
     * a dialog or a third-party authorization sets it.
     */
    private boolean agreed = false;

    /**
     * Receives the result of PlatformLoginHelper.login; success chains into the app's own WeChat
     * login request, and failure or cancel leaves the user on this page.
     */
    private final PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            //在此获取到基本数据后进行已授权的操作
            PlatformDb platDB = platform.getDb();
            // Sends the platform's user id and user name from its local store to the server, which
            // answers with a credential and the matching app users.
            HttpSet.INSTANCE.weChatLogin(activity, platDB.getUserId(), platDB.getUserName(), new JsonCallback<JavaBaseBean<UserInfoBean>>() {
                @Override
                public void onSuccess(Response<JavaBaseBean<UserInfoBean>> response) {
                    super.onSuccess(response);

                    // The credential is stored before branching, so every branch below, including
                    // the bind page, can use it.
                    loginCredential = response.body().getMessage().getLoginCredential();
                    UserInstance.getInstance().setLoginCredential(loginCredential);
                    // A response without an account only logs here and does not stop the login; a
                    // missing phone number just stays unset.
                    try{
                        UserInstance.getInstance().setPhoneNo(response.body().getMessage().getAccount().getPhoneNo());
                    }catch (Exception e){
                        LogUtilHt.e(e.getMessage());
                    }

                    // Three outcomes: a null user list means the WeChat id is not bound yet, so
                    // the bind page opens with the credential; an empty list opens the bind-child
                    // web page; any other list goes on to loginWithUser.
                    if (response.body().getMessage().getUsers() == null) {
                        Intent intent = new Intent(activity, OneKeyBindActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("THIRD_ID_CREDENTIAL", loginCredential);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if(response.body().getMessage().getUsers().isEmpty()){
                        PageUrlBean pageUrlBean = UserInstance.getInstance().getPageUrlBean();
                        if(pageUrlBean != null){
                            LogUtilHt.d("未绑定孩子页-点击手动绑定-跳转url：" + pageUrlBean.getBindChild());
                            WebBrowActivity.launch(activity ,pageUrlBean.getBindChild());
                        }
                    }else {
                        loginWithUser(response.body().getMessage());
                    }
                }

                @Override
                public void onError(Response<JavaBaseBean<UserInfoBean>> response) {
                    super.onError(response);
                    Toast.makeText(activity, response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void afterConvertSuccess(JavaBaseBean<UserInfoBean> response) {

                }
            });
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // Clears the platform's stored authorization so the next WeChat attempt starts from
            // scratch.
            platform.removeAccount(true);
            Toast.makeText(activity, "授权失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            platform.removeAccount(true);
            Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // bindViews must run first, because it inflates loginView and fills activity and
        // containerView, which setupViews and setTranslucentStatus read.
        bindViews();
        setupViews();
    }

    private void bindViews() {
        bodyView = getBodyView();
        // The cast assumes the SDK container is a LinearLayout; any other container type would
        // throw here.
        containerView = (LinearLayout) getContainerView();
        activity = getActivity();
        titleLayout = getTitlelayout();
        loginButton = getLoginBtn();
        securityPhoneText = getSecurityPhoneText();
        agreementCheckbox = getAgreementCheckbox();

        // 1. 设置状态栏透明
        setTranslucentStatus();

        // 2. 锁定屏幕方向为竖屏
        lockPortraitOrientation();

        // 3. 隐藏SDK自带的内容和标题栏
        bodyView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);

        // 4. 加载您自定义的布局
        loginView = View.inflate(activity, R.layout.activity_login_mob_one_key_login, null);

        // 5. 将您的布局添加到界面
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        containerView.setGravity(Gravity.CENTER);
        containerView.addView(loginView, layoutParams);
    }

    /**
     * Runs when the warning dialog is confirmed from the login button. Agreement is marked on both
     * the custom image and the SDK checkbox, then login starts. Returns null only to satisfy the
     * lambda's Unit result type.
     */
    public Unit onAutoAgreeLogin() {
        agreed = true;
        agreeImage.setImageResource(R.mipmap.icon_check_box_img_selected);
        agreementCheckbox.setChecked(true);
        loginButton.performClick();
        CommonProgressDialog.dismissProgressDialog();
        new XPopup.Builder(activity).asLoading("加载中") .show();
        return null;
    }

    /**
     * Maps agreement types 1, 2 and 3 to the user agreement, privacy policy and child privacy
     * policy pages, and falls back to the user agreement for any other value. Nothing opens while
     * the cached page URLs are null.
     */
    public Unit onAgreementTypeClick(@NonNull Integer type) {
        String url;
        if (UserInstance.getInstance().getPageUrlBean() != null) {
            if (type == 1) {
                url = UserInstance.getInstance().getPageUrlBean().getUserAgreement();
            } else if (type == 2) {
                url = UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy();
            } else if (type == 3) {
                url = UserInstance.getInstance().getPageUrlBean().getChildPrivacyPolicy();
            } else {
                url = UserInstance.getInstance().getPageUrlBean().getUserAgreement();
            }
            AgreementWebActivity.open(activity, url);
        }
        return null;
    }

    /**
     * Only the custom flag and image are set, not the SDK checkbox, because this path calls the
     * platform login directly and never uses the SDK login button.
     */
    public Unit onAuthorizeClick(@NonNull String platformName) {
        agreed = true;
        agreeImage.setImageResource(R.mipmap.icon_check_box_img_selected);
        PlatformLoginHelper.login(platformName, platformListener);
        return null;
    }

    private void lockPortraitOrientation() {
        // Orientation is locked only from Android 9; older versions keep whatever the SDK page
        // sets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Lets the custom layout draw behind a transparent status bar.
     */
    private void setTranslucentStatus() {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (version >= Build.VERSION_CODES.M) {
                // This call replaces the flags set above instead of adding to them, so on 6.0+
                // LAYOUT_STABLE is dropped and the light status bar, with dark icons, is
                // requested.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        containerView.setFitsSystemWindows(false);
        // Android 9+ also lets the window extend into a display cutout on the short edges.
        if (version >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Same consent gate as onLoginClick. When not agreed, the dialog gets this adapter and the
     * platform name through its third action.
     */
    private void authorizeByPlatform(@NonNull String platformName) {
        if (agreed) {
            PlatformLoginHelper.login(platformName, platformListener);
        } else {
            new PrivacyProtocolWarnDialogBuilder().createDialog(activity,
                    new LoginMobIntConsumer(this),
                    LoginMobResetAction.INSTANCE,
                    new LoginMobStringAction(this, platformName)).show();
        }
    }

    /**
     * Callback target of the privacy dialog, so the flag and the check image always change
     * together.
     */
    private void setAgreedState(boolean checked) {
        agreed = checked;
        int icon = checked ? R.mipmap.icon_check_box_img_selected : R.mipmap.icon_check_box_img_unselected;
        agreeImage.setImageResource(icon);
    }

    /**
     * filterUser picks the user to log in with; a null result stops with a toast, and no login or
     * push-id request is sent.
     */
    private void loginWithUser(@NonNull UserInfoBean messageBean) {
        if (messageBean.filterUser() == null) {
            Toast.makeText(activity, "无匹配身份人员，请联系客服", Toast.LENGTH_SHORT).show();
        } else {
            String userId = messageBean.filterUser().getUserId();
            // The login request and the push-id save below are sent one after the other without
            // waiting on each other, so the push id is saved even if login later fails.
            HttpSet.INSTANCE.gotoLogin(activity, userId, messageBean.getLoginCredential(), new JsonCallback<JavaBaseBean<LoginBean>>() {
                @Override
                public void onError(Response<JavaBaseBean<LoginBean>> response) {
                    super.onError(response);
                    // The response message is shown first unless the server sent its own error,
                    // then the exception message, then a fixed fallback text, so the toast is never
                    // empty.
                    if (!(response.getException() instanceof BaseException) && !TextUtils.isEmpty(response.message())) {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                    } else if (response.getException() != null && !TextUtils.isEmpty(response.getException().getMessage())) {
                        Toast.makeText(activity, response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(Response<JavaBaseBean<LoginBean>> response) {
                    super.onSuccess(response);
                    // The LoginBean is stored before checkChildren because getLoginAccId reads the
                    // account id from the stored login data; the children result comes back
                    // through LoginMobListConsumer into refreshList.
                    UserInstance.getInstance().setLoginBean(response.body().getMessage());
                    CheckChildrenManager.INSTANCE.checkChildren(activity, UserInstance.getInstance().getLoginAccId(), new LoginMobListConsumer(LoginMobAdapter.this));
                }

                @Override
                public void afterConvertSuccess(@NonNull JavaBaseBean<LoginBean> javaBaseBean) {

                }
            });
            // Saves the account id under the push key before the request and sends it together
            // with the registration id stored earlier under another key.
            SPUtils.getInstance().put("JPUSH_LOGIN_ACCT_ID", messageBean.getAccount().getLoginAcctId());
            HttpSet.INSTANCE.saveJPushId(activity, messageBean.getAccount().getLoginAcctId(), SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID"), new JsonCallback<JavaBaseBean<String>>() {
                @Override
                public void afterConvertSuccess(@NonNull JavaBaseBean<String> javaBaseBean) {

                }
            });
        }
    }

    /**
     * Opens the next page once the logged-in account's children are known.
     */
    public Unit refreshList(List<ChildrenInfoBean> children) {
        // Every open activity except WebBrowActivity is finished before launching, so the login
        // pages cannot be reached with back; if no page URLs are cached, nothing opens after this.
        MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity.class);
        // Null and an empty list both count as no bound children and lead to the bind-child page;
        // a list with one or more children leads to the transfer page.
        if (children == null || children.size() <= 0) {
            PageUrlBean pageUrlBean = UserInstance.getInstance().getPageUrlBean();
            if (pageUrlBean != null) {
                LogUtilHt.d("未绑定孩子页-点击手动绑定-跳转url：" + pageUrlBean.getBindChild());
                WebBrowActivity.launch(activity, pageUrlBean.getBindChild());
            }
        } else {
            PageUrlBean pageUrlBean = UserInstance.getInstance().getPageUrlBean();
            if (pageUrlBean != null) {
                String url = pageUrlBean.getTransPage();
                LogUtilHt.d("账号登录页-跳转url：" + url);
                WebBrowActivity.launch(activity, url);
            }
        }
        return null;
    }

    /**
     * The warning dialog's disagree button, from the login button (dismiss) and from the WeChat
     * entry (reset): the page stays as it is and nothing is agreed.
     */
    public static void handleDismiss() {
    }

    public static void handleReset() {
    }

    @Override
    public void onResume() {
        // The SDK fills securityPhoneText with the detected number, so the copy is refreshed each
        // time the page comes back to the front.
        super.onResume();
        // 更新显示的手机号码
        phonePwdText.setText(securityPhoneText.getText());
        LogUtilHt.d("LoginMobAdapter-onResume");
    }

    private void onSaveCustomPhoneClick(View view) {
        // The trimmed text is saved as is, so an empty field saves an empty custom phone.
        UserInstance.getInstance().setCustomPhone(customPhoneEdit.getText().toString().trim());
        LogUtilHt.d("自定义手机号为：" + UserInstance.getInstance().getCustomPhone());
        Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
    }

    private void onAgreeImageClick(View view) {
        AgreementCheckHelper.OperatorPrivacyInfo agreementCheckParams = AgreementCheckHelper.getOperatorPrivacyInfo();

        // The dialog gets the current consent state and the carrier's agreement name and address;
        // its result goes back through setAgreedState.
        AgreementCheckHelper.showPrivacyDialog(agreed, activity, agreementCheckParams.getName(), agreementCheckParams.getUrl(), checked -> setAgreedState(checked));
    }

    private void onLoginClick(View view) {
        // Same gate as the WeChat path. Without agreement, the dialog's confirm runs
        // onAutoAgreeLogin.
        if (agreed) {
            agreementCheckbox.setChecked(true);
            // Same sequence as in onAutoAgreeLogin. Keep setChecked before performClick, and the
            // dismiss after it, so only the custom loading dialog stays on screen.
            loginButton.performClick();
            CommonProgressDialog.dismissProgressDialog();
            new XPopup.Builder(activity).asLoading("加载中").show();
        } else {
            new PrivacyProtocolWarnDialogBuilder().createDialog(activity,
                    new LoginMobCountConsumer(this),
                    LoginMobDismissAction.INSTANCE,
                    new LoginMobRefreshAction(this)).show();
        }
    }

    /**
     * Builds the consent sentence: grey text with one blue, clickable, non-underlined range per
     * agreement, and the carrier agreement first.
     */
    private SpannableString buildProtocolSpannable() {
        StringBuilder operatorBuilder = new StringBuilder();
        // 运营商类型：1 移动，2 联通，3 电信
        if (CarrierUtils.getCarrierType() == 1) {
            protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
            operatorBuilder.append("《中国移动认证服务条款》");
        } else if (CarrierUtils.getCarrierType() == 2) {
            protocolUrl = "https://ms.zzx9.cn/html/oauth/protocol2.html";
            operatorBuilder.append("《中国联通认证服务条款》");
        } else if (CarrierUtils.getCarrierType() == 3) {
            protocolUrl = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
            operatorBuilder.append("《中国电信认证服务条款》");
        } else {
            operatorBuilder.append("");
        }
        String operatorName = String.valueOf(operatorBuilder);
        String content = "我已阅读并同意" + operatorName + "《用户协议》《隐私政策》《儿童隐私政策》并授权拾光喵校园获取本机号码";
        // The grey span covers the whole text and is set first, so the blue spans added later over
        // each link take precedence on those ranges.
        int commonColor = MobSDK.getContext().getResources().getColor(R.color.color_8A9199);
        int protocolColor = Color.parseColor("#219EFF");
        SpannableString spannableString = new SpannableString(content);

        int operatorIndex = content.indexOf(operatorName);
        spannableString.setSpan(new ForegroundColorSpan(commonColor), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // updateDrawState does not call super, which drops ClickableSpan's default link color and
        // underline; the color comes from the separate ForegroundColorSpan instead.
        ClickableSpan operatorClick = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                LogUtilHt.d("一键登录页-运营商链接跳转-跳转url：" + protocolUrl);
                AgreementWebActivity.open(activity, protocolUrl);
            }
        };
        spannableString.setSpan(operatorClick, operatorIndex, operatorIndex + operatorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(protocolColor), operatorIndex, operatorIndex + operatorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String userProtocol = "《用户协议》";
        if (!TextUtils.isEmpty(userProtocol)) {
            // Each title occurs once in the content, so indexOf here and lastIndexOf below find
            // the same single position.
            int protocolIndex = content.indexOf(userProtocol);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    LogUtilHt.d("一键登录页-用户协议跳转-跳转url：" + protocolUrl);
                    if (UserInstance.getInstance().getPageUrlBean() != null) {
                        AgreementWebActivity.open(activity, UserInstance.getInstance().getPageUrlBean().getUserAgreement());
                    }
                }
            }, protocolIndex, protocolIndex + userProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(protocolColor), protocolIndex, protocolIndex + userProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String privacyPolicy = "《隐私政策》";
        if (!TextUtils.isEmpty(privacyPolicy)) {
            int privacyIndex = content.lastIndexOf(privacyPolicy);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    LogUtilHt.d("一键登录页-隐私政策跳转-跳转url：" + protocolUrl);
                    if (UserInstance.getInstance().getPageUrlBean() != null) {
                        AgreementWebActivity.open(activity, UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy());
                    }
                }
            }, privacyIndex, privacyIndex + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(protocolColor), privacyIndex, privacyIndex + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String childPrivacyPolicy = "《儿童隐私政策》";
        if (!TextUtils.isEmpty(childPrivacyPolicy)) {
            int childPrivacyIndex = content.lastIndexOf(childPrivacyPolicy);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    if (UserInstance.getInstance().getPageUrlBean() != null) {
                        AgreementWebActivity.open(activity, UserInstance.getInstance().getPageUrlBean().getChildPrivacyPolicy());
                    }
                }
            }, childPrivacyIndex, childPrivacyIndex + childPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(protocolColor), childPrivacyIndex, childPrivacyIndex + childPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * The SDK authorization page is closed after the phone login page starts, so back does not
     * return to one-key login.
     */
    private void onPhoneLoginClick(View view) {
        activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
        SecVerify.finishOAuthPage();
    }

    private void onWechatClick(View view) {
        authorizeByPlatform(Wechat.NAME);
    }

    /**
     * Unlike phone login, the SDK page stays open here, so back from account login returns to it.
     */
    private void onPasswordLoginClick(View view) {
        activity.startActivity(new Intent(activity, AccountLoginActivity.class));
    }

    private void onChangeDomainClick(View view) {
        DialogChangeDomain changeDomain = new DialogChangeDomain(getActivity());
        // The domain dialog closes on back or on a tap outside it.
        new XPopup.Builder(getActivity()).dismissOnBackPressed(true).dismissOnTouchOutside(true).hasShadowBg(true).asCustom(changeDomain).show();
    }

    private void setupViews() {
        customPhoneEdit = loginView.findViewById(R.id.cus_phone);
        customButton = loginView.findViewById(R.id.cus_btn);
        customLogoutButton = loginView.findViewById(R.id.cus_logout_btn);
        setDomainButton = loginView.findViewById(R.id.cus_set_domain_btn);
        // The test block with the custom phone, logout and domain buttons is shown only when
        // UrlStateUtils reports debug mode; the listeners are set either way.
        if (UrlStateUtils.INSTANCE.isDebug()) {
            loginView.findViewById(R.id.for_test).setVisibility(View.VISIBLE);
        }
        customButton.setOnClickListener(view -> onSaveCustomPhoneClick(view));
        customLogoutButton.setOnClickListener(view -> UserInstance.getInstance().logout());
        setDomainButton.setOnClickListener(view -> onChangeDomainClick(view));

        phonePwdText = loginView.findViewById(R.id.phone_pwd);
        // Initial copy of the SDK's masked number; onResume refreshes it later.
        phonePwdText.setText(securityPhoneText.getText());

        privacyProtocolText = loginView.findViewById(R.id.privacy_protocol_tv);
        privacyProtocolText.setText(buildProtocolSpannable());
        // The transparent highlight stops a colored box from flashing over a tapped link, and
        // LinkMovementMethod is what lets the ClickableSpans get taps.
        privacyProtocolText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        privacyProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
        agreeImage = loginView.findViewById(R.id.agree_or_not);
        agreeImage.setOnClickListener(view -> onAgreeImageClick(view));

        // This button belongs to the inflated layout, not to the SDK; the SDK's button is only
        // triggered indirectly through performClick in onLoginClick.
        loginView.findViewById(R.id.login_btn).setOnClickListener(view -> onLoginClick(view));
        tipText = loginView.findViewById(R.id.tip_1);
        // Same carrier codes as in buildProtocolSpannable; an unknown carrier leaves the tip
        // empty.
        int carrierType = CarrierUtils.getCarrierType();
        String operatorTip = "";
        if (carrierType == 1) {
            operatorTip = "中国移动提供认证服务";
        } else if (carrierType == 2) {
            operatorTip = "中国联通提供认证服务";
        } else if (carrierType == 3) {
            operatorTip = "中国电信提供认证服务";
        } else {
            operatorTip = "";
        }
        tipText.setText(operatorTip);


        otherPhoneText = loginView.findViewById(R.id.other_phone);
        wechatText = loginView.findViewById(R.id.wechat);
        passwordText = loginView.findViewById(R.id.password);
        otherPhoneText.setOnClickListener(view -> onPhoneLoginClick(view));
        wechatText.setOnClickListener(view -> onWechatClick(view));
        passwordText.setOnClickListener(view -> onPasswordLoginClick(view));
    }

}
