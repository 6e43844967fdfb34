/*
 * Runs the phone-number login screen and its alternatives: verification-code, one-key and WeChat
 * login. All three routes start only after the privacy agreement is accepted, held in
 * agreedProtocol. The code route runs SDK init, then the captcha image, then the captcha dialog,
 * then sendLoginCode, then onCodeSent, which switches to the four-box code layout. The fourth
 * digit triggers loginWithVerifyCode. currentState records which layout is shown, and the keyboard
 * listener and both back handlers read it, so it must only change through setPhoneLayoutVisible.
 */
package com.prinetra.yyxyparents.ui.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.core.content.ContextCompat

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.friends.Wechat

import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.dialog.DialogChangeDomain
import com.prinetra.common_work.dialog.DialogVerifyImage
import com.prinetra.common_work.pop.CodeErrorDialogBuilder
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.common_work.utils.PhoneUtil
import com.prinetra.common_work.utils.UrlStateUtils
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.bean.CaptchaImageRes
import com.prinetra.yyxyparents.manager.OneKeyLoginMobMgr
import com.prinetra.yyxyparents.ui.pop.PrivacyProtocolWarnDialog
import com.prinetra.yyxyparents.ui.present.PhoneLoginPresent
import com.prinetra.yyxyparents.utils.SettingUtils
import com.lxj.xpopup.impl.LoadingPopupView
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.exception.VerifyErr

import app.verify.VerifyListener
import app.binding.ActivityOneKeyLoginBinding
import app.common.share.mvp.view.PhoneLoginView
import app.share.util.AgreementCheckHelper
import app.share.util.SdkInitializer
import app.share.util.PlatformLoginHelper
import app.share.util.KeyboardHeightObserver
import app.share.util.VerifyCodeTimer
import com.lxj.xpopup.XPopup

class PhoneLoginActivity : BaseMvpActivity<PhoneLoginView, PhoneLoginPresent>(), PhoneLoginView {

    /**
     * Created on the first showLoading call and reused after that, so show and dismiss always act
     * on the same popup.
     */
    private var loadingPopup: LoadingPopupView? = null
    /**
     * Built in initViews and restarted on every code send; onDestroy cancels it.
     */
    private var countDownTimer: VerifyCodeTimer? = null
    /**
     * Assigned in setContentViewByBinding; every view access in this class goes through it.
     */
    private lateinit var binding: ActivityOneKeyLoginBinding

    // True when user has accepted privacy agreement
    private var agreedProtocol = false

    // 登录页当前显示状态：手机号输入 or 验证码输入
    private val phoneInputState = 1
    /**
     * Compared only against currentState; the values just need to differ from phoneInputState.
     */
    private val codeInputState = 2
    private var currentState = phoneInputState

    /**
     * Called when a code has been sent, it switches to the code layout and masks the middle digits
     * of the number. For example, "138 1234 5678" becomes "138****5678". A phone text without 11
     * unbroken digits is shown unmasked.
     */
    override fun onCodeSent() {
        setPhoneLayoutVisible(false)

        // 显示"验证码已发送至..."文字
        binding.apply {
            codeHasSent.text = getString(R.string.verify_code_has_been_sent).format(
                binding.etPhone.text.toString().replace(" ", "")
                    .replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
            )
        }

        // 将焦点移到第一个验证码输入框
        focusOnlyCodeBox(binding.lyVerifyCode.num1)

        // tvResend stays unclickable until the countdown finishes and calls bindResendClick.
        restartCountdown()

        // 禁用重发按钮
        binding.lyVerifyCode.tvResend.isClickable = false

        // 500ms 后弹出软键盘
        Handler(Looper.getMainLooper()).postDelayed({ this.focusFirstCodeBox() }, 500)
    }

