/*
 * Runs a one-key phone-number bind and then logs the matched user in. startOneKeyBind sets the
 * SecVerify page adapter and starts verification. A completed verify result goes, with the view's
 * third-party credential, to the bind request. On success, gotoLogin logs in the filtered user,
 * checks that user's children and tells the view where to navigate. Results are shared through the
 * UserInstance singleton (credential, one-key cooldown, follow flag, login bean) and SPUtils, and
 * every outcome is reported through the presenter's view.
 */
package com.prinetra.yyxyparents.ui.present

import android.text.TextUtils
import android.widget.Toast
import framework.mvp.base.presenter.BasePresenter
import app.login.OneKeyBindAdapter
import app.core.main.ui.view.OneKeyBindView
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.constant.ErrorConstants
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyparents.bean.UserInfoBean
import com.prinetra.yyxyparents.http.HttpSet
import com.prinetra.yyxyparents.manager.CheckChildrenManager
import com.prinetra.yyxyparents.ui.activity.WebBrowActivity
import com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter
import com.lzy.okgo.model.Response
import com.mob.secverify.OAuthPageEventCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.VerifyCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult
import com.blankj.utilcode.util.SPUtils
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date

class OneKeyBindPresent : BasePresenter<OneKeyBindView>() {
    private val tag: String = OneKeyBindPresent::class.java.getSimpleName()

    /**
     * Each auth-page event only writes a timestamped log line; none of these callbacks change the
     * bind flow.
     */
    private fun registerOAuthCallbacks(cb: OAuthPageEventCallback.OAuthPageEventResultCallback) {
        cb.pageOpenCallback { LogUtilHt.i(tag, System.currentTimeMillis().toString() + " pageOpened") }
        cb.loginBtnClickedCallback { LogUtilHt.i(tag, System.currentTimeMillis().toString() + " loginBtnClicked") }
        cb.agreementPageClosedCallback { LogUtilHt.i(tag, System.currentTimeMillis().toString() + " agreementPageClosed") }
        cb.agreementPageOpenedCallback { LogUtilHt.i(tag, System.currentTimeMillis().toString() + " agreementPageOpened") }
        cb.cusAgreement1ClickedCallback { LogUtilHt.i(tag, System.currentTimeMillis().toString() + " cusAgreement1ClickedCallback") }
        cb.cusAgreement2ClickedCallback { LogUtilHt.i(tag, System.currentTimeMillis().toString() + " cusAgreement2ClickedCallback") }
        cb.checkboxStatusChangedCallback { status ->
            LogUtilHt.i(
                tag,
                System.currentTimeMillis().toString() + " current status is " + status
            )
        }
        cb.pageCloseCallback { LogUtilHt.i(tag, System.currentTimeMillis().toString() + " pageClosed") }
    }

    /**
     * Adds the given seconds to the current time; for example 300 gives a date five minutes from
     * now. Calendar carries overflow into minutes, hours and days, and a negative value gives a
     * past date.
     */
    fun computeExpiryDate(expirySecond: Int): Date {
        val nowDate = Date()
        val nowCalendar = Calendar.getInstance()
        nowCalendar.setTime(nowDate)
        nowCalendar.add(Calendar.SECOND, expirySecond)
        return nowCalendar.time
    }

    /**
     * Returns the first run of digits, so "wait 120 s" gives 120, and text with no digits gives 0.
     * A run too long for Int throws NumberFormatException, which the try block in
     * bindWithVerifyResult swallows.
     */
    private fun extractNumber(s: String): Int {
        return Regex("\\d+").find(s)?.value?.toInt() ?: 0
    }

    /**
     * Takes the text between the first full-width colon and the first full-width semicolon, so
     * "a：xyz；b" gives "xyz". With no colon it starts at index 0. With no semicolon, substring
     * throws, and the caller's try block swallows the exception.
     */
    private fun extractBetweenDelimiters(s: String): String {
        return s.substring(s.indexOf("：") + 1, s.indexOf("；"))
    }

