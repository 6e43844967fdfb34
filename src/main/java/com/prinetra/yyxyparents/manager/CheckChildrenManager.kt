/*
 * Fetches the children bound to a login account through HttpSet.checkAllChildren and always
 * reports back on the UI thread. A converted response goes through deliverChildren, and an error
 * goes through deliverEmpty. The caller therefore sees a list, possibly empty, and cannot tell "no
 * children" from a failed request.
 */
package com.prinetra.yyxyparents.manager

import android.content.Context
import com.blankj.utilcode.util.ThreadUtils
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.yyxyparents.bean.ChildrenInfoBean
import com.prinetra.yyxyparents.http.HttpSet
import com.lzy.okgo.model.Response

object CheckChildrenManager {
    fun checkChildren(context: Context, loginAcctId: String, listCallback: (List<ChildrenInfoBean>) -> Unit) {
        HttpSet.checkAllChildren(context, loginAcctId, object : JsonCallback<JavaBaseBean<List<ChildrenInfoBean>>>() {
            override fun afterConvertSuccess(bean: JavaBaseBean<List<ChildrenInfoBean>>?) {
                // A null converted bean returns here, so the caller's callback is not invoked at
                // all for that response.
                bean?:return
                ThreadUtils.runOnUiThread(Runnable {
                    deliverChildren(bean, listCallback)
                })
            }

            override fun onError(response: Response<JavaBaseBean<List<ChildrenInfoBean>>>?) {
                super.onError(response)
                ThreadUtils.runOnUiThread(Runnable {
                    deliverEmpty(listCallback)
                })
            }

        })
    }

    private fun deliverChildren(bean: JavaBaseBean<List<ChildrenInfoBean>>, listener: (List<ChildrenInfoBean>) -> Unit) {
        val list = bean.message
        // Both a null message and an empty one reach the listener as a fresh empty list, never as
        // null.
        if (list.isNullOrEmpty()) {
            deliverEmpty(listener)
        } else {
            listener(list)
        }
    }

    private fun deliverEmpty(listener: (List<ChildrenInfoBean>) -> Unit) {
        listener(listOf())
    }
}
