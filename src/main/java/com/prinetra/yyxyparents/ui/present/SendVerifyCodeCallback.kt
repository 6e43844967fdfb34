package com.prinetra.yyxyparents.ui.present

import android.content.Context
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.lzy.okgo.model.Response
import java.net.UnknownHostException

/**
 * Built with a null context, so no dialog is tied to an Activity; present must be set before any
 * response arrives, or the lateinit access throws.
 */
class SendVerifyCodeCallback protected constructor() : JsonDialogCallback<JavaBaseBean<String>>(null as Context?) {

    lateinit var present: ForgetPasswordPresent

    override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
        super.onSimpleSuccess(response)
        present.sendCode=response?.body()?.message.toString()
        // A new code invalidates any earlier reset credential, on success and failure alike.
        present.resetCredential = ""
        present.view.onCodeSent()
    }

    override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
        super.onSimpleError(response)
        present.resetCredential = ""
        (response?.exception).let {
            if (it is UnknownHostException) {
                present.view.showError("网络异常")
            } else if(it is BaseException) {
                // With a BaseException the body may be absent, so sendCode can become "null".
                present.sendCode=response?.body()?.message.toString()
                if ("2103" == it.code) {
                    present.view.showError(it.message)
                } else {
                    // Errors other than 2103 and the network case still report the code as sent.
                    present.view.onCodeSent()
                }
            }else {
                present.view.onCodeSent()
            }
        }
    }

}
