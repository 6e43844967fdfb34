package app.share.main.ui.login

import common.mvp.BaseView
import com.prinetra.yyxyparents.bean.CaptchaImageRes

/**
 * The reset-password screen, as ForgetPasswordPresent and its send-code callback drive it.
 */
interface ForgetPasswordView : BaseView {
    fun showError(message: String?)

    /**
     * The account name is never null here.
     */
    fun showAccountName(accountName: String)

    /**
     * captchaImageRes may be null.
     */
    fun showCaptchaDialog(captchaImageRes: CaptchaImageRes?)

    fun onCodeSent()

    fun showResetPasswordView()

    /**
     * Error 2101 on the code check, a wrong or expired SMS code.
     */
    fun showVerifyCodeError()

    fun showResetSuccess()
}
