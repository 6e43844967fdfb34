/*
 * Runs a two-step phone binding screen that links a phone number to a third-party credential from
 * the launching intent. In step one, the phone number is checked and submitted to the presenter.
 * The presenter answers through the PhoneBindView callbacks, which can show an image captcha, an
 * already-bound dialog, a no-children page or the code-entry step. Step two collects a four-digit
 * code across four single-box fields and calls verifyAndBind as soon as the fourth box is filled.
 * The state field, which only setStepVisibility writes, decides whether Back returns to step one
 * or leaves the screen.
 */
package com.prinetra.yyxyparents.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.binding.PhoneBindBinding
import login.PhoneBindView
import app.share.util.VerifyCodeTimer
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.dialog.DialogVerifyImage
import com.prinetra.common_work.event.EventWechatBinding
import com.prinetra.common_work.pop.CodeErrorDialogBuilder
import com.prinetra.common_work.pop.PhoneHasBindDialogBuilder
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.common_work.utils.PhoneUtil
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.bean.CaptchaImageRes
import com.prinetra.yyxyparents.ui.present.PhoneBindPresent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.mob.secverify.ui.component.CommonProgressDialog
import org.greenrobot.eventbus.EventBus

/**
 * Phone bind activity with two-step form:
 * Step 1: Enter phone -> check bind status
 * Step 2: Enter 4-digit verify code -> verify and bind
 */
class PhoneBindActivity : BaseMvpActivity<PhoneBindView, PhoneBindPresent>(), PhoneBindView {

    private lateinit var binding: PhoneBindBinding
    /**
     * Created in initViews and restarted on every successful send; it is nullable so onDestroy can
     * cancel it safely.
     */
    private var codeTimer: VerifyCodeTimer? = null
    /**
     * Built lazily on the first showLoading call and then reused, so the show and dismiss calls
     * always act on the same popup.
     */
    private var loadingPopup: LoadingPopupView? = null

    private val stateBind = 1
    private val stateVerify = 2
    /**
     * Read by the back arrow and onBackPressed to choose between returning to step one and closing
     * the screen.
     */
    private var state = stateBind

    /**
     * Both values are read once in initData and passed unchanged to the presenter's bind calls.
     */
    var thirdIdCredential = ""
    var bindByH5Url = ""

    override fun initPresenter(): PhoneBindPresent = PhoneBindPresent()

    override fun showMessage(message: String?) {
        toastShow(message)
    }

    override fun showLoading(isShow: Boolean) {
        if (loadingPopup == null) {
            loadingPopup = XPopup.Builder(activity).asLoading("加载中")
        }
        if (isShow) loadingPopup?.show() else loadingPopup?.dismiss()
    }

    override fun setContentViewByBinding(layoutId: Int) {
        binding = getContentViewByBinding(layoutId)
    }

    override fun getLayoutId(): Int = R.layout.activity_login_phone_bind

    override fun getTrueStatusBarColor(): Int = R.color.color_9BF4EF

    override fun isImmersionBarEnabled(): Boolean = true

    override fun initData() {
        thirdIdCredential = intent.getStringExtra("THIRD_ID_CREDENTIAL").toString()
        // The extra is read twice; an absent or empty value ends up as an empty string.
        bindByH5Url = if (intent.getStringExtra("BIND_BY_H5_URL")?.isNotEmpty() == true) {
            intent.getStringExtra("BIND_BY_H5_URL") ?: ""
        } else ""
    }

    override fun initViews(bundle: Bundle?) {
        // The timer runs for 60 seconds in 1-second ticks and drives tvResend. Its finish block
        // turns the text into a resend button that requests a fresh image captcha rather than an
        // SMS, so each resend goes through the captcha dialog again.
        codeTimer = VerifyCodeTimer(60 * 1000L, 1000L, binding.lyVerifyCode.tvResend, R.color.transparent, R.color.transparent) {
            // Once the countdown ends, the code text becomes clickable to request a new image captcha
            binding.lyVerifyCode.tvResend.isClickable = true
            binding.lyVerifyCode.tvResend.setOnClickListener {
                presenter.loadCaptchaImage(activity)
            }
        }
        codeTimer?.setEnabledTextColor(R.color.color_219EFF)
        codeTimer?.setDisabledTextColor(R.color.color_ADB2B7)
    }

