/*
 * Runs the mobile one-key login: the SecVerify SDK confirms the phone number, the server exchanges
 * that result for account data, and a matched user is then logged in and its push registration id
 * sent. verifyOneKeyLogin opens the SDK page and hands a successful VerifyResult to the view
 * through onVerifySuccess. loginWithVerifyResult turns that result into a UserInfoBean and passes
 * it on to loginWithUser. Each step records into the UserInstance singleton and PrefsHelper, and
 * each ends by sending the view to a bind-child, post-login, phone-login or closed state.
 */
package com.prinetra.yyxyparents.ui.present

import android.text.TextUtils
import android.widget.Toast

import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.constant.ErrorConstants
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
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
import com.mob.secverify.SecVerify
import com.mob.secverify.VerifyCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult
import com.mob.secverify.ui.component.CommonProgressDialog

import app.utils.storage.prefs.PrefsHelper
import framework.mvp.base.presenter.BasePresenter
import login.VerifyView

import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date

/**
 * Every callback reaches the attached view through the BasePresenter view property, so a view must
 * be attached before any method here runs.
 */
class OneKeyLoginPresent : BasePresenter<VerifyView>() {
    private val tag = OneKeyLoginPresent::class.java.simpleName

    /**
     * Only delegates, so both entry points behave the same.
     */
    fun startOneKeyLogin() {
        verifyOneKeyLogin()
    }

    fun verifyOneKeyLogin() {
        // The adapter class is registered before verify() is called.
        SecVerify.setAdapterClass(LoginMobAdapter::class.java)
        // These page callbacks only log timestamped events and change no login state.
        SecVerify.OtherOAuthPageCallBack { callback ->
            callback.run {
                pageOpenCallback {
                    LogUtilHt.i(tag, "${System.currentTimeMillis()} pageOpened")
                }
                loginBtnClickedCallback {
                    LogUtilHt.i(tag, "${System.currentTimeMillis()} loginBtnClicked")
                }
                agreementPageClosedCallback {
                    LogUtilHt.i(tag, "${System.currentTimeMillis()} agreementPageClosed")
                }
                agreementPageOpenedCallback {
                    LogUtilHt.i(tag, "${System.currentTimeMillis()} agreementPageOpened")
                }
                cusAgreement1ClickedCallback {
                    LogUtilHt.i(tag, "${System.currentTimeMillis()} cusAgreement1ClickedCallback")
                }
                cusAgreement2ClickedCallback {
                    LogUtilHt.i(tag, "${System.currentTimeMillis()} cusAgreement2ClickedCallback")
                }
                checkboxStatusChangedCallback {
                    LogUtilHt.i(tag, "${System.currentTimeMillis()} current status is $it")
                }
                pageCloseCallback {
                    LogUtilHt.i(tag, "${System.currentTimeMillis()} pageClosed")
                }
            }
        }
        // The four outcomes: other-login does nothing, cancel closes the screen, success hands the
        // raw VerifyResult to the view, and failure passes the SDK exception to the view.
        SecVerify.verify(object : VerifyCallback() {
            override fun onOtherLogin() {
            }

            override fun onUserCanceled() {
                LogUtilHt.d(tag, "onUserCanceled")
                view.closeActivity()
            }

            override fun onComplete(data: VerifyResult) {
                LogUtilHt.d(tag, "一键登录成功-verify，返回数据：${data.toJSONString()}")
                view.onVerifySuccess(data)
            }

            override fun onFailure(e: VerifyException) {
                LogUtilHt.e(tag, "一键登录失败-verify，异常：${e.extraDesc}")
                view?.onVerifyError(e)
            }
        })
    }

