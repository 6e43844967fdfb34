/*
 * Runs a phone-binding flow against the server and reports each step's outcome to the
 * PhoneBindView. checkBindStatus checks whether the phone is already bound and, only if that
 * succeeds, loads a graphic captcha. sendSmsCode sends the captcha answer and stores the token it
 * gets back in codeToken. verifyAndBind sends that token with the user's SMS code, so it depends
 * on an earlier successful sendSmsCode. If binding succeeds, the flow either hands off to an H5
 * return url, reports that there are no children, or logs in through gotoLogin, which then checks
 * for bound children and saves a push registration id.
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
import login.PhoneBindView
import java.net.UnknownHostException

/**
 * Presenter whose only state is codeToken; every other value arrives as a method argument or from
 * UserInstance and PrefsHelper.
 */
class PhoneBindPresent : BasePresenter<PhoneBindView>() {
    // 发送短信验证码后返回的凭证，校验验证码时回传
    private var codeToken: String = ""

    /**
     * 加载图形验证码
     */
    fun loadCaptchaImage(context: Context) {
        // The base callback's progress dialog and server-error display are turned off, so this
        // callback clears the loading state and picks the message itself.
        HttpSet.authCaptchaImage(context, object : JsonDialogCallback<JavaBaseBean<CaptchaImageRes>>(context) {
            override fun isShowProgressDialog(): Boolean {
                return false
            }

            override fun showErrorFromServer(): Boolean {
                return false
            }

            override fun onSimpleError(response: Response<JavaBaseBean<CaptchaImageRes>>?) {
                super.onSimpleError(response)
                view.showLoading(false)
                // An unresolved host shows a fixed network text. Any other failure shows the
                // exception message, or the default text when that message is null or empty, which
                // includes a null response.
                when (val throwable = response?.exception) {
                    is UnknownHostException -> view.showMessage("网络异常")
                    else -> {
                        val msg = throwable?.message
                        if (msg.isNullOrEmpty()) {
                            view.showMessage("获取图片验证码失败，请重试")
                        } else {
                            view.showMessage(msg)
                        }
                    }
                }
            }

            override fun onSimpleSuccess(response: Response<JavaBaseBean<CaptchaImageRes>>?) {
                super.onSimpleSuccess(response)
                view.showLoading(false)
                // The captcha payload is the body's message field; if the response or body is
                // null, null is passed straight to the view.
                val imageRes = response?.body()?.message
                view.showCaptchaImage(imageRes)
            }

        })
    }

