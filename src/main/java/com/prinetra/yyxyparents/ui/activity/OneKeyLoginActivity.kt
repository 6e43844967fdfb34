/*
 * Runs one-tap login through SecVerify with no layout of its own, falling back to phone-code
 * login. initViews shows a loading popup, and every onResume starts a new attempt through the
 * presenter, which reports back through the VerifyView methods here. A verify result goes to the
 * presenter for server login. A verify error is logged, opens PhoneLoginActivity and finishes this
 * page. navigateAfterLogin opens the stored transition page in WebBrowActivity.
 */
package com.prinetra.yyxyparents.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import login.VerifyView
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyparents.ui.present.OneKeyLoginPresent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.mob.secverify.SecVerify
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult
import com.mob.secverify.ui.component.CommonProgressDialog

class OneKeyLoginActivity : BaseMvpActivity<VerifyView, OneKeyLoginPresent>(), VerifyView {
    override fun initViews(savedInstanceState: Bundle?) {
        loadingPopupView = XPopup.Builder(activity).asLoading("加载中")
        setLoading(true)
    }

    private lateinit var loadingPopupView: LoadingPopupView

    override fun initData() {}

    override fun initPresenter(): OneKeyLoginPresent = OneKeyLoginPresent()

    // No layout of its own: the SecVerify authorization page is what shows.
    override fun getLayoutId(): Int = 0

    override fun setContentViewByBinding(layoutId: Int) {}

    /**
     * A null result only dismisses the SecVerify progress dialog and shows a toast; no login
     * request is made.
     */
    fun handleVerifyResult(data: VerifyResult?) {
        if (data != null) {
            LogUtilHt.d("一键登录成功，下一步调用服务端登录接口")
            presenter.loginWithVerifyResult(data)
        } else {
            CommonProgressDialog.dismissProgressDialog()
            toastShow("获取数据异常，请联系管理员")
        }
    }

    override fun showMessage(msg: String?) {
        toastShow(msg)
    }

    /**
     * loadingPopupView is set in initViews, so calling this before initViews throws
     * UninitializedPropertyAccessException.
     */
    override fun setLoading(state: Boolean) {
        if (state) {
            loadingPopupView.show()
        } else {
            loadingPopupView.dismiss()
        }
    }

    override fun closeActivity() {
        finishPost()
    }

    /**
     * Starts the phone-code page without finishing this one; onVerifyError finishes it separately
     * afterwards.
     */
    override fun gotoPhoneLoginActivity() {
        LogUtilHt.d("跳转手机验证码登录页")
        CommonProgressDialog.dismissProgressDialog()
        startActivity(Intent(this, PhoneLoginActivity::class.java))
    }

    override fun onVerifyError(e: VerifyException) {
        CommonProgressDialog.dismissProgressDialog()
        val code = e.code
        val msg = e.message
        val cause = e.cause
        val detail = cause?.message
        var displayText = "一键登录失败：错误码: $code\n错误信息: $msg"
        if (!TextUtils.isEmpty(detail)) {
            displayText += "\n详细信息: $detail"
        }
        LogUtilHt.d(displayText)
        gotoPhoneLoginActivity()
        finishPost()
    }

    override fun gotoBindChildActivity() {
        val pageUrlBean = UserInstance.getInstance().pageUrlBean
        pageUrlBean?.let {
            val targetUrl = it.bindChild
            LogUtilHt.d("未绑定孩子页-点击手动绑定-跳转url：$targetUrl")
            WebBrowActivity.launch(activity, targetUrl)
        }
    }

    override fun navigateAfterLogin() {
        MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity::class.java)
        // If pageUrlBean or its transPage is null, only the finishActivityExpect call happens and
        // nothing opens.
        val target = UserInstance.getInstance().pageUrlBean?.transPage ?: return
        LogUtilHt.d("一键登录页-跳转url：$target")
        WebBrowActivity.launch(activity, target)
    }

    override fun onDestroy() {
        // Closes the SecVerify authorization page along with this activity, since that page is the
        // screen the user sees.
        SecVerify.finishOAuthPage()
        super.onDestroy()
    }

    override fun onResume() {
        // Runs on every resume, so coming back to this page, for example from PhoneLoginActivity,
        // starts another one-key login attempt.
        super.onResume()
        UserInstance.getInstance().isNotBindChild = false
        presenter.startOneKeyLogin()
    }

    override fun onVerifySuccess(data: VerifyResult) {
        handleVerifyResult(data)
    }
}