    /**
     * Logs in as the user picked by filterUser() with the account's credential; on success it
     * stores the LoginBean, checks for linked children, closes every activity except
     * WebBrowActivity and routes. The push-account id is saved and the push registration id sent
     * right after the login request is issued, without waiting for its result.
     */
    private fun loginWithUser(bean: UserInfoBean) {
        // filterUser() is checked first so the non-null assertion below holds; with no matching
        // user nothing is sent, the push id is not saved and the loading state is cleared.
        if (bean.filterUser() == null) {
            Toast.makeText(view.getThisActivity(), "无匹配身份人员，请联系客服", Toast.LENGTH_SHORT).show()
            CommonProgressDialog.dismissProgressDialog()
            view.setLoading(false)
            return
        }
        HttpSet.gotoLogin(
            view.getThisActivity(),
            bean.filterUser()!!.userId,
            bean.loginCredential,
            object :
                JsonCallback<JavaBaseBean<LoginBean>>() {
                override fun onSuccess(response: Response<JavaBaseBean<LoginBean>>?) {
                    super.onSuccess(response)
                    LogUtilHt.d(tag, response.toString())
                    // A missing body leaves loginBean null rather than failing here.
                    UserInstance.getInstance().loginBean = response?.body()?.message
                    CheckChildrenManager.checkChildren(
                        view.getThisActivity(),
                        UserInstance.getInstance().loginAccId
                    ) { list ->
                        MyActivityManager.getInstance().finishActivityExpect(
                            WebBrowActivity::class.java
                        )
                        // A null or empty children list routes to binding a child; any child leads
                        // to the normal post-login screen.
                        if (list.isNullOrEmpty()) {
                            view.gotoBindChildActivity()
                        } else {
                            view.navigateAfterLogin()
                        }
                    }
                }

                override fun onError(response: Response<JavaBaseBean<LoginBean>>?) {
                    super.onError(response)
                    LogUtilHt.d(tag, response.toString())
                    // The SDK progress dialog and the view's loading state are both cleared on
                    // failure, as they are when no user matches.
                    CommonProgressDialog.dismissProgressDialog()
                    view.setLoading(false)
                    // The response message is preferred unless the server sent its own error, then
                    // the exception message, then a fixed retry text.
                    if (response?.exception !is BaseException && !TextUtils.isEmpty(response?.message())) {
                        view.showMessage(response?.message())
                    } else if (!TextUtils.isEmpty(response?.exception?.message)) {
                        view.showMessage(response?.exception?.message)
                    } else {
                        view.showMessage("登录失败，请重试")
                    }
                }

                override fun afterConvertSuccess(bean: JavaBaseBean<LoginBean>?) {
                }
            })

        // Stored under a fixed key so the push registration upload and later reads use the same
        // account id.
        PrefsHelper.getInstance().put("JPUSH_LOGIN_ACCT_ID", bean.account.loginAcctId)

        // Both callbacks only defer to JsonCallback, so the outcome of this upload has no effect
        // on the login flow.
        HttpSet.saveJPushId(view.getThisActivity(),
            bean.account.loginAcctId,
            PrefsHelper.getInstance().getString("JPUSH_REGISTRATION_ID"),
            object : JsonCallback<JavaBaseBean<String>>() {
                override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                    super.onSuccess(response)
                }

                override fun onError(response: Response<JavaBaseBean<String>>?) {
                    super.onError(response)
                }

                override fun afterConvertSuccess(bean: JavaBaseBean<String>?) {
                }
            })
    }

    /**
     * Sends the SDK verification result to the server; afterConvertSuccess handles the parsed
     * account and onError picks a fallback route by exception type.
     */
    fun loginWithVerifyResult(data: VerifyResult) {
        HttpSet.oneKeyLogin(view.getThisActivity(),
            data,
            object : JsonCallback<JavaBaseBean<UserInfoBean>>() {
                override fun afterConvertSuccess(bean: JavaBaseBean<UserInfoBean>?) {
                    if (bean != null) {
                        LogUtilHt.d(tag, bean.message.toJSONString())
                        bean.message.run {
                            // Credential and phone number are stored only when present, leaving
                            // any earlier values in place otherwise.
                            loginCredential?.let {
                                UserInstance.getInstance()
                                    .setLoginCredential(it)
                            }
                            account?.phoneNo?.let {
                                UserInstance.getInstance().setPhoneNo(it)
                            }
                            // With no users the bind-child screen opens directly and no login
                            // request is made.
                            if (users.isEmpty()) {
                                view.gotoBindChildActivity()
                            } else {
                                UserInstance.getInstance().setNotBindChild(false)
                                // True only when the filtered user's extra flag equals 1; a null
                                // user or null extra gives false.
                                UserInstance.getInstance().wechatAccountFollowOrNot =
                                    filterUser()?.extra?.hasFollowedZtxyMp == 1
                                loginWithUser(this)
                            }
                        }
                    }
                }

                override fun onError(response: Response<JavaBaseBean<UserInfoBean>>) {
                    super.onError(response)
                    // Unknown host shows a network message and stays put; every other error ends
                    // by opening phone login.
                    when (val exception = response.exception) {
                        is UnknownHostException -> {
                            view.showMessage("网络异常")
                        }
                        is BaseException -> {
                            // For code 2440 the message carries a wait period: for "a：retry in
                            // 60s；b" the shown text is "retry in 60s", extractNumber gives 60 and
                            // one-key login is allowed again 60 seconds from now. If either parse
                            // throws, the error is swallowed and the activity still closes.
                            if (ErrorConstants.STATUS_ERROR_CODE_2440 == (response.exception as BaseException).code) {
                                try {
                                    view.showMessage(extractSegmentOf((response.exception as BaseException).message))
                                    UserInstance.getInstance().setCanOneKeyLoginTime(
                                        dateAfterSeconds(
                                            extractNumber((response.exception as BaseException).message)
                                        ), extractSegmentOf((response.exception as BaseException).message)
                                    )
                                } catch (e: Exception) {
                                }
                                view.closeActivity()
                            }
                            // This also runs after the 2440 branch, so phone login opens even when
                            // the activity has just been closed.
                            LogUtilHt.d(tag, response.toString())
                            view.gotoPhoneLoginActivity()
                        }
                        else -> {
                            LogUtilHt.d(tag, response.toString())
                            view.gotoPhoneLoginActivity()
                        }
                    }
                }
            })
    }

    /**
     * Adds the offset to the current time, e.g. 90 gives a moment 90 seconds from now; a negative
     * value gives a past time.
     */
    fun dateAfterSeconds(seconds: Int): Date? {
        val now = Date()
        val calendar = Calendar.getInstance()
        calendar.time = now
        calendar.add(Calendar.SECOND, seconds)
        return calendar.time
    }

    // First run of digits in the message, or 0 when there is none
    private fun extractNumber(message: String?): Int {
        val regex = Regex("\\d+")
        // A null message becomes the text "null", which has no digits and gives 0. A digit run
        // beyond Int range makes parseInt throw, which the 2440 handler catches.
        return Integer.parseInt(regex.find(message.toString())?.value ?: "0")
    }

    // Text between the full-width colon and the full-width semicolon
    private fun extractSegmentOf(message: String?): String {
        // For "a：bc；d" the colon is at index 1 and the semicolon at 4, giving "bc". A missing
        // colon starts at index 0; a missing semicolon, or one before the colon, makes substring
        // throw.
        return message.toString().substring(message.toString().indexOf("：") + 1, message.toString().indexOf("；"))
    }
}
