/*
 * Shows the account-and-password login screen: an agreement line with three tappable links,
 * account and password fields with clear and show/hide buttons, a consent checkbox and a login
 * button. initPresenter creates the presenter, and this activity implements AccountLoginView so
 * the presenter can report errors, hide loading and route to web pages. A login tap checks the
 * consent state first and then goes through initAndLogin. initAndLogin starts the SecVerify setup
 * and calls presenter.login with the current field text from its callbacks. A keyboard listener
 * swaps header views, status bar colour and form offset as the soft keyboard opens and closes.
 */
package com.prinetra.yyxyparents.ui.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.AccountLoginBinding
import app.share.util.AgreementCheckHelper
import app.share.util.KeyboardHeightObserver
import app.verify.VerifyListener
import app.module.parents.view.login.AccountLoginView
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.ui.pop.PrivacyProtocolWarnDialog
import com.prinetra.yyxyparents.ui.present.AccountLoginPresent
import com.prinetra.yyxyparents.utils.SettingUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.mob.secverify.common.exception.VerifyException

/**
 * 账号密码登录界面
 */
class AccountLoginActivity : BaseMvpActivity<AccountLoginView, AccountLoginPresent>(), AccountLoginView {

    /**
     * Filled by setContentViewByBinding; every view access below reads it, so it must be set
     * before initViews and initListener run, or the lateinit access throws.
     */
    private lateinit var binding: AccountLoginBinding
    /**
     * Created lazily on the first showLoading call and reused afterwards, so show and dismiss
     * always act on the same popup.
     */
    private var loadingPopup: LoadingPopupView? = null
    /**
     * Consent state. It stays false until the checkbox dialog reports agreement or the warning
     * dialog's agree action runs, and it decides whether a login tap logs in directly.
     */
    private var privacyAgreed = false
    /**
     * Starts false to match the masked password field, and is flipped on each eye-icon tap.
     */
    private var passwordVisible = false

    override fun initPresenter(): AccountLoginPresent = AccountLoginPresent()

    override fun getLayoutId(): Int = R.layout.activity_login_account_password_login

    override fun isImmersionBarEnabled(): Boolean = true

    override fun setContentViewByBinding(layoutId: Int) {
        binding = getContentViewByBinding(layoutId)
    }

    /**
     * This is the same colour the keyboard listener restores when the keyboard closes.
     */
    override fun getTrueStatusBarColor(): Int = R.color.color_9BF4EF