    /**
     * An empty bindingByH5UrlForBack means the normal path: after binding, the user is logged in
     * rather than sent back to an H5 page.
     */
    fun bindWithVerifyResult(data: VerifyResult, thirdIdCredential: String, bindingByH5UrlForBack: String) {
        HttpSet.oneKeyBind(view.thisActivity, data, thirdIdCredential, object : JsonCallback<JavaBaseBean<UserInfoBean>>() {

            override fun afterConvertSuccess(bean: JavaBaseBean<UserInfoBean>) {}
            override fun onError(response: Response<JavaBaseBean<UserInfoBean>>) {
                super.onError(response)
                val e = response.getException()
                // The network-failure branch shows a message only; it neither logs the response
                // nor calls toggleLoading.
                if (e is UnknownHostException) {
                    view.showMessage("网络异常")
                } else if (e is BaseException) {
                    // For 2440 the server message carries both the text to show and a number of
                    // seconds. Together they set the time until which one-key login is blocked. If
                    // parsing fails, the close below still runs.
                    if (ErrorConstants.STATUS_ERROR_CODE_2440 == e.getCode()) {
                        try {
                            view.showMessage(extractBetweenDelimiters(e.message.toString()))
                            UserInstance.getInstance().setCanOneKeyLoginTime(
                                computeExpiryDate(extractNumber(e.message.toString())),
                                extractBetweenDelimiters(e.message.toString())
                            )
                        } catch (ignored: Exception) {
                        }
                        // Without a view the SecVerify auth page is finished directly; otherwise
                        // closing the activity is left to the view.
                        if (view == null) {
                            SecVerify.finishOAuthPage()
                        } else {
                            view.closeActivity()
                        }
                    } else if (ErrorConstants.STATUS_ERROR_CODE_2441 == e.getCode()) {
                        // 2441 and 2505 return early, so they skip the logging and the
                        // toggleLoading(false) below.
                        view.showNoUser()
                        return
                    } else if (ErrorConstants.STATUS_ERROR_CODE_2505 == e.getCode()) {
                        view.showMessage(e.message)
                        return
                    } else {
                        view.showMessage(e.message)
                    }
                    // Reached only by code 2440 and by server codes with no branch of their own.
                    LogUtilHt.d(tag, response.toString())
                    view.toggleLoading(false)
                } else {
                    LogUtilHt.d(tag, response.toString())
                    view.toggleLoading(false)
                }
            }

            override fun onSuccess(response: Response<JavaBaseBean<UserInfoBean>>) {
                super.onSuccess(response)
                LogUtilHt.d(tag, response.body()?.message?.toJSONString())
                val bean = response.body()?.message
                if (bean != null) {
                    val login = bean.loginCredential
                    // The credential is stored before the H5 check, so it is kept on both the H5
                    // and the normal path.
                    if (login != null) {
                        UserInstance.getInstance().setLoginCredential(login)
                    }
                }

                // 如果绑定了H5用于返回到H5页面
                if (bindingByH5UrlForBack.length > 0) {
                    // On the H5 path the user and child checks and the login are all skipped.
                    view.postWechatBindingEvent(bindingByH5UrlForBack)
                    return
                }
                // A null users list means no account matched, and an empty list means no child is
                // bound. Only a non-empty list clears the not-bound flag, stores whether the
                // filtered user follows the official account (true only when hasFollowedZtxyMp is
                // 1) and logs in.
                if (bean?.users == null) {
                    view.showNoUser()
                } else if (bean.users.isNullOrEmpty()) {
                    view.showNoChild()
                } else {
                    UserInstance.getInstance().setNotBindChild(false)
                    UserInstance.getInstance()
                        .setWechatAccountFollowOrNot(bean.filterUser()?.extra?.hasFollowedZtxyMp == 1)
                    gotoLogin(bean)
                }
            }
        })
    }

    fun startOneKeyBind() {
        startVerify()
    }

