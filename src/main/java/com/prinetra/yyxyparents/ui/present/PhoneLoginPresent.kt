/*
 * Runs the image-captcha, SMS-code and WeChat login flows for a PhoneLoginView and turns each
 * server response into view calls. The SMS steps depend on order: sendLoginCode stores the token
 * from its response in codeToken, and loginWithVerifyCode sends that token back with the typed
 * code. The SMS and WeChat logins both end in loginByUserInfo. It picks a user through filterUser,
 * exchanges that user's id and credential for a LoginBean, checks children, and then opens the
 * next page or reports that there is no user. Session data is kept in the UserInstance singleton,
 * and push-related ids are kept in PrefsHelper.
 */
package com.prinetra.yyxyparents.ui.present

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.constant.ErrorConstants
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyparents.bean.CaptchaImageRes
import com.prinetra.yyxyparents.bean.UserInfoBean
import com.prinetra.yyxyparents.http.HttpSet
import com.prinetra.yyxyparents.manager.CheckChildrenManager
import com.prinetra.yyxyparents.ui.activity.WebBrowActivity
import com.lzy.okgo.model.Response
import app.utils.storage.prefs.PrefsHelper
import framework.mvp.base.presenter.BasePresenter
import app.common.share.mvp.view.PhoneLoginView
import java.net.UnknownHostException

class PhoneLoginPresent : BasePresenter<PhoneLoginView>() {

    /**
     * Holds the token returned by a successful SMS send. It stays empty until sendLoginCode
     * succeeds, and loginWithVerifyCode sends whatever value it holds at that moment.
     */
    var codeToken: String = ""
    /**
     * Set only by the WeChat flow, and handed to the one-key bind page when the server returns no
     * user list.
     */
    private var loginCredential: String = ""
    private var extraText: String = ""