    override fun initData() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        // 设置协议文本
        binding.privacyProtocolText.highlightColor =
            ContextCompat.getColor(activity, R.color.transparent)
        // LinkMovementMethod lets taps reach each ClickableSpan's onClick, and the transparent
        // highlight keeps a tapped link from being shaded.
        binding.privacyProtocolText.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyProtocolText.text = buildAgreementText()
    }

    /**
     * 构建带颜色和点击事件的协议文本
     */
    private fun buildAgreementText(): SpannableString {
        val blueColor = Color.parseColor("#219EFF")
        val fullText = "我已阅读并同意" +
                "《用户协议》" +
                "《隐私政策》" +
                "《儿童隐私政策》"
        // The text is 27 characters and its 7-character prefix ends at 7. So 《用户协议》 spans 7 to 13,
        // 《隐私政策》 spans 13 to 19, and 《儿童隐私政策》 spans 19 to 27, each end exclusive.
        val spannable = SpannableString(fullText)

        // 《用户协议》
        val userProtocol = "《用户协议》"
        if (!TextUtils.isEmpty(userProtocol)) {
            val start = fullText.indexOf(userProtocol)
            // Each link gets two spans over the same range. A ClickableSpan opens the matching URL
            // from pageUrlBean and does nothing when that bean is null, and a ForegroundColorSpan
            // supplies the colour.
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val pageUrlBean = UserInstance.getInstance().pageUrlBean
                    if (pageUrlBean != null) {
                        LogUtilHt.d("账号登录页-跳转url：${pageUrlBean.userAgreement}")
                        val userAgreement = pageUrlBean.userAgreement
                        AgreementWebActivity.open(activity, userAgreement)
                    }
                }

                // Overriding without calling super drops the default underline and link colour,
                // leaving the colour to the ForegroundColorSpan.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, start, start + userProtocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(
                ForegroundColorSpan(blueColor), start, start + userProtocol.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 《隐私政策》
        val privacyPolicy = "《隐私政策》"
        if (!TextUtils.isEmpty(privacyPolicy)) {
            // lastIndexOf still lands on 13. 《儿童隐私政策》 contains 隐私政策》 but not 《隐私政策》, because 童
            // stands before 隐.
            val start = fullText.lastIndexOf(privacyPolicy)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val pageUrlBean = UserInstance.getInstance().pageUrlBean
                    if (pageUrlBean != null) {
                        LogUtilHt.d("账号登录页-跳转url：${pageUrlBean.privacyPolicy}")
                        val privacyPolicy = pageUrlBean.privacyPolicy
                        AgreementWebActivity.open(activity, privacyPolicy)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, start, start + privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(
                ForegroundColorSpan(blueColor), start, start + privacyPolicy.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 《儿童隐私政策》
        val childPrivacyProtocol = "《儿童隐私政策》"
        if (!TextUtils.isEmpty(childPrivacyProtocol)) {
            // Only one occurrence exists, so this start is 19.
            val start = fullText.lastIndexOf(childPrivacyProtocol)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val pageUrlBean = UserInstance.getInstance().pageUrlBean
                    if (pageUrlBean != null) {
                        LogUtilHt.d("账号登录页-跳转url：${pageUrlBean.childPrivacyPolicy}")
                        val childPrivacyPolicy = pageUrlBean.childPrivacyPolicy
                        AgreementWebActivity.open(activity, childPrivacyPolicy)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, start, start + childPrivacyProtocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(
                ForegroundColorSpan(blueColor), start, start + childPrivacyProtocol.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        // 关闭页面
        binding.arrowBack.setOnClickListener {
            finishPost()
        }

        // 账号输入框：文本变化时显示/隐藏清除按钮
        binding.inputAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each watcher checks its own new text and reads the other field directly, so login is
            // enabled only while both fields are non-empty, whichever one was edited last.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.deleteAccountIcon.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                binding.loginButton.isEnabled = s.isNotEmpty() && binding.inputPassword.text.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 清除账号
        binding.deleteAccountIcon.setOnClickListener {
            // setText fires the account watcher, which also disables the login button.
            binding.inputAccount.setText("")
            it.visibility = View.GONE
        }

        // 密码输入框：文本变化时显示/隐藏清除按钮
        binding.inputPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.deletePwdIcon.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                binding.loginButton.isEnabled = s.isNotEmpty() && binding.inputAccount.text.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 清除密码
        binding.deletePwdIcon.setOnClickListener {
            binding.inputPassword.setText("")
            it.visibility = View.GONE
        }

        // 切换密码可见性
        binding.showPwdIcon.setOnClickListener {
            passwordVisible = !passwordVisible
            if (passwordVisible) {
                binding.showPwdIcon.setImageResource(R.mipmap.icon_eye_open)
                binding.inputPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Puts the cursor back at the end of the text after the transformation method
                // changes; the else branch does the same.
                binding.inputPassword.setSelection(binding.inputPassword.text.length)
            } else {
                binding.showPwdIcon.setImageResource(R.mipmap.icon_eye_close)
                binding.inputPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.inputPassword.setSelection(binding.inputPassword.text.length)
            }
        }

        // 协议勾选
        binding.agreeOrNot.setOnClickListener {
            // The helper receives the current consent state and reports the chosen state back, and
            // the checkbox icon is redrawn from that value.
            AgreementCheckHelper.showPrivacyDialog(privacyAgreed, activity) { agreed ->
                privacyAgreed = agreed
                binding.agreeOrNot.setImageResource(
                    if (agreed) R.mipmap.icon_check_box_img_selected else R.mipmap.icon_check_box_img_unselected
                )
            }
        }

        // 登录按钮
        binding.loginButton.setOnClickListener {
            // Without consent the warning dialog is shown instead. Its agree action sets consent,
            // ticks the box and logs in, so the user need not tap login again.
            if (privacyAgreed) {
                initAndLogin(activity, application)
            } else {
                val privacyProtocolWarnDialog = PrivacyProtocolWarnDialog()
                privacyProtocolWarnDialog.buildDialog(activity, "", { type ->
                    val pageUrlBean = UserInstance.getInstance().pageUrlBean
                    if (null != pageUrlBean) {
                        // Dialog link types 1, 2 and 3 map to the user agreement, the privacy
                        // policy and the children's privacy policy. Any other value falls back to
                        // the user agreement.
                        val url = when (type) {
                            1 -> {
                                pageUrlBean.userAgreement
                            }

                            2 -> {
                                pageUrlBean.privacyPolicy
                            }

                            3 -> {
                                pageUrlBean.childPrivacyPolicy
                            }

                            else -> {
                                pageUrlBean.userAgreement
                            }
                        }
                        AgreementWebActivity.open(activity, url)
                    }
                }, {
                    // 无操作
                }, {
                    // 同意
                    privacyAgreed = true
                    binding.agreeOrNot.setImageResource(R.mipmap.icon_check_box_img_selected)
                    initAndLogin(activity, application)
                }).show()
            }
        }

        // 忘记密码
        binding.forgetPwdText.setOnClickListener {
            startActivity(Intent(activity, ForgetPasswordActivity::class.java))
        }

        // 监听软键盘高度变化
        KeyboardHeightObserver.attach(this, keyboardListener)
    }

    /**
     * 初始化并发起登录
     */
    private fun initAndLogin(context: Context, application: Application) {
        // SDK初始化
        showLoading(true)
        // Loading is shown before setup. The first lambda shows it again, and the second hides it
        // and logs in, as onVerifyFailed also does. onVerifySucceeded does nothing here.
        SettingUtils.initSecVerify(context, application, object :
            VerifyListener {
            override fun onVerifySucceeded() {

            }

            override fun onVerifyFailed(e: VerifyException) {
                showLoading(false)
                // Field text is read when the callback runs rather than at the tap, so edits made
                // while waiting are what get sent.
                presenter.login(
                    context,
                    binding.inputAccount.text.toString(),
                    binding.inputPassword.text.toString()
                )
            }
        }, {
            showLoading(true)
        }, {
            showLoading(false)
            presenter.login(
                context,
                binding.inputAccount.text.toString(),
                binding.inputPassword.text.toString()
            )
        }, false)
    }

    /**
     * 键盘高度监听器
     */
    private val keyboardListener = object : KeyboardHeightObserver.KeyboardListener {
        // In the closed state the top background is hidden, and the curtain and second tip are
        // shown.
        override fun onKeyboardClosed(height: Int) {
            LogUtilHt.d("键盘隐藏 高度 : $height")
            binding.topBg.visibility = View.GONE
            binding.curtain.visibility = View.VISIBLE
            binding.accountPasswordTip2.visibility = View.VISIBLE
            // The status bar colour is switched with the keyboard: color_9BF4EF when closed,
            // color_D4F3FC when open.
            mImmersionBar.statusBarColorInt(resources.getColor(R.color.color_9BF4EF)).init()
            // On close the form slides from -350 to 0 on translationY; on open it slides from 0
            // back to -350, so the open state sits 350 px higher.
            val animator = ObjectAnimator.ofFloat(binding.constraintLayout, "translationY", -350f, 0f)
            // Both directions take 300 ms. Each call builds a new animator from a fixed start
            // value, so a reversal mid-animation jumps to that start before moving.
            animator.duration = 300
            animator.start()
        }

        // Mirrors onKeyboardClosed, with the top background shown and the curtain and second tip
        // hidden.
        override fun onKeyboardOpened(height: Int) {
            LogUtilHt.d("键盘显示 高度 : $height")
            binding.topBg.visibility = View.VISIBLE
            binding.curtain.visibility = View.GONE
            binding.accountPasswordTip2.visibility = View.GONE
            mImmersionBar.statusBarColorInt(resources.getColor(R.color.color_D4F3FC)).init()
            val animator = ObjectAnimator.ofFloat(binding.constraintLayout, "translationY", 0f, -350f)
            animator.duration = 300
            animator.start()
        }
    }

    // ---- AccountLoginView ----

    override fun showError(message: String?) {
        // Presenter errors go straight to a toast; this method does not touch the loading popup.
        toastShow(message)
    }

    private fun showLoading(show: Boolean) {
        // After this null check the popup is always set, so the safe calls below always reach it.
        if (loadingPopup == null) {
            loadingPopup = XPopup.Builder(activity)
                .asLoading("加载中")
        }
        if (show) {
            loadingPopup?.show()
        } else {
            loadingPopup?.dismiss()
        }
    }

    /**
     * Opens the bindChild page only when pageUrlBean is present, and otherwise does nothing.
     */
    override fun showNoChildren() {
        val pageUrlBean = UserInstance.getInstance().pageUrlBean
        if (null != pageUrlBean) {
            LogUtilHt.d("未绑定孩子页-点击手动绑定-跳转url：" + pageUrlBean.bindChild)
            WebBrowActivity.launch(activity, pageUrlBean.bindChild)
        }
    }

    override fun openTransPage() {
        hideLoading()
        // Loading is hidden first. Then finishActivityExpect is called with WebBrowActivity before
        // the transPage URL opens in a new WebBrowActivity.
        MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity::class.java)
        val url = UserInstance.getInstance().pageUrlBean.transPage
        LogUtilHt.d("账号登录页-跳转url：$url")
        WebBrowActivity.launch(activity, url)
    }

    override fun hideLoading() {
        // Lets the presenter dismiss the shared loading popup through the same path showLoading
        // uses.
        showLoading(false)
    }

    override fun onResume() {
        super.onResume()
        // Clears the not-bind-child flag every time this screen returns to the foreground.
        UserInstance.getInstance().setNotBindChild(false)
    }
}
