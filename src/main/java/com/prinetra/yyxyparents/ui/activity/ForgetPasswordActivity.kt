/*
 * Runs a three-step password reset: a phone panel, a four-digit code panel and a new-password
 * panel, switched by changing their visibility. User actions call presenter methods (checkPhone,
 * sendCodePlus, getResetCredential, resetPassword). The ForgetPasswordView callbacks implemented
 * here move the screen to the next panel or report errors. The four digit boxes form a chain in
 * which only one box can take focus at a time: typing moves focus forward, backspace moves it
 * back, and filling the last box submits the joined code. The VerifyCodeTimer built in initViews
 * must exist before onCodeSent calls startCountDown, and onDestroy cancels it.
 */
package com.prinetra.yyxyparents.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.binding.ForgetPasswordBaseBinding
import app.share.main.ui.login.ForgetPasswordView
import app.share.util.VerifyCodeTimer
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.dialog.DialogVerifyImage
import com.prinetra.common_work.pop.CodeErrorDialogBuilder
import com.prinetra.common_work.utils.PhoneUtil
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.bean.CaptchaImageRes
import com.prinetra.yyxyparents.ui.present.ForgetPasswordPresent

class ForgetPasswordActivity : BaseMvpActivity<ForgetPasswordView, ForgetPasswordPresent>(),
    ForgetPasswordView {

    private lateinit var binding: ForgetPasswordBaseBinding

    /**
     * Built in initViews; startCountDown dereferences it with !!, so onCodeSent must not run
     * before initViews.
     */
    private var countDownTimer: VerifyCodeTimer? = null
    /**
     * Flipped on each tap of the first eye icon; true means the first password is shown as plain
     * text with the open-eye icon.
     */
    private var isFirstPwdVisible = false
    private var isSecondPwdVisible = false

    override fun initPresenter(): ForgetPasswordPresent {
        return ForgetPasswordPresent()
    }

    override fun initData() {
    }

    override fun showError(message: String?) {
        toastShow(message)
    }

    /**
     * The lambda given to the dialog builder clears all four digit boxes and hands focus back to
     * the first one, so the code is re-entered from the start.
     */
    override fun showVerifyCodeError() {
        CodeErrorDialogBuilder().build(activity) {
            binding.lyForgetPasswordInput.lyVerifyCode.num1.setText("")
            binding.lyForgetPasswordInput.lyVerifyCode.num2.setText("")
            binding.lyForgetPasswordInput.lyVerifyCode.num3.setText("")
            binding.lyForgetPasswordInput.lyVerifyCode.num4.setText("")
            focusCodeInput(binding.lyForgetPasswordInput.lyVerifyCode.num1)
        }.show()
    }

    /**
     * Swaps the phone panel for the code panel and shows the masked number, e.g. "138 1234 5678"
     * loses its spaces to become "13812345678", and the regex keeps the first three and last four
     * digits: "138****5678".
     */
    override fun onCodeSent() {
        binding.lyForgetPasswordFind.root.visibility = View.GONE
        binding.lyForgetPasswordInput.root.visibility = View.VISIBLE
        binding.lyForgetPasswordInput.tip2.text = String.format(
            getString(R.string.verify_code_has_been_sent),
            binding.lyForgetPasswordFind.inputPhoneNum.text.toString().replace(" ", "")
                .replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
        )
        focusCodeInput(binding.lyForgetPasswordInput.lyVerifyCode.num1)

        // show the soft keyboard for the first digit after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            focusFirstDigit()
        }, 500)

        startCountDown()
        // Resend stays unclickable until the timer's finish listener calls enableResendButton.
        binding.lyForgetPasswordInput.lyVerifyCode.tvResend.isClickable = false
    }

    /**
     * Cancels before starting so that a repeated call begins a new run instead of stacking on an
     * active one; the !! throws if initViews has not built the timer yet.
     */
    fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer!!.start()
    }

    /**
     * The captcha image is drawn from its base64 text, which is empty when the response is null.
     * The code the user types is sent to sendCodePlus together with the space-stripped phone
     * number and the response's credential, which also becomes empty on null.
     */
    override fun showCaptchaDialog(captchaImageRes: CaptchaImageRes?) {
        DialogVerifyImage.showDialog(
            getThisActivity(), captchaImageRes?.imageBase64 ?: ""
        ) { verifyCode ->
            presenter.sendCodePlus(
                this@ForgetPasswordActivity,
                binding.lyForgetPasswordFind.inputPhoneNum.text.toString().replace(" ", ""),
                captchaImageRes?.credential ?: "",
                verifyCode
            )
        }
    }

    /**
     * Fills the set-password panel's heading with the account name through the format string.
     */
    override fun showAccountName(accountName: String) {
        binding.lyForgetPasswordSet.tip1.text =
            String.format(getString(R.string.login_your_account_is), accountName)
    }

    /**
     * Replaces the code panel with the set-password panel; the phone panel was already hidden by
     * onCodeSent.
     */
    override fun showResetPasswordView() {
        binding.lyForgetPasswordInput.root.visibility = View.GONE
        binding.lyForgetPasswordSet.root.visibility = View.VISIBLE
    }

    /**
     * The 500 ms delay lets the message appear before finishPost closes the screen.
     */
    override fun showResetSuccess() {
        toastShow("重置密码成功，请登录")
        Handler(Looper.getMainLooper()).postDelayed({
            finishAfterReset()
        }, 500)
    }

    /**
     * The timer runs 60 * 1000 = 60000 ms in 1000 ms ticks and drives tvResend. When it finishes,
     * the listener re-enables resending.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        countDownTimer = VerifyCodeTimer(
            60 * 1000L,
            1000,
            binding.lyForgetPasswordInput.lyVerifyCode.tvResend,
            R.color.transparent,
            R.color.transparent,
            object : VerifyCodeTimer.CountdownFinishListener {
                override fun onCountdownFinished() {
                    enableResendButton()
                }
            }
        )
        countDownTimer?.setEnabledTextColor(R.color.color_219EFF)
        countDownTimer?.setDisabledTextColor(R.color.color_ADB2B7)
        // focusCodeInput also locks all four digit boxes, so the phone field is the only one of
        // these inputs that can hold focus.
        focusCodeInput(binding.lyForgetPasswordFind.inputPhoneNum)

        // show the soft keyboard for the phone input after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            focusPhoneInput()
        }, 500)
    }

    override fun initListener() {
        binding.arrowBack.setOnClickListener {
            finishPost()
        }

        // The verify button is enabled only while PhoneUtil accepts the text. The warning toast
        // fires only at exactly 11 characters that fail the check, so shorter partial input is not
        // flagged. The hint shows only while the field is empty.
        binding.lyForgetPasswordFind.inputPhoneNum.setInputCallBack { text ->
            binding.lyForgetPasswordFind.verifyCodeButton.isEnabled = PhoneUtil.isPhone(text)
            if (text.length == 11 && !PhoneUtil.isPhone(text)) {
                toastShow("请输入正确的手机号")
            }
            binding.lyForgetPasswordFind.inputPhoneNumHint.visibility =
                if (text.isNotEmpty()) View.GONE else View.VISIBLE
        }

        // Spaces are removed before checking, so formatted input like "138 1234 5678" is sent as
        // plain digits.
        binding.lyForgetPasswordFind.verifyCodeButton.setOnClickListener {
            presenter.checkPhone(
                activity,
                binding.lyForgetPasswordFind.inputPhoneNum.text.toString().replace(" ", "")
            )
        }


        // 数字动态输入监听
        linkDigitInputs(
            binding.lyForgetPasswordInput.lyVerifyCode.num1,
            binding.lyForgetPasswordInput.lyVerifyCode.num2
        )
        // The first box has no previous box, so it points at itself; setBackspaceListener skips
        // the deletion step for num1.
        setBackspaceListener(
            binding.lyForgetPasswordInput.lyVerifyCode.num1,
            binding.lyForgetPasswordInput.lyVerifyCode.num1,
        )

        linkDigitInputs(
            binding.lyForgetPasswordInput.lyVerifyCode.num2,
            binding.lyForgetPasswordInput.lyVerifyCode.num3
        )
        setBackspaceListener(
            binding.lyForgetPasswordInput.lyVerifyCode.num2,
            binding.lyForgetPasswordInput.lyVerifyCode.num1,
        )

        linkDigitInputs(
            binding.lyForgetPasswordInput.lyVerifyCode.num3,
            binding.lyForgetPasswordInput.lyVerifyCode.num4
        )
        setBackspaceListener(
            binding.lyForgetPasswordInput.lyVerifyCode.num3,
            binding.lyForgetPasswordInput.lyVerifyCode.num2,
        )
        // The last box links to itself, so focus stays on it once it fills; that fill is also what
        // triggers getResetCredential in linkDigitInputs.
        linkDigitInputs(
            binding.lyForgetPasswordInput.lyVerifyCode.num4,
            binding.lyForgetPasswordInput.lyVerifyCode.num4
        )
        setBackspaceListener(
            binding.lyForgetPasswordInput.lyVerifyCode.num4,
            binding.lyForgetPasswordInput.lyVerifyCode.num3,
        )

        // Switches between plain and masked text and swaps the icon; setSelection puts the cursor
        // back at the end of the text after the transformation changes.
        binding.lyForgetPasswordSet.showPwdFirst.setOnClickListener {
            isFirstPwdVisible = !isFirstPwdVisible
            if (isFirstPwdVisible) {
                binding.lyForgetPasswordSet.showPwdFirst.setImageResource(R.mipmap.icon_eye_open)
                binding.lyForgetPasswordSet.inputPwdFirst.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                binding.lyForgetPasswordSet.inputPwdFirst.setSelection(binding.lyForgetPasswordSet.inputPwdFirst.text.length)
            } else {
                binding.lyForgetPasswordSet.showPwdFirst.setImageResource(R.mipmap.icon_eye_close)
                binding.lyForgetPasswordSet.inputPwdFirst.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                binding.lyForgetPasswordSet.inputPwdFirst.setSelection(binding.lyForgetPasswordSet.inputPwdFirst.text.length)
            }
        }

        // Same toggle as the first field, using its own flag and views.
        binding.lyForgetPasswordSet.showPwdSecond.setOnClickListener {
            isSecondPwdVisible = !isSecondPwdVisible
            if (isSecondPwdVisible) {
                binding.lyForgetPasswordSet.showPwdSecond.setImageResource(R.mipmap.icon_eye_open)
                binding.lyForgetPasswordSet.inputPwdSecond.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                binding.lyForgetPasswordSet.inputPwdSecond.setSelection(binding.lyForgetPasswordSet.inputPwdSecond.text.length)
            } else {
                binding.lyForgetPasswordSet.showPwdSecond.setImageResource(R.mipmap.icon_eye_close)
                binding.lyForgetPasswordSet.inputPwdSecond.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                binding.lyForgetPasswordSet.inputPwdSecond.setSelection(binding.lyForgetPasswordSet.inputPwdSecond.text.length)
            }
        }
        // Each watcher combines its own new text with the other field's current text, so the save
        // button is enabled only while both fields are non-empty, whichever field is edited.
        binding.lyForgetPasswordSet.inputPwdFirst.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.lyForgetPasswordSet.saveNewPwd.isEnabled =
                    s.isNotEmpty() && binding.lyForgetPasswordSet.inputPwdSecond.text.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.lyForgetPasswordSet.inputPwdSecond.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.lyForgetPasswordSet.saveNewPwd.isEnabled =
                    s.isNotEmpty() && binding.lyForgetPasswordSet.inputPwdFirst.text.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The match check runs before the length check. For example, "abc12345" typed twice passes
        // and is sent, while "abc1234" typed twice matches but fails with 7 characters.
        binding.lyForgetPasswordSet.saveNewPwd.setOnClickListener {
            val firstPassword = binding.lyForgetPasswordSet.inputPwdFirst.text.toString()
            val secondPassword = binding.lyForgetPasswordSet.inputPwdSecond.text.toString()
            if (firstPassword != secondPassword) {
                toastShow("两次密码不相同，请重新输入")
                return@setOnClickListener
            }
            if (binding.lyForgetPasswordSet.inputPwdFirst.text.length < 8 || binding.lyForgetPasswordSet.inputPwdSecond.text.length < 8) {
                toastShow("密码不得小于8位")
                return@setOnClickListener
            }
            // Only the first entry is sent, as it was compared and length-checked.
            presenter.resetPassword(
                activity,
                binding.lyForgetPasswordSet.inputPwdFirst.text.toString()
            )
        }

    }

    /**
     * Runs from the 500 ms post in onCodeSent, after focus has already been set on the first box.
     */
    private fun focusFirstDigit() {
        showKeyboard(binding.lyForgetPasswordInput.lyVerifyCode.num1)
    }

    private fun focusPhoneInput() {
        showKeyboard(binding.lyForgetPasswordFind.inputPhoneNum)
    }

    private fun finishAfterReset() {
        finishPost()
    }


    /**
     * Cancelling stops the countdown from ticking against views of a destroyed screen.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    /**
     * binding is lateinit and read by nearly every method here, so this assignment must happen
     * before any of them run.
     */
    override fun setContentViewByBinding(layoutId: Int) {
        binding = getContentViewByBinding(layoutId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_forget_password
    }

    /**
     * Joins the four boxes in order, e.g. 1, 2, 3, 4 gives "1234". An empty box adds nothing, so
     * the result can be shorter than four characters.
     */
    fun getCodeText(): String {
        return "${binding.lyForgetPasswordInput.lyVerifyCode.num1.text}" +
                "${binding.lyForgetPasswordInput.lyVerifyCode.num2.text}" +
                "${binding.lyForgetPasswordInput.lyVerifyCode.num3.text}" +
                "${binding.lyForgetPasswordInput.lyVerifyCode.num4.text}"
    }

    /**
     * 让edittext 没有焦点 否则焦点还在原来的EdiText 无法输入验证吗
     */
    fun focusCodeInput(editText: EditText) {
        // Every digit box is made non-focusable and non-clickable, then only the target is made
        // focusable again and focused. Taps therefore cannot jump between boxes, and keyboard
        // input goes to one box. When the target is the phone field, all four boxes stay locked.
        binding.lyForgetPasswordInput.lyVerifyCode.num1.isFocusable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num2.isFocusable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num3.isFocusable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num4.isFocusable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num1.isClickable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num2.isClickable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num3.isClickable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num4.isClickable = false

        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()

    }

    /**
     * 连接两个 EditText，当第一个输入框有文本时，焦点将转移到第二个输入框
     */
    fun linkDigitInputs(current: EditText, next: EditText) {
        // When the box gains any text, focus moves to the next box. When the box is the fourth
        // one, the joined code is also sent to getResetCredential.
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

            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    focusCodeInput(next)
                    if (current == binding.lyForgetPasswordInput.lyVerifyCode.num4) {
                        presenter.getResetCredential(activity, getCodeText())
                    }
                }
            }
        })
    }


    /**
     * 为输入框设置退格键监听，当输入框为空时，焦点转回上一个输入框
     */
    fun setBackspaceListener(etSet: EditText, etGetFocus: EditText) {
        // Acts only on the key-down of delete. A box with text loses its first character; these
        // boxes hold one digit each. An empty box hands focus to the previous box and erases that
        // box's digit, so one press steps back and clears. Returning false leaves the event
        // unconsumed.
        etSet.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // 如果已经有内容，就删除内容
                if (etSet.text.isNotEmpty()) {
                    etSet.text.delete(0, 1)
                } else {
                    // 设置焦点并否则删除前一个输入框内容（“退格”）
                    focusCodeInput(etGetFocus)
                    // Only num1 is paired with itself as the previous box, so no deletion happens
                    // for it.
                    if (etSet != binding.lyForgetPasswordInput.lyVerifyCode.num1) {
                        etGetFocus.text.delete(0, 1)
                    }
                }
            }
            false
        }
    }

    /**
     * 显示键盘
     */
    fun showKeyboard(editText: EditText) {
        // Sets the window's soft-input state to always visible, then asks the input method manager
        // to show the keyboard for the given field with SHOW_IMPLICIT.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )

        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }


    /**
     * The View parameter lets this method be passed as a method reference to setOnClickListener;
     * it asks the presenter for a new captcha image.
     */
    private fun requestVerifyCode(view: View?) {
        presenter.authCaptchaImage(activity)
    }

    /**
     * Runs when the countdown finishes; it makes resend clickable again and attaches
     * requestVerifyCode, replacing any listener set on an earlier finish.
     */
    private fun enableResendButton() {
        // 启用重新发送按钮
        binding.lyForgetPasswordInput.lyVerifyCode.tvResend.isClickable = true
        binding.lyForgetPasswordInput.lyVerifyCode.tvResend.setOnClickListener(this::requestVerifyCode)
    }
}