    /**
     * 获取图片验证码
     */
    fun loadCaptchaImage(context: Context) {
        // The callback turns off its own progress dialog and its own server-error display, so this
        // presenter alone hides loading and chooses which message to show.
        HttpSet.authCaptchaImage(context, object : JsonDialogCallback<JavaBaseBean<CaptchaImageRes>>(context) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<CaptchaImageRes>>?) {
                super.onSimpleSuccess(response)
                view.showLoading(false)
                view.showCaptchaDialog(response?.body()?.message)
            }

            override fun onSimpleError(response: Response<JavaBaseBean<CaptchaImageRes>>?) {
                super.onSimpleError(response)
                view.showLoading(false)
                // Error text is chosen in this order: an unreachable host gives the fixed network
                // message, then the exception's own message if it has one, and otherwise the
                // generic captcha retry text.
                if (response?.exception is UnknownHostException) {
                    view.showMessage("网络异常")
                } else {
                    if (response?.exception?.message?.isNotEmpty() == true) {
                        view.showMessage(response.exception?.message)
                    } else
                        view.showMessage("获取图片验证码失败，请重试")
                }
            }

            override fun isShowProgressDialog(): Boolean {
                return false
            }

            override fun showErrorFromServer(): Boolean {
                return false
            }

        })
    }

    /**
     * 发送短信验证码，成功后保存 codeToken
     */
    fun sendLoginCode(context: Context, phone: String, credentialImage: String, code: String) {
        // Sends the phone number, the fixed "login" and "4" arguments, and the captcha credential
        // with the typed answer. On success the body's message becomes codeToken.
        HttpSet.sendCodePlus(context, phone, "login", "4", credentialImage, code, object : JsonDialogCallback<JavaBaseBean<String>>(context) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleSuccess(response)
                codeToken = response?.body()?.message.toString()
                view.onCodeSent()
            }

            override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleError(response)
                view.showLoading(false)
                // A BaseException with code 2103 shows its message as it is, even when that
                // message is empty. Every other non-network error shows its message, or the
                // generic SMS retry text if the message is blank.
                when (val e = response?.exception) {
                    is UnknownHostException -> {
                        view.showMessage("网络异常")
                    }
                    is BaseException -> {
                        if (ErrorConstants.STATUS_ERROR_CODE_2103 == e.code) {
                            view.showMessage(e.message)
                        } else {
                            if (response?.exception?.message?.isNotEmpty() == true) {
                                view.showMessage(response.exception?.message)
                            } else
                                view.showMessage("获取短信验证码失败，请重试")
                        }
                    }
                    else -> {
                        if (response?.exception?.message?.isNotEmpty() == true) {
                            view.showMessage(response.exception?.message)
                        } else
                            view.showMessage("获取短信验证码失败，请重试")
                    }
                }
            }

            override fun isShowProgressDialog(): Boolean {
                return false
            }

            override fun showErrorFromServer(): Boolean {
                return false
            }
        })
    }

    /**
     * 短信验证码登录
     */
    fun loginWithVerifyCode(context: Context, verifyCode: String){
        // Passing codeToken ties the typed code to the earlier SMS request, so this call assumes
        // sendLoginCode has already succeeded.
        HttpSet.verifyCodeLogin(context, codeToken, verifyCode,
                object : JsonDialogCallback<JavaBaseBean<UserInfoBean>>(context) {
                    override fun onSimpleSuccess(response: Response<JavaBaseBean<UserInfoBean>>?) {
                        response?.let { res ->
                            val userInfoBean = res.body().message
                            // The credential and phone number are saved before the user check, so
                            // they stay stored even when showNoUser ends the flow.
                            userInfoBean.loginCredential?.let {
                                UserInstance.getInstance().setLoginCredential(it)
                            }
                            userInfoBean.account?.phoneNo?.let {
                                UserInstance.getInstance().setPhoneNo(it)
                            }
                            // An empty users list stops the flow here, before the not-bound-child
                            // flag is cleared and before loginByUserInfo is called.
                            if (userInfoBean.users.isEmpty()) {
                                view.showNoUser()
                                return
                            }
                            UserInstance.getInstance().setNotBindChild(false)
                            // The flag is true only when the filtered user's
                            // extra.hasFollowedZtxyMp equals 1. A null user, a null extra, or any
                            // other value gives false.
                            UserInstance.getInstance().wechatAccountFollowOrNot = userInfoBean.filterUser()?.extra?.hasFollowedZtxyMp == 1
                            loginByUserInfo(userInfoBean)
                        }
                    }

                    override fun onSimpleError(response: Response<JavaBaseBean<UserInfoBean>>?) {
                        view.showLoading(false)
                        val exception = response?.exception
                        // Code 2101 means a wrong or expired code, which shows the code error
                        // dialog instead of a message.
                        if (exception is BaseException && ErrorConstants.STATUS_ERROR_CODE_2101 == exception.code) {
                            view.showCodeErrorDialog()
                            return
                        }
                        // Any other error shows its exception message. If that message is null,
                        // nothing is shown, although loading has already been hidden.
                        exception?.message?.let { view.showMessage(it) }
                    }

                    override fun isShowProgressDialog(): Boolean {
                        return false
                    }
                })
    }

    /**
     * 使用用户信息登录
     */
    fun loginByUserInfo(bean: UserInfoBean) {
        // A null filterUser result shows a toast and returns before any request or prefs write.
        // filterUser is called again on the next line to get the userId.
        if ((bean.filterUser()) == null) {
            Toast.makeText(view.thisActivity, "无匹配身份人员，请联系客服", Toast.LENGTH_SHORT).show()
            return
        }
        HttpSet.gotoLogin(view.thisActivity, bean.filterUser().userId, bean.loginCredential, object : JsonDialogCallback<JavaBaseBean<LoginBean>>(view.thisActivity) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<LoginBean>>) {
                UserInstance.getInstance().setLoginBean(response.body().message)
                // Once the LoginBean is stored, the children of loginAccId are checked. The
                // callback closes every activity except WebBrowActivity, then calls showNoUser for
                // a null or empty list and openTransPage otherwise.
                CheckChildrenManager.checkChildren(view.thisActivity, UserInstance.getInstance().loginAccId) {

                    MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity::class.java)
                    if (it.isNullOrEmpty()) {
                        view.showNoUser()
                    } else {
                        view.openTransPage()
                    }
                }
            }

            override fun onSimpleError(response: Response<JavaBaseBean<LoginBean>>) {
                // The status text is shown only when the server did not send its own error.
                if (response.exception !is BaseException && !TextUtils.isEmpty(response.message())) {
                    view.showMessage(response.message())
                } else {
                    // Used when the error is a BaseException or the status text is blank. The
                    // exception's message is tried first, then the generic login retry text.
                    if (!TextUtils.isEmpty(response.exception?.message)) {
                        view.showMessage(response.exception.message)
                    } else {
                        view.showMessage("登录失败，请重试")
                    }
                }
            }

        })
        // These lines run right after gotoLogin is issued, not inside its success callback. So the
        // account id is stored and the push id is sent even if that login later fails.
        PrefsHelper.getInstance().put("JPUSH_LOGIN_ACCT_ID", bean.account.loginAcctId)

        val loginAcctId: String = bean.account.loginAcctId
        // Reads the registration id stored under JPUSH_REGISTRATION_ID and sends it to the server
        // with the login account id.
        val jPushId: String = PrefsHelper.getInstance().getString("JPUSH_REGISTRATION_ID")
        // Both result methods only hand off to the base callback, so the outcome of saving the
        // push id never reaches the view.
        HttpSet.saveJPushId(view.thisActivity, loginAcctId, jPushId, object : JsonCallback<JavaBaseBean<String>>() {
            override fun onSuccess(response: Response<JavaBaseBean<String>>) {
                super.onSuccess(response)
            }

            override fun onError(response: Response<JavaBaseBean<String>>) {
                super.onError(response)
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<String>?) {}
        })
    }

    /**
     * 微信登录
     */
    fun loginWithWeChat(context: Context, openId: String, userName: String) {
        // A plain JsonCallback shows no dialog, so loading is hidden by hand on both the success
        // and the error path.
        HttpSet.weChatLogin(context, openId, userName, object : JsonCallback<JavaBaseBean<UserInfoBean>>() {
            override fun afterConvertSuccess(bean: JavaBaseBean<UserInfoBean>?) {}
            override fun onSuccess(response: Response<JavaBaseBean<UserInfoBean>>) {
                super.onSuccess(response)
                view.showLoading(false)
                // The credential is kept in this presenter as well as in UserInstance, because the
                // bind branch below passes it on.
                loginCredential = response.body().message.loginCredential
                UserInstance.getInstance().setLoginCredential(loginCredential)
                response.body().message?.account?.phoneNo?.let {
                    UserInstance.getInstance().setPhoneNo(it)
                }
                // There are three outcomes. A null users value opens the one-key bind page with
                // the credential. An empty list such as users = [] calls showNoUser. Any non-empty
                // list continues to loginByUserInfo.
                if (response.body().message.users == null) {
                    if (view != null) {
                        view.gotoOneKeyBindPage(loginCredential)
                    }
                } else {
                    if (response.body().message.users.isNullOrEmpty()) {
                        if (view != null) {
                            view.showNoUser()
                        }

                    } else {
                        loginByUserInfo(response.body().message)
                    }

                }
            }

            override fun onError(response: Response<JavaBaseBean<UserInfoBean>>) {
                super.onError(response)
                view.showLoading(false)
                // The exception's message is passed straight to the view, with no network-specific
                // or fallback text as the other flows use.
                view.showMessage(response.exception.message)
            }

        })
    }
}
