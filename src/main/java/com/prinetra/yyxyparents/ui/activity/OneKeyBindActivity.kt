/*
 * Runs one-tap phone binding for a third-party account through SecVerify and has no layout of its
 * own. onCreate builds the loading popup and asks the presenter to start. The presenter answers
 * through the view methods here, using the credential and H5 back URL that initData took from the
 * intent. Verify errors, the first choice of the showNoUser dialog and gotoPhoneBindActivity all
 * open PhoneBindActivity with both values in a bundle. navigateAfterBind opens the stored
 * transition page in WebBrowActivity.
 */
package com.prinetra.yyxyparents.ui.activity

import android.os.Bundle
import android.text.TextUtils
import app.core.main.ui.view.OneKeyBindView
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.event.EventWechatBinding
import com.prinetra.common_work.pop.PhoneHasBindDialogBuilder
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyparents.ui.present.OneKeyBindPresent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.mob.secverify.SecVerify
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.exception.VerifyErr
import com.mob.secverify.ui.component.CommonProgressDialog
import org.greenrobot.eventbus.EventBus

class OneKeyBindActivity : BaseMvpActivity<OneKeyBindView, OneKeyBindPresent>(), OneKeyBindView {
    override fun initViews(savedInstanceState: Bundle?) {
    }

    companion object {
        /**
         * Held in the companion, so every instance and any other class reads the value the latest
         * initData wrote; reading it before any initData has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var bindingByH5UrlForBack: String
    }

    private lateinit var loadingPopupView: LoadingPopupView
    private lateinit var thirdIdCredential: String

    override fun initData() {
        // A missing extra becomes the text "null" through toString, not an empty string.
        thirdIdCredential = intent.getStringExtra("THIRD_ID_CREDENTIAL").toString()
        val raw = intent.getStringExtra("BIND_BY_H5_URL").orEmpty()
        // A missing or empty extra is stored as an empty string, so the property is always
        // initialized after this line.
        bindingByH5UrlForBack = if (raw.isEmpty()) "" else raw
    }

    override fun initPresenter(): OneKeyBindPresent = OneKeyBindPresent()

    // No layout of its own: the SecVerify authorization page is what shows.
    override fun getLayoutId(): Int = 0

    override fun setContentViewByBinding(layoutId: Int) {}

    override fun showMessage(msg: String?) {
        toastShow(msg)
    }

    /**
     * loadingPopupView is assigned in onCreate only after super.onCreate returns, so a call that
     * reaches here earlier throws UninitializedPropertyAccessException.
     */
    override fun toggleLoading(state: Boolean) {
        if (state) {
            loadingPopupView.show()
        } else {
            loadingPopupView.dismiss()
        }
    }

    override fun postWechatBindingEvent(bindingByH5UrlForBack: String) {
        EventBus.getDefault().post(EventWechatBinding())
    }

    override fun closeActivity() {
        finishPost()
    }

    override fun gotoPhoneBindActivity() {
        LogUtilHt.d("跳转手机验证码绑定页")
        CommonProgressDialog.dismissProgressDialog()
        val bundle = Bundle()
        bundle.putString("THIRD_ID_CREDENTIAL", thirdIdCredential)
        bundle.putString("BIND_BY_H5_URL", bindingByH5UrlForBack)
        gotoActivity(PhoneBindActivity::class.java, true, bundle)
    }

    override fun onVerifyError(e: VerifyException) {
        CommonProgressDialog.dismissProgressDialog()
        val code = e.code
        val msg = e.message
        val cause = e.cause
        val detail = cause?.message
        var displayText = "一键绑定失败：错误码: $code\n错误信息: $msg"
        if (!TextUtils.isEmpty(detail)) {
            displayText += "\n详细信息: $detail"
        }

        // These four codes go straight to phone-code binding. Every other code is first logged
        // with its detail and then takes the same route, carrying the same two bundle values.
        if (code == VerifyErr.C_NO_SIM.code || 
            code == VerifyErr.C_UNSUPPORTED_OPERATOR.code || 
            code == VerifyErr.C_CELLULAR_DISABLED.code ||
            code == VerifyErr.INNER_UNKNOWN_OPERATOR.code) {
            val bundle = Bundle()
            bundle.putString("THIRD_ID_CREDENTIAL", thirdIdCredential)
            bundle.putString("BIND_BY_H5_URL", bindingByH5UrlForBack)
            gotoActivity(PhoneBindActivity::class.java, true, bundle)
        } else {
            LogUtilHt.d(displayText)
            val bundle = Bundle()
            bundle.putString("THIRD_ID_CREDENTIAL", thirdIdCredential)
            bundle.putString("BIND_BY_H5_URL", bindingByH5UrlForBack)
            gotoActivity(PhoneBindActivity::class.java, true, bundle)
        }
    }

    override fun showNoChild() {
        val pageUrlBean = UserInstance.getInstance().pageUrlBean
        pageUrlBean?.let {
            val targetUrl = it.bindChild
            LogUtilHt.d("未绑定孩子页-点击手动绑定-跳转url：$targetUrl")
            WebBrowActivity.launch(activity, targetUrl)
        }
    }

    override fun navigateAfterBind() {
        // If pageUrlBean or its transPage is null, only the finishActivityExpect call happens and
        // nothing is opened.
        MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity::class.java)
        val target = UserInstance.getInstance().pageUrlBean?.transPage ?: return
        LogUtilHt.d("一键绑定页-跳转url：$target")
        WebBrowActivity.launch(activity, target)
    }

    override fun showNoUser() {
        CommonProgressDialog.dismissProgressDialog()
        val builder = PhoneHasBindDialogBuilder()
        // The dialog is built on SecVerify's authorization page activity, the screen being shown.
        // Its first callback opens phone-code binding and its second opens OneKeyLoginActivity.
        val act = SecVerify.getAuthPageActivity()
        builder.build(act, {
            val bundle = Bundle()
            bundle.putString("THIRD_ID_CREDENTIAL", thirdIdCredential)
            bundle.putString("BIND_BY_H5_URL", bindingByH5UrlForBack)
            gotoActivity(PhoneBindActivity::class.java, true, bundle)
        }, {
            gotoActivity(OneKeyLoginActivity::class.java)
        }).show()
    }

    override fun fetchThirdIdCredential(): String = thirdIdCredential

    override fun fetchBindByH5Url(): String = bindingByH5UrlForBack

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserInstance.getInstance().isNotBindChild = false
        loadingPopupView = XPopup.Builder(activity).asLoading("加载中")
        toggleLoading(true)
        presenter.startOneKeyBind()
    }

    override fun onDestroy() {
        // Closes the SecVerify authorization page together with this activity, since that page is
        // the UI the user sees.
        SecVerify.finishOAuthPage()
        super.onDestroy()
    }
}
