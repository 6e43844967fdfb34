/*
 * Runs the SecVerify one-key login and the server login that follows. startOneKeyLogin stores the
 * listener, sets the page adapter, registers page-event handlers and then starts verify. A verify
 * result goes to onVerifySuccess, which posts it to the server. When the returned info lists
 * users, handleUserInfo logs in with the filtered user and the stored credential, and the children
 * check then chooses between the bind-child page and the transfer page. Results are kept in the
 * UserInstance singleton, and the callback field holds only the listener from the latest start.
 */
package com.prinetra.yyxyparents.manager

import android.content.Intent
import android.text.TextUtils
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.constant.ErrorConstants
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.common_work.utils.MyToastUtil
import com.prinetra.yyxyparents.bean.UserInfoBean
import com.prinetra.yyxyparents.http.HttpSet
import com.prinetra.yyxyparents.ui.activity.PhoneLoginActivity
import com.prinetra.yyxyparents.ui.activity.WebBrowActivity
import com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter
import com.lzy.okgo.model.Response
import com.mob.secverify.OAuthPageEventCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.VerifyCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult
import com.mob.secverify.ui.component.CommonProgressDialog
import com.blankj.utilcode.util.SPUtils
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date

object OneKeyLoginMobMgr {


    private val TAG = OneKeyLoginMobMgr::class.java.simpleName

    /**
     * Set only by startOneKeyLogin and never cleared, so each start replaces the previous listener
     * and later events reach only the newest one.
     */
    private var callback: LoginStateListener? = null

    /**
     * onPageOpened is raised when the auth page opens, and onLoginFailed when verify fails; no
     * other path in this object calls the listener.
     */
    interface LoginStateListener {
        fun onLoginFailed()
        fun onPageOpened()
    }


    /**
     * 拉起授权页的回调函数，调用startOneKeyLogin函数后，如果调起授权页成功了，则回调此函数，否则回调onFailure函数
     */
    private fun onPageOpened() {
        // If no start has set a listener yet, nothing is notified, but the log line is still
        // written.
        callback?.onPageOpened()

        LogUtilHt.i(TAG, "${System.currentTimeMillis()}" + " pageOpened")
    }

    /**
     * 点击返回按钮或者物理返回键的回调函数
     */
    private fun onPageClosed() {
        LogUtilHt.i(TAG, "${System.currentTimeMillis()}" + " pageClosed")
    }

    /**
     * 点击授权页登录按钮的回调函数
     */
    fun onLoginBtnClicked() {
        LogUtilHt.i(TAG, "${System.currentTimeMillis()}" + " loginBtnClicked")
    }

    /**
     * 选中或者取消checkbox时的回调函数
     *
     * @param isChecked 最新状态
     */
    private fun onCheckboxStatusChanged(isChecked: Boolean) {
        LogUtilHt.i(TAG, "${System.currentTimeMillis()}" + " current status is " + isChecked)
    }

    /**
     * 点击授权页"自定义协议二"时的回调函数
     */
    fun onCusAgreement2Clicked() {
        LogUtilHt.i(TAG, "${System.currentTimeMillis()}" + " cusAgreement2ClickedCallback")
    }

    /**
     * 点击授权页"自定义协议一"时的回调函数
     */
    fun onCusAgreement1Clicked() {
        LogUtilHt.i(TAG, "${System.currentTimeMillis()}" + " cusAgreement1ClickedCallback")
    }

    /**
     * 关闭协议页面
     */
    fun onAgreementPageClosed() {
        LogUtilHt.i(TAG, "${System.currentTimeMillis()}" + " agreementPageClosed")
    }

    /**
     * 打开协议页面
     */
    fun onAgreementPageOpened() {
        LogUtilHt.i(TAG, "${System.currentTimeMillis()}" + " agreementPageOpened")
    }


    /**
     * Routes every SDK page event to the handlers above. Only page-open reaches the listener; the
     * rest only log.
     */
    private fun registerPageCallbacks(cb: OAuthPageEventCallback.OAuthPageEventResultCallback) {
        cb.apply {
            pageOpenCallback {
                onPageOpened()
            }
            loginBtnClickedCallback {
                onLoginBtnClicked()
            }
            agreementPageClosedCallback {
                onAgreementPageClosed()
            }
            agreementPageOpenedCallback {
                onAgreementPageOpened()
            }
            cusAgreement1ClickedCallback {
                onCusAgreement1Clicked()
            }
            cusAgreement2ClickedCallback {
                onCusAgreement2Clicked()
            }
            checkboxStatusChangedCallback {
                onCheckboxStatusChanged(it)
            }
            pageCloseCallback {
                onPageClosed()
            }
        }
    }

    /**
     * Calendar shifts the time across minute and hour boundaries. For example, 90 gives the
     * current time plus one minute thirty seconds, and a negative value moves the time back.
     */
    fun getTimeAfterSeconds(seconds: Int): Date {
        val now = Date()

        val calendar = Calendar.getInstance()
        calendar.time = now

        calendar.add(Calendar.SECOND, seconds)

        return calendar.time
    }

