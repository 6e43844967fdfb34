/*
 * Logs a parent in through two chained requests and reports each outcome to `AccountLoginView`.
 * `login` sends account and password. It stores the returned credential and phone number in
 * `UserInstance`, then either shows the no-children state or hands the bean to `gotoLogin`.
 * `gotoLogin` exchanges the filtered user's id and credential for a `LoginBean` and checks the
 * account's children. It then closes other activities and routes the view. In parallel, it saves
 * the login account id and registers the push id.
 */
package com.prinetra.yyxyparents.ui.present

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import framework.mvp.base.presenter.BasePresenter
import app.module.parents.view.login.AccountLoginView
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyparents.bean.UserInfoBean
import com.prinetra.yyxyparents.http.HttpSet
import com.prinetra.yyxyparents.manager.CheckChildrenManager
import com.prinetra.yyxyparents.ui.activity.WebBrowActivity
import com.lzy.okgo.model.Response
import com.blankj.utilcode.util.SPUtils

class AccountLoginPresent : BasePresenter<AccountLoginView>() {
    fun login(context: Context, account: String, password: String) {
        HttpSet.accountLogin(context, account, password, object : JsonDialogCallback<JavaBaseBean<UserInfoBean>>(context){
            override fun onSimpleError(response: Response<JavaBaseBean<UserInfoBean>>) {
                // The error text is shown only when the exception carries a message; loading is
                // hidden either way.
                response.exception?.message?.run(view::showError)
                view.hideLoading()
            }

            override fun onSimpleSuccess(response: Response<JavaBaseBean<UserInfoBean>>?) {
                if (response == null) return
                val bean = response.body().message
                bean.loginCredential?.run(UserInstance.getInstance()::setLoginCredential)
                bean.account?.phoneNo?.run(UserInstance.getInstance()::setPhoneNo)
                // An empty user list ends the flow here, so `gotoLogin` is never reached.
                if (bean.users.isEmpty()) {
                    view.showNoChildren()
                } else {
                    UserInstance.getInstance().notBindChild = false
                    // 是否关注公众号的标志位
                    UserInstance.getInstance().isWechatAccountFollowOrNot = bean.filterUser()?.extra?.hasFollowedZtxyMp == 1
                    gotoLogin(bean)
                }
            }

        })
    }

    fun gotoLogin(bean : UserInfoBean){
        // With no matching user, a toast is shown and the method returns before any request or
        // preference write.
        if (bean.filterUser() == null) {
            Toast.makeText(view.thisActivity, "无匹配身份人员，请联系客服", Toast.LENGTH_SHORT).show()
            return
        }
        HttpSet.gotoLogin(view.thisActivity, bean.filterUser().userId, bean.loginCredential, object : JsonDialogCallback<JavaBaseBean<LoginBean>>(view.thisActivity){
            override fun onSimpleError(response: Response<JavaBaseBean<LoginBean>>) {
                // A null or empty exception message falls back to the fixed retry text.
                if (!TextUtils.isEmpty(response.exception?.message)) {
                    view.showError(response.exception?.message)
                }else{
                    view.showError("登录失败，请重试")
                }
                view.hideLoading()
            }

            override fun onSimpleSuccess(response: Response<JavaBaseBean<LoginBean>>) {
                UserInstance.getInstance().loginBean = response.body().message
                // Uses `loginAccId` from the `LoginBean` stored just above, so that assignment
                // must come first.
                CheckChildrenManager.checkChildren(view.thisActivity, UserInstance.getInstance().loginAccId) { childrenList ->
                    //登录 关闭已经开启的Activity
                    MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity::class.java)
                    if (childrenList.isNullOrEmpty()) {
                        view.showNoChildren()
                    } else {
                        view.openTransPage()
                    }
                }
            }

        })


        // Runs right after the login request is sent, without waiting for its result.
        SPUtils.getInstance().put(
            "JPUSH_LOGIN_ACCT_ID",
            bean.account.loginAcctId
        )

        // 注册Jpush
        HttpSet.saveJPushId(
            view.thisActivity,
            bean.account.loginAcctId,
            SPUtils.getInstance().getString(
                "JPUSH_REGISTRATION_ID"
            ),
            object : JsonCallback<JavaBaseBean<String>>() {
                // These overrides only defer to the base callback, so the push registration
                // outcome does not affect the login flow.
                override fun onError(response: Response<JavaBaseBean<String>>?) {
                    super.onError(response)
                }

                override fun afterConvertSuccess(result: JavaBaseBean<String>?) {

                }

                override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                    super.onSuccess(response)
                }
            }
        )
    }

}