    override fun initListener() {
        // Step 1: back button
        binding.arrowBack.setOnClickListener {
            if (state == stateVerify) {
                backToPhoneStep()
            } else {
                finishPost()
            }
        }

        // Step 1: submit phone
        binding.getVerifyCodeBtn.setOnClickListener {
            // Spaces are removed so a formatted input such as "138 1234 5678" is sent as
            // "13812345678". The presenter's reply arrives later through one of the view callbacks
            // below.
            presenter.checkBindStatus(activity, binding.editPhone.text.toString().replace(" ", ""), thirdIdCredential)
            showLoading(true)
        }

        // Step 1: phone input callback
        binding.editPhone.setInputCallBack { text: String ->
            binding.getVerifyCodeBtn.isEnabled = PhoneUtil.isPhone(text)
            // The button state follows PhoneUtil.isPhone on every change. The toast appears only
            // at exactly 11 characters, so partial input never triggers it.
            if (text.length == 11 && !PhoneUtil.isPhone(text)) {
                showMessage("请输入正确的手机号")
            }
            if (text.isNotEmpty()) binding.imgPhoneClear.visibility = View.VISIBLE else binding.imgPhoneClear.visibility = View.GONE
        }

        // Step 1: clear phone
        binding.imgPhoneClear.setOnClickListener {
            binding.editPhone.setText("")
            binding.imgPhoneClear.visibility = View.GONE
        }

        // Step 2: code inputs - digit linking
        binding.lyVerifyCode.num1.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Only non-empty text moves focus forward. Clearing a box with setText("") does
                // not move focus, so clearCodeFields causes no jumps.
                if (s.isNotEmpty()) focusCodeInput(binding.lyVerifyCode.num2)
            }
        })
        binding.lyVerifyCode.num2.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) focusCodeInput(binding.lyVerifyCode.num3)
            }
        })
        binding.lyVerifyCode.num3.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) focusCodeInput(binding.lyVerifyCode.num4)
            }
        })
        binding.lyVerifyCode.num4.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Filling the last box submits the joined four-digit code immediately. Focus stays
                // on num4, so retyping there submits again.
                if (s.isNotEmpty()) {
                    focusCodeInput(binding.lyVerifyCode.num4)
                    presenter.verifyAndBind(activity, getVerifyCode(), thirdIdCredential, bindByH5Url)
                }
            }
        })

        // Step 2: backspace handling
        binding.lyVerifyCode.num1.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (binding.lyVerifyCode.num1.text.isNotEmpty()) {
                    binding.lyVerifyCode.num1.text.delete(0, 1)
                } else {
                    focusCodeInput(binding.lyVerifyCode.num1)
                }
            }
            // Returning false leaves the event unconsumed, so the field's own key handling still
            // runs after this listener.
            false
        }
        binding.lyVerifyCode.num2.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (binding.lyVerifyCode.num2.text.isNotEmpty()) {
                    binding.lyVerifyCode.num2.text.delete(0, 1)
                } else {
                    // When this box is already empty, focus moves back one box and that box's
                    // digit is deleted. For example, with "12" entered and focus on the empty
                    // third box, Delete leaves "1" with focus on the second box.
                    focusCodeInput(binding.lyVerifyCode.num1)
                    binding.lyVerifyCode.num1.text.delete(0, 1)
                }
            }
            false
        }
        binding.lyVerifyCode.num3.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (binding.lyVerifyCode.num3.text.isNotEmpty()) {
                    binding.lyVerifyCode.num3.text.delete(0, 1)
                } else {
                    focusCodeInput(binding.lyVerifyCode.num2)
                    binding.lyVerifyCode.num2.text.delete(0, 1)
                }
            }
            false
        }
        binding.lyVerifyCode.num4.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (binding.lyVerifyCode.num4.text.isNotEmpty()) {
                    binding.lyVerifyCode.num4.text.delete(0, 1)
                } else {
                    focusCodeInput(binding.lyVerifyCode.num3)
                    binding.lyVerifyCode.num3.text.delete(0, 1)
                }
            }
            false
        }

        showKeyboard()
    }

    /**
     * Every code box is made non-focusable and non-clickable, and then only the target is
     * re-enabled. The user therefore cannot tap into another box, and digits always land in the
     * box this method picks.
     */
    private fun focusCodeInput(et: EditText) {
        binding.lyVerifyCode.num1.isFocusable = false
        binding.lyVerifyCode.num2.isFocusable = false
        binding.lyVerifyCode.num3.isFocusable = false
        binding.lyVerifyCode.num4.isFocusable = false
        binding.lyVerifyCode.num1.isClickable = false
        binding.lyVerifyCode.num2.isClickable = false
        binding.lyVerifyCode.num3.isClickable = false
        binding.lyVerifyCode.num4.isClickable = false
        et.isFocusable = true
        et.isFocusableInTouchMode = true
        et.requestFocus()
    }

    /**
     * The result has four characters only when every box holds one digit. Empty boxes add nothing
     * to the joined string.
     */
    private fun getVerifyCode(): String {
        return binding.lyVerifyCode.num1.text.toString() +
                binding.lyVerifyCode.num2.text.toString() +
                binding.lyVerifyCode.num3.text.toString() +
                binding.lyVerifyCode.num4.text.toString()
    }

    /** Go back to step 1 from verification step */
    private fun backToPhoneStep() {
        // Only the code boxes are cleared here. The phone number stays, so the user can resubmit
        // it directly.
        setStepVisibility(step1 = true)
        clearCodeFields()
    }

    private fun clearCodeFields() {
        binding.lyVerifyCode.num1.setText("")
        binding.lyVerifyCode.num2.setText("")
        binding.lyVerifyCode.num3.setText("")
        binding.lyVerifyCode.num4.setText("")
    }

    private fun showKeyboard() {
        // Forces the soft keyboard to stay visible for this window, then asks for it on the phone
        // field. onSendSuccess calls this again after switching to the code step.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.editPhone, 1)
    }

    // === PhoneBindView implementation ===

    override fun showNoChildren() {
        // Resets the screen to a blank step one. If pageUrlBean is set, it then opens its
        // bindChild page in WebBrowActivity; with no pageUrlBean, only the reset happens.
        setStepVisibility(step1 = true)
        binding.editPhone.setText("")
        clearCodeFields()
        UserInstance.getInstance().pageUrlBean?.let {
            LogUtilHt.d("未绑定孩子页-点击手动绑定-跳转url：" + it.bindChild)
            WebBrowActivity.launch(activity, it.bindChild)
        }
    }

    override fun navigateAfterBind() {
        // Calls finishActivityExpect with WebBrowActivity's class before the next page opens. A
        // null pageUrlBean or transPage returns early, so no page is launched.
        MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity::class.java)
        val url = UserInstance.getInstance().pageUrlBean?.transPage ?: return
        LogUtilHt.d("手机号绑定页-跳转url：$url")
        WebBrowActivity.launch(activity, url)
    }

    override fun showCaptchaImage(res: CaptchaImageRes?) {
        // A null response gives the dialog an empty image and sends an empty credential. The text
        // entered in the dialog goes to sendSmsCode together with the phone number without spaces.
        DialogVerifyImage.showDialog(thisActivity, res?.imageBase64 ?: "") { text ->
            presenter.sendSmsCode(
                this,
                binding.editPhone.text.toString().replace(" ", ""),
                res?.credential ?: "",
                text
            )
        }
    }

    override fun showCodeErrorDialog() {
        // Confirming the dialog wipes all four boxes and puts input back on the first box, ready
        // for a fresh code.
        CodeErrorDialogBuilder().build(activity) {
            clearCodeFields()
            focusCodeInput(binding.lyVerifyCode.num1)
        }.show()
    }

    /**
     * The loading popup opened by the submit button is hidden here on success.
     */
    override fun onSendSuccess() {
        showLoading(false)
        setStepVisibility(step1 = false)
        // The regex masks the middle four digits of an 11-digit number: "13812345678" is shown as
        // "138****5678". Numbers that do not fit the pattern are shown unmasked.
        binding.codeHasSent.text = String.format(
            getString(R.string.verify_code_has_been_sent),
            binding.editPhone.text.toString().replace(" ", "").replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
        )
        focusCodeInput(binding.lyVerifyCode.num1)
        // Cancelling before starting keeps a still-running countdown from overlapping the new one.
        // Clearing clickable keeps resend disabled until the finish block enables it again.
        codeTimer?.cancel()
        codeTimer!!.start()
        binding.lyVerifyCode.tvResend.isClickable = false
        showKeyboard()
    }

    override fun showPhoneHasBoundDialog() {
        // dismiss progress dialog if any
        CommonProgressDialog.dismissProgressDialog()
        // The first action clears the phone field. The second opens PhoneLoginActivity with the
        // phone number, without spaces, under BUNDLE_KEY_PHONE.
        PhoneHasBindDialogBuilder().build(activity, {
            binding.editPhone.setText("")
        }, {
            val bundle = Bundle()
            bundle.putString("BUNDLE_KEY_PHONE", binding.editPhone.text.toString().replace(" ", ""))
            gotoActivity(PhoneLoginActivity::class.java, true, bundle)
        }).show()
    }

    override fun postWechatBindingEvent(bindingByH5UrlForBack: String) {
        // Posts a new EventWechatBinding on the default EventBus for any subscribed component.
        EventBus.getDefault().post(EventWechatBinding())
    }

    /** Toggle visibility between step 1 and step 2 elements */
    private fun setStepVisibility(step1: Boolean) {
        // This is the only place state changes, so the view visibility and the Back behaviour stay
        // consistent.
        state = if (step1) stateBind else stateVerify

        // Step 1 elements - visible in step 1, hidden in step 2
        binding.bindTip1.visibility = if (step1) View.VISIBLE else View.GONE
        binding.tip1.visibility = if (step1) View.VISIBLE else View.GONE
        binding.inputBg.visibility = if (step1) View.VISIBLE else View.GONE
        binding.editPhone.visibility = if (step1) View.VISIBLE else View.GONE
        binding.getVerifyCodeBtn.visibility = if (step1) View.VISIBLE else View.GONE
        // The clear icon is made visible in step one even when the phone field is empty. Its
        // visibility is corrected on the next input callback.
        binding.imgPhoneClear.visibility = if (step1) View.VISIBLE else View.GONE
        binding.dividerLine.visibility = if (step1) View.VISIBLE else View.GONE
        binding.bindTip2.visibility = if (step1) View.VISIBLE else View.GONE

        // Step 2 elements - visible in step 2, hidden in step 1
        binding.inputVerifyTip1.visibility = if (step1) View.GONE else View.VISIBLE
        binding.codeHasSent.visibility = if (step1) View.GONE else View.VISIBLE
        binding.lyVerifyCode.root.visibility = if (step1) View.GONE else View.VISIBLE  // code inputs group
    }

    override fun onBackPressed() {
        // Mirrors the back arrow: in the code step, Back returns to step one instead of closing
        // the screen.
        if (state == stateVerify) {
            backToPhoneStep()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Stops the countdown so its finish block cannot touch views after the activity is
        // destroyed.
        codeTimer?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, including when returning from the pages this screen opens.
        UserInstance.getInstance().isNotBindChild = false
    }
}
