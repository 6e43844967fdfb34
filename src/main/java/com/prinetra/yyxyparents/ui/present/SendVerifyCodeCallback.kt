/*
 * Two reusable SMS-code callbacks that write their results into a presenter they are given, rather
 * than one they capture, so present must be assigned before the request answers or the lateinit
 * read throws. SendVerifyCodeCallback serves ForgetPasswordPresent: success stores codeToken and
 * drops any old resetCredential, and failure also drops resetCredential while turning the
 * exception into a view message. PhoneLoginSendVerifyCodeCallback stores codeToken on a
 * PhoneLoginPresent and on failure first calls showLoading(false).
 */
package com.prinetra.yyxyparents.ui.present

import android.content.Context
import com.prinetra.common_work.constant.ErrorConstants
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.lzy.okgo.model.Response
import java.net.UnknownHostException

class SendVerifyCodeCallback protected constructor() : JsonDialogCallback<JavaBaseBean<String>>(null as Context?) {

    /**
     * Read without any check in both handlers, so it has to be set before the response arrives.
     */
    lateinit var present: ForgetPasswordPresent

    override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
        super.onSimpleSuccess(response)
        present.codeToken=response?.body()?.message.toString()
        // A new code makes any credential from an earlier exchange unusable by clearing it.
        present.resetCredential = ""
        present.view.onCodeSent()
    }

    override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
        super.onSimpleError(response)
        // Cleared on every kind of failure, before the message is chosen.
        present.resetCredential = ""
        (response?.exception).let {
            if (it is UnknownHostException) {
                present.view.showError("网络异常")
            } else if(it is BaseException) {
                // With a BaseException the body may be absent, so codeToken can become "null".
                present.codeToken=response?.body()?.message.toString()
                if (ErrorConstants.STATUS_ERROR_CODE_2103 == it.code) {
                    present.view.showError(it.message)
                } else {
                    // Other errors show their message, as ForgetPasswordPresent's own callback does.
                    present.view.showError(if (it.message.isNullOrEmpty()) "获取短信验证码失败，请重试" else it.message)
                }
            }else {
                // it may be null here when there is no exception; the retry text is shown then.
                present.view.showError(if (it?.message.isNullOrEmpty()) "获取短信验证码失败，请重试" else it?.message)
            }
        }
    }

}

class PhoneLoginSendVerifyCodeCallback protected constructor() : JsonDialogCallback<JavaBaseBean<String>?>(null) {

    lateinit var present: PhoneLoginPresent

    /**
     * These hooks return false, as in ForgetPasswordPresent.sendCodePlus, while
     * SendVerifyCodeCallback keeps the base defaults.
     */
    override fun isShowProgressDialog(): Boolean = false

    override fun showErrorFromServer(): Boolean  = false

    override fun onSimpleSuccess(response: Response<JavaBaseBean<String>?>?) {
        super.onSimpleSuccess(response)
        // A missing message is stored as the text "null", as in the other callbacks.
        present.codeToken = response?.body()?.message.toString()
        present.view.onCodeSent()
    }

    override fun onSimpleError(response: Response<JavaBaseBean<String>?>?) {
        super.onSimpleError(response)
        // Loading is switched off before any message, on every error path.
        present.view.showLoading(false)
        when (val e = response?.exception) {
            is UnknownHostException -> {
                present.view.showMessage("网络异常")
            }
            is BaseException -> {
                // Only 2103 shows the server's text; other BaseException codes get the same fixed
                // retry text as unknown errors, so their messages are never shown.
                if(ErrorConstants.STATUS_ERROR_CODE_2103 == e.code){
                    present.view.showMessage(e.message)
                }else{
                    present.view.showMessage("获取短信验证码失败，请重试")
                }
            }
            else -> {
                present.view.showMessage("获取短信验证码失败，请重试")
            }
        }
    }


}