    /**
     * The back arrow is shown only when one-key login is possible, since the one-key page is where
     * it would lead back to.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        binding.arrowBack.visibility =
            if (UserInstance.getInstance().canOneKeyLogin()) View.VISIBLE else View.GONE
        // A transparent highlight keeps the tapped link span from flashing a background colour.
        binding.privacyProtocolTv.highlightColor = ContextCompat.getColor(activity, R.color.transparent)
        // Without LinkMovementMethod the ClickableSpans in the agreement text would not receive
        // taps.
        binding.privacyProtocolTv.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyProtocolTv.text = buildAgreementText()

        // 创建重发验证码倒计时器（60秒，每秒1次tick）
        countDownTimer = VerifyCodeTimer(
            (60 * 1000).toLong(), 1000, binding.lyVerifyCode.tvResend,
            R.color.transparent, R.color.transparent
        ) { this.bindResendClick() }
        // 设置倒计时按钮的颜色
        countDownTimer?.let { timer ->
            timer.setEnabledTextColor(R.color.color_219EFF)
            timer.setDisabledTextColor(R.color.color_ADB2B7)
        }

        // A caller can launch this page with the agreement already accepted, which skips the
        // warning dialogs.
        if (intent.getBooleanExtra("BUNDLE_KEY_SHOULD_SELECT_PROTOCOL", false)) {
            agreedProtocol = true
            binding.ivProtocolCheck.setImageResource(R.mipmap.icon_check_box_img_selected)
        }

        // The forTest controls (custom phone, logout, change domain) only appear in debug URL
        // mode.
        if (UrlStateUtils.isDebug()) {
            binding.forTest.visibility = View.VISIBLE
        }
    }

    /**
     * 构建隐私协议文字链接（Spannable）。
     * 点击用户协议/隐私政策/儿童隐私政策后打开对应协议页面。
     */
    private fun buildAgreementText(): SpannableString {
        // Builds one string and puts a click span and a colour span over each bracketed title.
        // Each span runs from the title's start index to start plus title length. "我已阅读并同意" has 7
        // characters, so the title ranges are 7..13, 13..19 and 19..27.
        val color = Color.parseColor("#219EFF")
        val agreementContent = "我已阅读并同意" +
                "《用户协议》" +
                "《隐私政策》" +
                "《儿童隐私政策》"
        val agreementSpannableString = SpannableString(agreementContent)

        // 用户协议链接
        if (!TextUtils.isEmpty("《用户协议》")) {
            // Each link opens its page only when pageUrlBean is loaded; otherwise the tap does
            // nothing.
            val index = agreementContent.indexOf("《用户协议》")
            val linkSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val pageUrlBean = UserInstance.getInstance().pageUrlBean
                    pageUrlBean?.let {
                        LogUtilHt.d("手机号登录页-跳转url：" + it.getUserAgreement())
                        AgreementWebActivity.open(
                            activity, it.getUserAgreement()
                        )
                    }
                }

                // Overriding updateDrawState without calling super drops the default underline;
                // the colour comes from the separate ForegroundColorSpan.
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.isUnderlineText = false
                }
            }
            agreementSpannableString.setSpan(
                linkSpan,
                index,
                index + "《用户协议》".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            agreementSpannableString.setSpan(
                ForegroundColorSpan(color),
                index,
                index + "《用户协议》".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 隐私政策链接
        if (!TextUtils.isEmpty("《隐私政策》")) {
            // lastIndexOf still finds the standalone title, because inside "《儿童隐私政策》" the text
            // "隐私政策》" is preceded by 儿童 rather than 《.
            val index = agreementContent.lastIndexOf("《隐私政策》")
            val linkSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val pageUrlBean = UserInstance.getInstance().pageUrlBean
                    pageUrlBean?.let {
                        LogUtilHt.d("手机号登录页-跳转url：" + it.getPrivacyPolicy())
                        AgreementWebActivity.open(
                            activity, it.getPrivacyPolicy()
                        )
                    }
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.isUnderlineText = false
                }
            }
            agreementSpannableString.setSpan(
                linkSpan,
                index,
                index + "《隐私政策》".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            agreementSpannableString.setSpan(
                ForegroundColorSpan(color),
                index,
                index + "《隐私政策》".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 儿童隐私政策链接
        if (!TextUtils.isEmpty("《儿童隐私政策》")) {
            val index = agreementContent.lastIndexOf("《儿童隐私政策》")
            val linkSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val pageUrlBean = UserInstance.getInstance().pageUrlBean
                    pageUrlBean?.let {
                        LogUtilHt.d("手机号登录页-跳转url：" + it.getChildPrivacyPolicy())
                        AgreementWebActivity.open(
                            activity,
                            it.getChildPrivacyPolicy()
                        )
                    }
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.isUnderlineText = false
                }
            }
            agreementSpannableString.setSpan(
                linkSpan,
                index,
                index + "《儿童隐私政策》".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            agreementSpannableString.setSpan(
                ForegroundColorSpan(color),
                index,
                index + "《儿童隐私政策》".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The returned text is assigned in initViews together with LinkMovementMethod.
        return agreementSpannableString
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_phone_login
    }

    override fun getTrueStatusBarColor(): Int {
        return R.color.color_9BF4EF
    }

    /**
     * Keeps the binding that the base class inflates for the layout id.
     */
    override fun setContentViewByBinding(contentView: Int) {
        binding = getContentViewByBinding(contentView)
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun initData() {}

    /**
     * Wires every control. The four code boxes form a chain in which each filled box hands focus
     * to the next one.
     */
    override fun initListener() {
        // 自定义手机号 / 退出登录 / 切换域名
        binding.cusBtn.setOnClickListener { onCustomPhoneSave(it) }
        binding.cusLogoutBtn.setOnClickListener { onLogoutClick(it) }
        binding.cusSetDomainBtn.setOnClickListener { onChangeDomainClick(it) }

        // 一键登录 / 微信登录 / 账号登录
        binding.oneKeyLogin.setOnClickListener { onOneKeyClick(it) }
        binding.wechat.setOnClickListener { onWechatLoginClick(it) }
        binding.password.setOnClickListener { onAccountLoginClick(it) }

        // 返回 / 获取验证码
        binding.arrowBack.setOnClickListener { onBackClick(it) }
        binding.getVerifyCodeBtn.setOnClickListener { onPhoneLoginClick(it) }

        // 手机号输入变化监听
        binding.etPhone.setInputCallBack { onPhoneInputChanged(it) }
        // 清除手机号按钮
        binding.ivClearPhone.setOnClickListener { onClearPhoneClick(it) }

        // 隐私协议勾选
        binding.ivProtocolCheck.setOnClickListener { onProtocolCheckClick(it) }

        // 四个验证码输入框：联动跳转 + 删除键回退 + 最后一位输入触发登录
        linkCodeBoxes(binding.lyVerifyCode.num1, binding.lyVerifyCode.num2)
        // num1 has no box before it, so it names itself; handleKeyDelete then keeps focus on num1
        // and deletes nothing further.
        setDeleteKeyListener(binding.lyVerifyCode.num1, binding.lyVerifyCode.num1)

        linkCodeBoxes(binding.lyVerifyCode.num2, binding.lyVerifyCode.num3)
        setDeleteKeyListener(binding.lyVerifyCode.num2, binding.lyVerifyCode.num1)

        linkCodeBoxes(binding.lyVerifyCode.num3, binding.lyVerifyCode.num4)
        setDeleteKeyListener(binding.lyVerifyCode.num3, binding.lyVerifyCode.num2)

        // num4 links to itself: filling it keeps focus there, and afterTextChanged detects num4 to
        // start login.
        linkCodeBoxes(binding.lyVerifyCode.num4, binding.lyVerifyCode.num4)
        setDeleteKeyListener(binding.lyVerifyCode.num4, binding.lyVerifyCode.num3)

        // 键盘弹出/收起监听
        KeyboardHeightObserver.attach(this, keyboardListener)
    }

    override fun initPresenter(): PhoneLoginPresent {
        return PhoneLoginPresent()
    }

    /**
     * This is debug-only and stores whatever is typed, including an empty string, as the custom
     * phone.
     */
    private fun onCustomPhoneSave(view: View) {
        UserInstance.getInstance().customPhone = binding.cusPhone.text.toString().trim()
        LogUtilHt.d("自定义手机号为：" + UserInstance.getInstance().customPhone)
        Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show()
    }

    private fun onLogoutClick(view: View) {
        UserInstance.getInstance().logout()
    }

    private fun onChangeDomainClick(view: View) {
        val domain = DialogChangeDomain(activity)
        XPopup.Builder(activity).dismissOnBackPressed(true).dismissOnTouchOutside(true).hasShadowBg(true)
            .asCustom(domain).show()
    }

    // 第三方平台授权回调
    internal val platformListener: PlatformActionListener =
        object : PlatformActionListener {
            // The platform's stored userId and userName are passed to the presenter's WeChat
            // login.
            override fun onComplete(platform: Platform, action: Int, result: HashMap<String, Any>) {
                val platDB = platform.db
                presenter.loginWithWeChat(
                    activity,
                    platDB.userId, platDB.userName
                )
            }

            // removeAccount(true) clears the platform's cached authorization so the next attempt
            // authorizes again.
            override fun onError(platform: Platform, action: Int, throwable: Throwable) {
                platform.removeAccount(true)
                // Platform callbacks may come off the main thread, so the loading popup and the
                // toast are handled on the UI thread.
                runOnUiThread {
                    showLoading(false)
                    LogUtilHt.d("onError: " + throwable.message)
                    toastShow("授权失败，请重试")
                }
            }

            override fun onCancel(platform: Platform, action: Int) {
                platform.removeAccount(true)
                runOnUiThread {
                    showLoading(false)
                    LogUtilHt.i("onCancel: ")
                    toastShow("取消授权")
                }
            }
        }

    /**
     * 键盘高度监听器。
     * 仅在手机号输入状态下，随键盘状态切换 keyboardSpace 的显示和状态栏颜色。
     */
    private val keyboardListener: KeyboardHeightObserver.KeyboardListener =
        object : KeyboardHeightObserver.KeyboardListener {
            // Only the phone-input layout reacts to the keyboard; in the code layout neither topBg
            // nor the status bar colour changes.
            override fun onKeyboardClosed(keyboardHeight: Int) {
                LogUtilHt.d("键盘隐藏 高度 : $keyboardHeight")
                when (currentState) {
                    phoneInputState -> {   // 手机输入框输入模式
                        binding.topBg.visibility = View.GONE
                        mImmersionBar.statusBarColorInt(resources.getColor(R.color.color_9BF4EF)).init()
                    }
                }
            }

            override fun onKeyboardOpened(keyboardHeight: Int) {
                LogUtilHt.d("键盘显示 高度 : $keyboardHeight")
                when (currentState) {
                    phoneInputState -> {
                        binding.topBg.visibility = View.VISIBLE
                        mImmersionBar.statusBarColorInt(resources.getColor(R.color.color_c2f2ff)).init()
                    }
                }
            }
        }

    /**
     * 一键登录方式
     */
    private fun onOneKeyClick(view: View) {
        // Without prior agreement, a warning dialog is shown. Its first callback opens protocol 1,
        // 2 or 3, and any other value opens the user agreement. The last callback records
        // agreement, ticks the box and then continues the one-key login.
        if (!agreedProtocol) {
            PrivacyProtocolWarnDialog()
                .buildDialog(activity, "同意",
                    { selectProtocol: Int ->
                        if (UserInstance.getInstance().pageUrlBean == null) return@buildDialog
                        var url: String = when (selectProtocol) {
                            1 -> UserInstance.getInstance().pageUrlBean.userAgreement
                            2 -> UserInstance.getInstance().pageUrlBean.privacyPolicy
                            3 -> UserInstance.getInstance().pageUrlBean.childPrivacyPolicy
                            else -> UserInstance.getInstance().pageUrlBean.userAgreement
                        }
                        AgreementWebActivity.open(activity, url)
                    },
                    {},
                    {
                        agreedProtocol = true
                        binding.ivProtocolCheck.setImageResource(R.mipmap.icon_check_box_img_selected)
                        initAndOneKeyLogin(activity, application)
                    })
                .show()
            return
        }
        initAndOneKeyLogin(activity, application)
    }

    /**
     * 微信登录方式
     */
    private fun onWechatLoginClick(view: View) {
        beginThirdLogin(Wechat.NAME)
    }

    /**
     * 账号登录方式
     */
    private fun onAccountLoginClick(view: View) {
        startActivity(Intent(activity, AccountLoginActivity::class.java))
    }

    /**
     * In the code layout, back returns to phone input instead of leaving the page.
     */
    private fun onBackClick(view: View) {
        if (currentState == codeInputState) {
            showPhoneInputPage()
        } else {
            finishPost()
        }
    }

    /**
     * Same agreement gate as onOneKeyClick, except that accepting continues to initAndGetCode.
     */
    private fun onPhoneLoginClick(view: View) {
        if (agreedProtocol) {
            initAndGetCode(activity, application)
        } else {
            PrivacyProtocolWarnDialog()
                .buildDialog(activity, "",
                    { selectProtocol: Int ->
                        if (UserInstance.getInstance().pageUrlBean == null) return@buildDialog
                        var url: String = when (selectProtocol) {
                            1 -> UserInstance.getInstance().pageUrlBean.userAgreement
                            2 -> UserInstance.getInstance().pageUrlBean.privacyPolicy
                            3 -> UserInstance.getInstance().pageUrlBean.childPrivacyPolicy
                            else -> UserInstance.getInstance().pageUrlBean.userAgreement
                        }
                        AgreementWebActivity.open(activity, url)
                    },
                    {},
                    {  // 同意协议，获取验证码
                        agreedProtocol = true
                        binding.ivProtocolCheck.setImageResource(R.mipmap.icon_check_box_img_selected)
                        initAndGetCode(activity, application)
                    }).show()
        }
    }

    /**
     * The button is enabled only for a valid phone number. The error toast appears only once the
     * input reaches exactly 11 characters, so partial input is not flagged.
     */
    private fun onPhoneInputChanged(s: String) {
        binding.getVerifyCodeBtn.isEnabled = PhoneUtil.isPhone(s)
        if (s.length == 11 && !PhoneUtil.isPhone(s)) {
            showMessage("请输入正确的手机号")
        }
        if (s.isNotEmpty()) {
            binding.ivClearPhone.visibility = View.VISIBLE
        } else {
            binding.ivClearPhone.visibility = View.GONE
        }
    }

    private fun onClearPhoneClick(view: View) {
        binding.etPhone.setText("")
        view.visibility = View.GONE
    }

    /**
     * The helper receives the current state and reports the user's choice back through
     * onProtocolCheckChanged.
     */
    private fun onProtocolCheckClick(view: View) {
        AgreementCheckHelper.showPrivacyDialog(
            agreedProtocol, activity
        ) { checked: Boolean ->
            this.onProtocolCheckChanged(
                checked
            )
        }
    }

    /**
     * 更新协议勾选状态及勾选框图标
     */
    private fun onProtocolCheckChanged(checked: Boolean) {
        agreedProtocol = checked
        binding.ivProtocolCheck.setImageResource(
            if (checked) R.mipmap.icon_check_box_img_selected else R.mipmap.icon_check_box_img_unselected
        )
    }

    /**
     * Runs after SDK init completes: requests the captcha image and closes the loading popup.
     */
    private fun sendCodeAfterInit(context: Context) {
        presenter.loadCaptchaImage(context)
        showLoading(false)
    }

    /**
     * Whether init succeeds or verification fails, the flow reaches loadCaptchaImage. The failure
     * path does this itself, so code login does not depend on one-key verification succeeding.
     */
    private fun initAndGetCode(context: Context, application: Application) {
        val bShowLoading = SettingUtils.isShowNotifyDialog()
        if (bShowLoading) {
            showLoading(true)
        }
        SettingUtils.init(context, application,
            object : VerifyListener {
                override fun onVerifySucceeded() {}

                override fun onVerifyFailed(e: VerifyException) {
                    presenter.loadCaptchaImage(context)
                    showLoading(false)
                }
            },
            { showLoading(true) },
            { sendCodeAfterInit(context) },
            false)
    }

    /**
     * After a wrong code, the dialog's callback empties the four boxes and focuses num1 so the
     * code can be typed again.
     */
    override fun showCodeErrorDialog() {
        CodeErrorDialogBuilder()
            .build(activity)
            { // 清空所有验证码输入框
                clearCodeFields()
                focusOnlyCodeBox(binding.lyVerifyCode.num1)
            }.show()
    }

    private fun focusFirstCodeBox() {
        showKeyboard(binding.lyVerifyCode.num1)
    }

    /**
     * Cancelling first means each send starts a fresh 60-tick countdown (60 × 1000 ms, ticking
     * every 1000 ms) instead of continuing an old one.
     */
    private fun restartCountdown() {
        countDownTimer?.cancel()
        countDownTimer!!.start()
    }

    /**
     * Called when the countdown finishes. Resending goes back through loadCaptchaImage, so every
     * resend passes the captcha dialog again.
     */
    private fun bindResendClick() {
        binding.lyVerifyCode.tvResend.isClickable = true
        binding.lyVerifyCode.tvResend.setOnClickListener { v -> this.onResendClick(v) }
    }

    private fun onResendClick(view: View?) {
        presenter.loadCaptchaImage(activity)
    }

    /** 切回手机号输入页：清空验证码，重新显示手机号输入区域。 */
    private fun showPhoneInputPage() {
        setPhoneLayoutVisible(true)
        clearCodeFields()
    }

    /** 在手机号输入布局与验证码输入布局之间切换。 */
    private fun setPhoneLayoutVisible(visible: Boolean) {
        // currentState is derived here so it always matches the layout shown; the keyboard
        // listener and back handling depend on that.
        currentState = if (visible) phoneInputState else codeInputState
        val phoneVisibility = if (visible) View.VISIBLE else View.GONE
        val codeVisibility = if (visible) View.GONE else View.VISIBLE
        binding.topBg1.visibility = phoneVisibility
        binding.dividerLine.visibility = phoneVisibility
        binding.tip1.visibility = phoneVisibility
        binding.etPhone.visibility = phoneVisibility
        binding.phoneInputTip.visibility = phoneVisibility
        binding.getVerifyCodeBtn.visibility = phoneVisibility
        binding.tip2.visibility = phoneVisibility
        binding.oneKeyLogin.visibility = phoneVisibility
        binding.wechat.visibility = phoneVisibility
        binding.password.visibility = phoneVisibility
        binding.ivClearPhone.visibility = phoneVisibility
        binding.inputBg.visibility = phoneVisibility
        binding.privacyProtocolLl.visibility = phoneVisibility
        binding.inputVerifyTip1.visibility = codeVisibility
        binding.codeHasSent.visibility = codeVisibility
        binding.curtain.visibility = codeVisibility
        binding.lyVerifyCode.root.visibility = codeVisibility
        // The keyboard listener ignores the code state, so the keyboard-open background and status
        // bar colour are reset here rather than left over from phone input.
        if (!visible) {
            binding.topBg.visibility = View.GONE
            mImmersionBar.statusBarColorInt(resources.getColor(R.color.color_9BF4EF)).init()
        }
    }

    /** 清空验证码输入框缓存。 */
    private fun clearCodeFields() {
        binding.lyVerifyCode.num1.setText("")
        binding.lyVerifyCode.num2.setText("")
        binding.lyVerifyCode.num3.setText("")
        binding.lyVerifyCode.num4.setText("")
    }

    /**
     * Every box is made non-focusable and non-clickable, then only the target gets focus. This
     * means only one box can take input at a time, and the user cannot tap a different box.
     */
    private fun focusOnlyCodeBox(target: EditText) {
        binding.lyVerifyCode.num1.isFocusable = false
        binding.lyVerifyCode.num2.isFocusable = false
        binding.lyVerifyCode.num3.isFocusable = false
        binding.lyVerifyCode.num4.isFocusable = false
        binding.lyVerifyCode.num1.setClickable(false)
        binding.lyVerifyCode.num2.setClickable(false)
        binding.lyVerifyCode.num3.setClickable(false)
        binding.lyVerifyCode.num4.setClickable(false)
        target.isFocusable = true
        target.isFocusableInTouchMode = true
        target.requestFocus()
    }

    /**
     * 主动弹出键盘（用于验证码页面切换时）。
     */
    private fun showKeyboard(view: View?) {
        // ALWAYS_VISIBLE together with showSoftInput is used to raise the keyboard after the
        // layout switch.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun setDeleteKeyListener(current: EditText, previous: EditText) {
        // The listener's result is whatever handleKeyDelete returns.
        current.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
            this.handleKeyDelete(
                current, previous, v, keyCode, event
            )
        }
    }

    private fun linkCodeBoxes(current: EditText, next: EditText) {
        current.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only non-empty text moves focus, so the clearing done by clearCodeFields causes no
            // jump and no login.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    focusOnlyCodeBox(next)
                    if (current === binding.lyVerifyCode.num4) {
                        // verifyCode joins the four boxes, so login is sent with whatever the
                        // first three hold when num4 is filled.
                        presenter.loginWithVerifyCode(activity, verifyCode)
                    }
                }
            }
        })
    }

    private fun handleKeyDelete(
        current: EditText, previous: EditText,
        v: View?, keyCode: Int, event: KeyEvent
    ): Boolean {
        // On a delete key press, a box with text loses its first character. An empty box moves
        // focus back and clears the previous box, except at num1. For example, with "1", "2" and
        // an empty num3 focused, delete moves focus to num2 and empties it.
        if (keyCode == KeyEvent.KEYCODE_DEL &&
            event.action == KeyEvent.ACTION_DOWN
        ) {
            if (current.text.isNotEmpty()) {
                current.text.delete(0, 1)
            } else {
                focusOnlyCodeBox(previous)
                if (current !== binding.lyVerifyCode.num1) {
                    previous.text.delete(0, 1)
                }
            }
        }
        // Returning false leaves the key event unconsumed.
        return false
    }

    override fun gotoOneKeyBindPage(thirdIdCredential: String) {
        gotoActivity(
            OneKeyBindActivity::class.java, false,
            Bundle().apply {
                putString("THIRD_ID_CREDENTIAL", thirdIdCredential)
            }
        )
    }

    /**
     * Called with the token from the captcha dialog. Spaces are removed from the phone number, and
     * a missing captcha response sends an empty credential.
     */
    private fun onCaptchaVerified(res: CaptchaImageRes?, token: String) {
        val phone = binding.etPhone.text.toString().replace(" ", "")
        val credential = res?.credential ?: ""
        presenter.sendLoginCode(this, phone, credential, token)
    }

    private fun authorizeThirdLogin(platformName: String?) {
        PlatformLoginHelper.login(platformName, platformListener)
    }

    /**
     * Concatenates the four boxes in order; for example, "1", "2", "3", "4" gives "1234".
     */
    private val verifyCode: String
        get() {
            val stringBuilder = StringBuilder()
            return stringBuilder
                .append(binding.lyVerifyCode.num1.text)
                .append(binding.lyVerifyCode.num2.text)
                .append(binding.lyVerifyCode.num3.text)
                .append(binding.lyVerifyCode.num4.text)
                .toString()
        }

    /**
     * Resets the page to a blank, unagreed phone-input state. It then opens the bind-child page,
     * but only if the page URLs are loaded.
     */
    override fun showNoUser() {
        setPhoneLayoutVisible(true)
        binding.etPhone.setText("")
        agreedProtocol = false
        clearCodeFields() // 清空所有验证码输入缓存
        binding.ivProtocolCheck.setImageResource(R.mipmap.icon_check_box_img_unselected)
        UserInstance.getInstance().pageUrlBean?.let { pageUrlBean ->
            LogUtilHt.d("未绑定孩子页-点击手动绑定-跳转url：" + pageUrlBean.bindChild)
            WebBrowActivity.launch(activity, pageUrlBean.bindChild)
        }
    }

    override fun openTransPage() {
        // As in showNoUser, nothing is opened while the page URLs are not loaded.
        val url = UserInstance.getInstance().pageUrlBean?.transPage ?: return
        // MyActivityManager.finishActivityExpect is called with WebBrowActivity before the new
        // page is launched.
        MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity::class.java)
        WebBrowActivity.launch(activity, url)
    }

    override fun showCaptchaDialog(res: CaptchaImageRes?) {
        // A missing response passes an empty image string; the verified token continues to
        // onCaptchaVerified.
        val base64 = res?.imageBase64 ?: ""
        DialogVerifyImage.showDialog(
            thisActivity,
            base64
        ) { token ->
            onCaptchaVerified(
                res,
                token
            )
        }
    }

    /**
     * 三方登录方式
     */
    private fun beginThirdLogin(thirdAccountType: String?) {
        // Same agreement gate as the other login routes, except that the chosen protocol's name is
        // also logged before its page opens.
        if (!agreedProtocol) {
            PrivacyProtocolWarnDialog()
                .buildDialog(activity, "",
                    { selectProtocol: Int ->
                        if (UserInstance.getInstance().pageUrlBean == null) return@buildDialog
                        val tip = when (selectProtocol) {
                            1 -> "用户协议"
                            2 -> "隐私政策"
                            3 -> "儿童隐私政策"
                            else -> "未定协议"
                        }
                        LogUtilHt.d(tip)
                        val url: String = when (selectProtocol) {
                            1 -> UserInstance.getInstance().pageUrlBean.userAgreement
                            2 -> UserInstance.getInstance().pageUrlBean.privacyPolicy
                            3 -> UserInstance.getInstance().pageUrlBean.childPrivacyPolicy
                            else -> UserInstance.getInstance().pageUrlBean.userAgreement
                        }
                        AgreementWebActivity.open(activity, url)
                    },
                    {},
                    {
                        agreedProtocol = true
                        binding.ivProtocolCheck.setImageResource(R.mipmap.icon_check_box_img_selected)
                        initAndThirdLogin(activity, application, thirdAccountType)
                    })
                .show()
            return
        }
        initAndThirdLogin(activity, application, thirdAccountType)
    }


    /**
     * When pre-verified, this shows loading and authorizes immediately. Otherwise it initializes
     * the SDK first, and both outcomes lead to platform login: the done callback through
     * authorizeThirdLogin, and a verify failure through SecVerifyFallbackListener.
     */
    private fun initAndThirdLogin(context: Context, application: Application, thirdAccountType: String?) {
        if (SdkInitializer.isPreVerified()) {
            showLoading(true)
            PlatformLoginHelper.login(thirdAccountType, platformListener)
        } else {
            val bShowLoading = SettingUtils.isShowNotifyDialog()
            if (bShowLoading) {
                showLoading(true)
            }
            SettingUtils.init(context, application,
                SecVerifyFallbackListener(thirdAccountType, this),
                { showLoading(true) },
                { authorizeThirdLogin(thirdAccountType) },
                false)
        }
    }

    /**
     * SDK 初始化完成后关闭加载框并发起一键登录。
     */
    private fun startOneKeyLoginAfterInit() {
        showLoading(false)
        tryOneKeyLogin()
    }
    
    /**
     * When already pre-verified, this skips init. A failed pre-verification is reported instead of
     * continuing. The four SIM or operator error codes get the "no SIM detected" toast, and any
     * other code is logged and shown as "one-key login not allowed".
     */
    private fun initAndOneKeyLogin(context: Context, application: Application) {
        if (SdkInitializer.isPreVerified()) {
            tryOneKeyLogin()
        } else {
            val bShowLoading = SettingUtils.isShowNotifyDialog()
            if (bShowLoading) {
                showLoading(true)
            }
            SettingUtils.init(context, application,
                object : VerifyListener {
                    override fun onVerifySucceeded() {
                    }

                    override fun onVerifyFailed(e: VerifyException) {
                        showLoading(false)
                        val tips = "预登录失败--错误码:" + e.code + " && 错误信息:" + e.message
                        if (e.code == VerifyErr.C_NO_SIM.code
                                || e.code == VerifyErr.C_UNSUPPORTED_OPERATOR.code
                                || e.code == VerifyErr.C_CELLULAR_DISABLED.code
                                || e.code == VerifyErr.INNER_UNKNOWN_OPERATOR.code
                        ) {
                            toastShow("未检测到手机SIM卡")
                        } else {
                            LogUtilHt.d(tips)
                            toastShow("当前不允许一键登录")
                        }
                    }
                },
                { showLoading(true) },
                { startOneKeyLoginAfterInit() },
                true
            )
        }
    }

    /**
     * 可一键登录时拉起一键登录页，否则提示不可用原因。
     */
    private fun tryOneKeyLogin() {
        // Once the one-key page has opened, this activity finishes itself. A failure, or being
        // unable to use one-key login at all, shows the tip held in UserInstance.
        if (UserInstance.getInstance().canOneKeyLogin()) {
            OneKeyLoginMobMgr.startOneKeyLogin(object : OneKeyLoginMobMgr.LoginStateListener {
                override fun onLoginFailed() {
                    toastShow(UserInstance.getInstance().oneKeyLoginTip)
                }

                override fun onPageOpened() {
                    finishPost()
                }
            })
        } else {
            toastShow(UserInstance.getInstance().oneKeyLoginTip)
        }
    }

    override fun showMessage(msg: String?) {
        toastShow(msg)
    }

    override fun showLoading(isShow: Boolean) {
        if (loadingPopup == null) {
            loadingPopup = XPopup.Builder(activity).asLoading("加载中")
        }
        if (isShow) {
            loadingPopup?.show()
        } else {
            loadingPopup?.dismiss()
        }
    }


    /**
     * Reusing the existing instance can carry a phone number to prefill; without the extra the
     * current input is kept.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val phone = intent.getStringExtra("BUNDLE_KEY_PHONE")
        if (phone != null) {
            binding.etPhone.setText(phone)
        }
    }

    /**
     * Clears isNotBindChild every time the page becomes visible again.
     */
    override fun onResume() {
        super.onResume()
        UserInstance.getInstance().isNotBindChild = false
    }

    /**
     * Stops the countdown before the activity and its views go away.
     */
    override fun onDestroy() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        super.onDestroy()
    }

    /**
     * Same rule as the back arrow: the code layout goes back to phone input first.
     */
    override fun onBackPressed() {
        if (currentState == codeInputState) {
            showPhoneInputPage()
            return
        }
        super.onBackPressed()
    }
}