    /**
     * 登录，并保存极光推送ID
     */
    fun gotoLogin(bean: UserInfoBean) {
        // Stops early with a toast when no matching user exists. The login call below calls
        // filterUser() again and uses its userId without a null check.
        if (bean.filterUser() == null) {
            Toast.makeText(view.thisActivity, "无匹配身份人员，请联系客服", Toast.LENGTH_SHORT).show()
            return
        }
        // Logs in with the filtered user's id and the bean's loginCredential; the view's activity
        // serves as both context and dialog owner.
        HttpSet.gotoLogin(view.thisActivity, bean.filterUser().userId, bean.loginCredential,
                object : JsonDialogCallback<JavaBaseBean<LoginBean>>(view.thisActivity) {
                    override fun onSimpleError(response: Response<JavaBaseBean<LoginBean>>) {
                        when {
                            // The response message takes priority over the exception message unless the
                            // server sent its own error; the default text is used only when both are empty.
                            response.exception !is BaseException && !TextUtils.isEmpty(response.message()) -> view.showMessage(response.message())
                            !TextUtils.isEmpty(response.exception?.message) -> view.showMessage(response.exception.message)
                            else -> view.showMessage("登录失败，请重试")
                        }
                        // Loading is cleared after the message in every branch of the error
                        // handling.
                        view.showLoading(false)
                    }

                    override fun onSimpleSuccess(response: Response<JavaBaseBean<LoginBean>>) {
                        // The login bean must be stored first, because the child check below reads
                        // loginAccId from UserInstance.
                        UserInstance.getInstance().setLoginBean(response.body().message)
                        //检测是否绑定孩子
                        CheckChildrenManager.checkChildren(view.thisActivity, UserInstance.getInstance().loginAccId) { list ->
                            MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity::class.java)
                            // Every activity except WebBrowActivity is finished before routing. A
                            // null or empty child list leads to showNoChildren, and any other list
                            // leads to navigateAfterBind.
                            if (list.isNullOrEmpty()) {//没有绑定学生
                                view.showNoChildren()
                            } else {//绑定了学生
                                view.navigateAfterBind()
                            }
                        }
                    }

                })
        // 极光推送
        PrefsHelper.getInstance().putString("JPUSH_LOGIN_ACCT_ID", bean.account.loginAcctId)
        // This request is started right after the login request, without waiting for it. It sends
        // the account id just written to prefs together with the stored registration id, and its
        // callbacks do nothing beyond the base behaviour.
        HttpSet.saveJPushId(view.thisActivity, bean.account.loginAcctId, PrefsHelper.getInstance().getString("JPUSH_REGISTRATION_ID"), object : JsonCallback<JavaBaseBean<String>>() {
            override fun onError(response: Response<JavaBaseBean<String>>?) {
                super.onError(response)
            }

            override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSuccess(response)
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<String>) {

            }
        })
    }

    /**
     * 查询手机号绑定情况，通过后加载图形验证码
     */
    fun checkBindStatus(context: Context, phone: String, thirdIdCredential: String) {
        // The success body is ignored; only success versus failure decides the next step.
        HttpSet.hasBindOrNot(context, phone, thirdIdCredential, object : JsonCallback<JavaBaseBean<String>>() {
            override fun afterConvertSuccess(bean: JavaBaseBean<String>?) {}

            override fun onError(response: Response<JavaBaseBean<String>?>?) {
                super.onError(response)
                view.showLoading(false)
                val e = response?.exception
                when {
                    e is UnknownHostException -> view.showMessage("网络异常")
                    e is BaseException -> {
                        // Error code 2441 opens the already-bound dialog. Other server errors show
                        // their message, and any remaining exception shows its message directly,
                        // even when it is null.
                        if (ErrorConstants.STATUS_ERROR_CODE_2441 == e.code) {
                            view.showPhoneHasBoundDialog()
                        } else {
                            view.showMessage(e.message)
                        }
                    }
                    else -> view.showMessage(response?.exception?.message)
                }
            }

            override fun onSuccess(response: Response<JavaBaseBean<String>?>?) {
                super.onSuccess(response)
                // Loading is not cleared here; loadCaptchaImage clears it in both of its outcomes,
                // so the spinner stays up until the captcha request finishes.
                loadCaptchaImage(context)
            }
        })
    }

    /**
     * 发送短信验证码
     */
    fun sendSmsCode(context: Context, phone: String, credentialImage: String, code: String) {
        // Sends the phone, the captcha credential and the typed captcha code, along with two fixed
        // arguments.
        HttpSet.sendCodePlus(context, phone, "bindUser", "4", credentialImage, code, object : JsonDialogCallback<JavaBaseBean<String>>(context) {
            override fun isShowProgressDialog(): Boolean {
                return false
            }

            override fun showErrorFromServer(): Boolean {
                return false
            }

            override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleError(response)
                view.showLoading(false)
                val e = response?.exception
                when {
                    e is UnknownHostException -> view.showMessage("网络异常")
                    e is BaseException -> {
                        // For code 2103 the server message is shown as is, even if empty. Other
                        // server errors and non-server failures fall back to the default text when
                        // their message is null or empty.
                        if (ErrorConstants.STATUS_ERROR_CODE_2103 == e.code) {
                            view.showMessage(e.message)
                        } else {
                            if (e.message.isNullOrEmpty()) {
                                view.showMessage("获取短信验证码失败，请重试")
                            } else {
                                view.showMessage(e.message)
                            }
                        }
                    }
                    else -> {
                        if (e?.message.isNullOrEmpty()) {
                            view.showMessage("获取短信验证码失败，请重试")
                        } else {
                            view.showMessage(e?.message)
                        }
                    }
                }
            }

            override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleSuccess(response)
                // The returned message becomes the token for verifyAndBind. A null response or
                // message is stored as the text "null" by toString().
                codeToken = response?.body()?.message.toString()
                view.onSendSuccess()
            }

        })
    }

    /**
     * 校验校验码并绑定用户
     */
    fun verifyAndBind(context: Context, verifyCode: String, thirdIdCredential: String, bindingByH5UrlForBack: String) {
        // Sends the token saved by sendSmsCode; if sendSmsCode never succeeded, codeToken still
        // holds its initial value.
        HttpSet.verifyCodeBind(context, codeToken, verifyCode, thirdIdCredential, object : JsonDialogCallback<JavaBaseBean<UserInfoBean>>(context) {
            override fun isShowProgressDialog(): Boolean {
                return false
            }

            override fun onSimpleError(response: Response<JavaBaseBean<UserInfoBean>>?) {
                view.showLoading(false)
                val e = response?.exception
                // Error code 2101 opens the wrong-code dialog. Any other failure shows a message
                // only when the exception has a non-null one, otherwise nothing is shown.
                if (e is BaseException && ErrorConstants.STATUS_ERROR_CODE_2101 == e.code) {
                    view.showCodeErrorDialog()
                } else {
                    e?.message?.let { view.showMessage(it) }
                }
            }

            override fun onSimpleSuccess(response: Response<JavaBaseBean<UserInfoBean>>?) {
                response?.run {
                    val bean = response.body().message
                    val loginCredentialNew = bean.loginCredential
                    // The stored credential is replaced only when the server returns a non-null
                    // one.
                    loginCredentialNew?.let {
                        UserInstance.getInstance().setLoginCredential(loginCredentialNew)
                    }

                    // A non-empty back url takes precedence: the view receives the event and the
                    // flow ends without login or any child check.
                    if (bindingByH5UrlForBack.isNotEmpty()) {
                        view.postWechatBindingEvent(bindingByH5UrlForBack)
                        view.showLoading(false)
                    } else {
                        // An empty user list ends the flow with showNoChildren and no login.
                        if (bean.users.isEmpty()) {
                            //没有绑定children
                            view.showNoChildren()
                            view.showLoading(false)
                        } else {
                            UserInstance.getInstance().setNotBindChild(false)
                            // The follow flag is true only when hasFollowedZtxyMp equals 1; a null
                            // filtered user or extra gives false.
                            UserInstance.getInstance().setWechatAccountFollowOrNot(bean.filterUser()?.extra?.hasFollowedZtxyMp == 1)
                            // Loading stays on here; gotoLogin's error path clears it, and its
                            // success path hands off to navigation.
                            gotoLogin(bean)
                        }
                    }
                }
            }
        })
    }

}