    private fun startVerify() {

        // The adapter must be set before verify shows the page. Only onUserCanceled switches it
        // back to LoginMobAdapter; after success or failure OneKeyBindAdapter stays set.
        SecVerify.setAdapterClass(OneKeyBindAdapter::class.java)
        SecVerify.OtherOAuthPageCallBack { cb -> registerOAuthCallbacks(cb) }
        SecVerify.verify(object : VerifyCallback() {
            override fun onOtherLogin() {}
            override fun onComplete(data: VerifyResult) {
                LogUtilHt.d(tag, "一键绑定的验证成功，返回数据：" + data.toJSONString())
                // The credential and H5 URL are read from the view when verification completes,
                // not when it starts.
                bindWithVerifyResult(data, view.fetchThirdIdCredential(), view.fetchBindByH5Url())
            }

            override fun onFailure(e: VerifyException) {
                LogUtilHt.e(tag, "一键绑定失败，异常：" + e.getExtraDesc())
                if (view != null) {
                    view.onVerifyError(e)
                }
            }

            override fun onUserCanceled() {
                LogUtilHt.d(tag, "onUserCanceled")
                SecVerify.setAdapterClass(LoginMobAdapter::class.java)
                if (view == null) {
                    SecVerify.finishOAuthPage()
                } else {
                    view.closeActivity()
                }
            }
        })
    }

    private fun gotoLogin(bean: UserInfoBean) {
        // With no filtered user, neither the login request nor the push-ID save is sent.
        if (bean.filterUser() == null) {
            Toast.makeText(view.thisActivity, "无匹配身份人员，请联系客服", Toast.LENGTH_SHORT).show()
            return
        }
        HttpSet.gotoLogin(
            view.thisActivity,
            bean.filterUser().userId,
            bean.loginCredential,
            object : JsonDialogCallback<JavaBaseBean<LoginBean>>(view.thisActivity) {
                public override fun onSimpleSuccess(response: Response<JavaBaseBean<LoginBean>>) {
                    LogUtilHt.d(tag, response.toString())
                    // The login bean is stored first, because the child check reads loginAccId
                    // from UserInstance.
                    UserInstance.getInstance().loginBean = response.body()?.message
                    CheckChildrenManager.checkChildren(view.thisActivity, UserInstance.getInstance().loginAccId) { list ->
                        MyActivityManager.getInstance().finishActivityExpect(
                            WebBrowActivity::class.java
                        )
                        // Every activity except WebBrowActivity is finished before this choice, so
                        // a null or empty child list and a non-empty one both start from the same
                        // cleared stack.
                        if (list == null || list.isEmpty()) {
                            view.showNoChild()
                        } else {
                            view.navigateAfterBind()
                        }
                    }
                }

                public override fun onSimpleError(response: Response<JavaBaseBean<LoginBean>>) {
                    LogUtilHt.d(tag, response.toString())
                    // The response's own message is preferred unless the server sent its own error,
                    // then the exception's message, then a fixed fallback text.
                    if (response.exception !is BaseException && !TextUtils.isEmpty(response.message())) {
                        view.showMessage(response.message())
                    } else {
                        val e = response.getException()
                        if (!TextUtils.isEmpty(e?.message)) {
                            view.showMessage(e?.message.toString())
                        } else {
                            // Used only when neither the response nor its exception has a message.
                            view.showMessage("登录失败，请重试")
                        }
                    }
                }
            })

        // This runs as soon as the login request is issued, without waiting for its result. The
        // account ID is persisted and then sent with the stored JPush registration ID; the save's
        // response is ignored.
        SPUtils.getInstance().put("JPUSH_LOGIN_ACCT_ID", bean.account.loginAcctId)
        HttpSet.saveJPushId(
            view.thisActivity,
            bean.account.loginAcctId,
            SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID"),
            object : JsonCallback<JavaBaseBean<String>>() {
                override fun afterConvertSuccess(bean: JavaBaseBean<String>) {}
            })
    }
}