    private fun String.extractFirstInt(): Int {
        // Takes the first run of digits anywhere in the string, so "wait 15 or 20" gives 15 and a
        // string with no digits gives 0. A run too long for Int makes toInt throw.
        return Regex("\\d+").find(this)?.value?.toInt() ?: 0
    }

    private fun String.extractSegment(): String {
        // Returns the text between the first full-width colon and the first full-width semicolon,
        // for example "a：bc；d" gives "bc". If there is no semicolon, endIndex is -1 and substring
        // throws; if there is no colon, the segment starts at index 0.
        val startIndex = this.indexOf('：')
        val endIndex = this.indexOf('；')
        return this.substring(startIndex + 1, endIndex)
    }

    private fun handleUserInfo(bean: UserInfoBean) {
        // When filterUser() gives null, the method shows a toast, closes the dialog and stops
        // before either request is sent.
        bean.filterUser() ?: run {
            MyToastUtil.showShort("无匹配身份人员，请联系客服")
            CommonProgressDialog.dismissProgressDialog()
            return
        }
        // The auth page activity is the context for the login request, the children check and the
        // push-id request.
        val activity = SecVerify.getAuthPageActivity()
        HttpSet.gotoLogin(activity,
            bean.filterUser().userId,
            bean.loginCredential,
            object : JsonCallback<JavaBaseBean<LoginBean>>() {
                override fun afterConvertSuccess(bean: JavaBaseBean<LoginBean>?) {
                }

                override fun onSuccess(response: Response<JavaBaseBean<LoginBean>>?) {
                    super.onSuccess(response)
                    LogUtilHt.d(TAG, response.toString())
                    //登录成功后，记录登录信息
                    UserInstance.getInstance().loginBean = response?.body()?.message
                    val loginAccId = UserInstance.getInstance().loginAccId
                    // The callback finishes every activity except WebBrowActivity and then picks
                    // the next page. An empty list, which is also what a failed children request
                    // delivers, leads to the bind-child page.
                    CheckChildrenManager.checkChildren(activity, loginAccId) { children ->
                        MyActivityManager.getInstance()
                            .finishActivityExpect(WebBrowActivity::class.java)
                        if (children.isNullOrEmpty()) {
                            //未查询到绑定孩子，跳转 未绑定孩子页面
                            goToBindChild()
                        } else {
                            //跳转 转发页面
                            goToTransPage()
                        }
                    }
                }

                override fun onError(response: Response<JavaBaseBean<LoginBean>>?) {
                    super.onError(response)
                    LogUtilHt.d(TAG, response.toString())

                    // The progress dialog is closed only on failure (and when no user matches);
                    // on success the pages that follow take over.
                    CommonProgressDialog.dismissProgressDialog()
                    // The status text is shown only when the server did not send its own error.
                    if (response?.exception !is BaseException && !TextUtils.isEmpty(response?.message())) {
                        MyToastUtil.showShort(response?.message())
                    } else if (!TextUtils.isEmpty(response?.exception?.message)) {
                        MyToastUtil.showShort(response?.exception?.message)
                    } else {
                        MyToastUtil.showShort("登录失败，请重试")
                    }
                }
            })

        //保存loginAcctId
        val loginAcctId = bean.account.loginAcctId
        // Runs right after the login request is sent, without waiting for its result, so the
        // account id and push registration id are saved even if the login fails.
        SPUtils.getInstance().put("JPUSH_LOGIN_ACCT_ID", loginAcctId)
        val registrationID = SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID")
        // Both callbacks add nothing beyond the base JsonCallback behaviour.
        HttpSet.saveJPushId(
            activity,
            loginAcctId,
            registrationID,
            object : JsonCallback<JavaBaseBean<String>>() {
                override fun afterConvertSuccess(bean: JavaBaseBean<String>?) {
                }

                override fun onError(response: Response<JavaBaseBean<String>>?) {
                    super.onError(response)
                }

                override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                    super.onSuccess(response)
                }
            }
        )
    }

    fun goToBindChild() {
        // Without page URLs in UserInstance, nothing is launched and the auth page stays as it is.
        UserInstance.getInstance().pageUrlBean?.let {
            LogUtilHt.d("未绑定孩子页-点击手动绑定-跳转url：${it.bindChild}")
            WebBrowActivity.launch(SecVerify.getAuthPageActivity(), it.bindChild)
        }
    }

    fun goToTransPage() {
        //跳转到转发页面
        MyActivityManager.getInstance()
            .finishActivityExpect(WebBrowActivity::class.java)
        // As in goToBindChild, nothing is launched without page URLs.
        val transPage = UserInstance.getInstance().pageUrlBean?.transPage ?: return
        LogUtilHt.d("一键登录页-跳转url：$transPage")
        WebBrowActivity.launch(SecVerify.getAuthPageActivity(), transPage)
        // The auth page is closed only after the transfer page has been launched; goToBindChild
        // leaves it open.
        SecVerify.finishOAuthPage()
    }

    /**
     * The phone-login activity is started from the auth page activity; only the 2440 path closes
     * the auth page before calling this.
     */
    fun goToPhoneLogin() {
        LogUtilHt.d("跳转手机验证码登录页")
        CommonProgressDialog.dismissProgressDialog();
        val activity = SecVerify.getAuthPageActivity()
        val intent = Intent(activity, PhoneLoginActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * One instance serves every start, so its results always go to whatever listener the latest
     * start stored.
     */
    private val verifyCallback: VerifyCallback = object : VerifyCallback() {
        /**
         * 认证成功调用此方法
         */
        override fun onComplete(data: VerifyResult) {
            LogUtilHt.d(TAG, "一键登录成功-verify，返回数据：${data.toJSONString()}")
            onVerifySuccess(data)
        }

        /**
         * 认证失败调用此方法
         */
        override fun onFailure(e: VerifyException) {
            LogUtilHt.e(TAG, "一键登录失败-verify，异常：${e.extraDesc}")
            // On failure the listener is the only party told; the auth page is not closed here.
            callback?.onLoginFailed()
        }

        /**
         * 用户取消授权时调用此方法
         */
        override fun onUserCanceled() {
            LogUtilHt.d(TAG, "onUserCanceled")
            //关闭一键登录页面
            SecVerify.finishOAuthPage();
            SecVerify.autoFinishOAuthPage(true);
        }

        /**
         * 点击其他登录方式时调用此方法
         */
        override fun onOtherLogin() {}
    };

    /**
     * Posts the SecVerify result to the server via HttpSet.oneKeyLogin; the response decides
     * between bind-child, full login and the error paths.
     */
    fun onVerifySuccess(data: VerifyResult) {

        val activity = SecVerify.getAuthPageActivity()

        HttpSet.oneKeyLogin(activity, data, object : JsonCallback<JavaBaseBean<UserInfoBean>>() {
            override fun afterConvertSuccess(bean: JavaBaseBean<UserInfoBean>?) {
                // A null bean does nothing, so no page is opened and the dialog is not dismissed
                // on this path.
                bean?.let {
                    LogUtilHt.d(TAG, it.message.toJSONString())
                    val userInfoBean = it.message

                    //保存校验码
                    userInfoBean.loginCredential?.let {
                        UserInstance.getInstance().loginCredential = it
                    }

                    //临时保存用户手机号
                    userInfoBean.account?.phoneNo?.let {
                        UserInstance.getInstance().phoneNo = it
                    }

                    //未关联账户，跳转绑定孩子页面
                    if (userInfoBean.users.isEmpty()) {
                        goToBindChild()
                    }
                    //上述关联的账户有
                    else {
                        UserInstance.getInstance().notBindChild = false

                        //记录是否关注微信公众号
                        UserInstance.getInstance().wechatAccountFollowOrNot =
                            userInfoBean.filterUser()?.extra?.hasFollowedZtxyMp == 1

                        handleUserInfo(userInfoBean)
                    }
                }
            }

            override fun onError(response: Response<JavaBaseBean<UserInfoBean>>) {
                super.onError(response)
                val exception = response.exception
                // A host lookup failure only shows a toast and keeps the auth page. Every
                // BaseException ends on the phone-login page, and any other error shows a generic
                // failure toast.
                if (exception is UnknownHostException) {
                    MyToastUtil.showShort("网络异常")
                } else if (exception is BaseException) {
                    // Code 2440 reads the wait from the message. For example, "a：retry in 5；"
                    // shows "retry in 5" and stores getTimeAfterSeconds(5) with that same segment.
                    // The digit search scans the whole message, not just the segment.
                    if (ErrorConstants.STATUS_ERROR_CODE_2440 == exception.code) {
                        try {
                            MyToastUtil.showShort(exception.message!!.extractSegment())
                            val minutes = exception.message!!.extractFirstInt()
                            UserInstance.getInstance()
                                .setCanOneKeyLoginTime(
                                    getTimeAfterSeconds(minutes),
                                    exception.message!!.extractSegment()
                                )
                        } catch (e: Exception) {
                        }
                        // This runs even when parsing threw, because the empty catch drops any
                        // error from a missing marker, a null message or a number that does not
                        // fit.
                        SecVerify.finishOAuthPage()
                    }
                    LogUtilHt.d(TAG, response.toString())
                    // Reached for every BaseException, whether or not its code is 2440.
                    goToPhoneLogin()
                } else {
                    LogUtilHt.d(TAG, response.toString())
                    MyToastUtil.showShort("登录失败")
                }
            }
        })
    }

    fun startOneKeyLogin(cb: LoginStateListener) {
        // The listener must be stored before verify starts, because page-open and failure events
        // read it.
        callback = cb
        // Set on every start: the one-key bind flow sets its own adapter in between.
        SecVerify.setAdapterClass(LoginMobAdapter::class.java)//自定义布局调用此方法
        //自定义复杂交互逻辑
        SecVerify.OtherOAuthPageCallBack {
            // The SDK hands its page-event result callback here, and every handler is registered
            // on it.
            registerPageCallbacks(it)
        }

        // Verify results arrive only in the shared verifyCallback.
        SecVerify.verify(verifyCallback)
    }

}
