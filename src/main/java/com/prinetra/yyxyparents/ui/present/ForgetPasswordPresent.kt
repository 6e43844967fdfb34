/*
 * Drives a password reset through HttpSet requests and sends each outcome to a ForgetPasswordView.
 * The expected order starts with checkPhone, which starts authCaptchaImage by itself when an
 * account comes back. sendCodePlus, sent with the captcha answer, then saves codeToken.
 * getResetCredential trades codeToken plus the SMS code for resetCredential and clears codeToken,
 * and resetPassword sends resetCredential and clears both. These two fields are the only state
 * shared between steps, so calling a step early sends whatever they hold at that moment, often an
 * empty string.
 */
package com.prinetra.yyxyparents.ui.present

import android.content.Context
import com.prinetra.common_work.constant.ErrorConstants
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.yyxyparents.bean.CaptchaImageRes
import com.prinetra.yyxyparents.http.HttpSet
import com.lzy.okgo.model.Response
import framework.mvp.base.presenter.BasePresenter
import app.share.main.ui.login.ForgetPasswordView
import java.net.UnknownHostException

//找回密码

class ForgetPasswordPresent: BasePresenter<ForgetPasswordView>() {


    //发送验证码
    fun sendCodePlus(context: Context,phone:String,credentialImage:String,code:String){
        // The literals "reset" and "4" are passed as they stand, together with the phone number,
        // the captcha image value and the captcha answer typed by the user.
        HttpSet.sendCodePlus(context,phone,"reset","4",credentialImage,code, object : JsonDialogCallback<JavaBaseBean<String>>(context){
            override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleSuccess(response)
                // toString() on a missing body or message stores the text "null" rather than an
                // empty string, and getResetCredential later sends whatever is stored here.
                codeToken = response?.body()?.message.toString()
                view.onCodeSent()
            }

            override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleError(response)
                (response?.exception).let {
                    if (it is UnknownHostException) {
                        view.showError("网络异常")
                    } else if (it is BaseException) {
                        // Code 2103 shows the server message as is, even when empty; other
                        // BaseException codes fall back to the retry text when the message is null
                        // or empty.
                        if (ErrorConstants.STATUS_ERROR_CODE_2103 == it.code) {
                            view.showError(it.message)
                        } else {
                            if (it.message.isNullOrEmpty()) {
                                view.showError("获取短信验证码失败，请重试")
                            } else {
                                view.showError(it.message)
                            }
                        }
                    } else {
                        if (response?.exception?.message.isNullOrEmpty()) {
                            view.showError("获取短信验证码失败，请重试")
                        } else {
                            view.showError(response?.exception?.message)
                        }
                    }
                }
            }

            // Both hooks return false here and in authCaptchaImage, while checkPhone,
            // getResetCredential and resetPassword keep the base callback's defaults.
            override fun isShowProgressDialog(): Boolean {
                return false
            }

            override fun showErrorFromServer(): Boolean {
                return false
            }
        })
    }

    //认证图片验证码
    fun authCaptchaImage(context: Context){
        HttpSet.authCaptchaImage(context, object : JsonDialogCallback<JavaBaseBean<CaptchaImageRes>>(context){
            override fun onSimpleSuccess(response: Response<JavaBaseBean<CaptchaImageRes>>?) {
                super.onSimpleSuccess(response)
                // The CaptchaImageRes may be null and is passed on unchecked, so the view must
                // handle a missing captcha.
                view.showCaptchaDialog(response?.body()?.message)

            }

            override fun onSimpleError(response: Response<JavaBaseBean<CaptchaImageRes>>?) {
                super.onSimpleError(response)
                // Unlike sendCodePlus, no BaseException code is checked here: any error that is
                // not a network one shows its message or the retry text.
                if (response?.exception is UnknownHostException) {
                    view.showError("网络异常")
                } else {
                    if (response?.exception?.message.isNullOrEmpty()) {
                        view.showError("获取图片验证码失败，请重试")
                    } else {
                        view.showError(response?.exception?.message)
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

    //检查手机账号
    fun checkPhone(context: Context,phone:String){
        HttpSet.checkPhone(context,phone, object : JsonDialogCallback<JavaBaseBean<String>>(context) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleSuccess(response)
                val phoneNum = response?.body()?.message
                // An empty or missing message counts as no account, even though the request itself
                // succeeded.
                if (phoneNum.isNullOrEmpty()) {
                    view.showError("没有找到该手机账号")
                } else {
                    view.showAccountName(phoneNum)
                    // The captcha is fetched only after an account is found, reusing the same
                    // context.
                    authCaptchaImage(context)
                }
            }

            override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleError(response)
                if (response?.exception is UnknownHostException) {
                    view.showError("网络异常")
                } else {
                    // The message may be null and goes to the view with no fallback text.
                    view.showError(response?.exception?.message)
                }
            }
        })
    }

    // 获取重置密码凭证
    fun getResetCredential(context: Context,verifyCode:String){
        // Uses the value saved by the last code send; if none was sent, codeToken is still empty.
        HttpSet.getResetCredential(context,codeToken,verifyCode, object : JsonDialogCallback<JavaBaseBean<String>>(context) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                // As with codeToken, a missing message is stored as "null"; clearing codeToken
                // afterwards means a new code must be sent before another exchange can use a real
                // token.
                resetCredential = response?.body()?.message.toString()
                codeToken=""
                view.showResetPasswordView()

            }

            override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                (response?.exception).let {
                    if(it is BaseException){
                        // Only 2101 maps to the dedicated verify-code error; every other failure
                        // shows the raw exception message, which may be null.
                        if (it.code == ErrorConstants.STATUS_ERROR_CODE_2101){
                            view.showVerifyCodeError()
                        }else{
                            view.showError(response?.exception?.message)
                        }
                    }else{
                        view.showError(response?.exception?.message)
                    }
                }

            }
        })
    }


    /**
     * 重置密码
     */
    fun resetPassword(context: Context,password:String){
        HttpSet.resetPassword(context,resetCredential,password,object : JsonDialogCallback<JavaBaseBean<String>>(context){
            override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                // Clearing both tokens ends the flow, so another reset has to start again from
                // sending a code.
                codeToken=""
                resetCredential = ""
                view.showResetSuccess()
            }

            override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                // A failure leaves resetCredential in place, so a retry sends the same credential
                // again.
                view.showError(response?.exception?.message)
            }
        })
    }



    // 发送短信验证码后返回的凭证，换取重置密码凭证时回传
    var codeToken=""
    /**
     * 重置密码的凭证 ticket
     */
    var resetCredential = ""
}
