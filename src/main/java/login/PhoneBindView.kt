package login

import common.mvp.BaseView
import com.prinetra.yyxyparents.bean.CaptchaImageRes

interface PhoneBindView : BaseView {
    fun showToast(msg: String)

    fun setLoading(loading: Boolean)

    fun showLoading()

    fun hideLoading()

    fun refreshCaptcha()

    fun showCaptchaError()

    fun showCaptchaImage(captcha: CaptchaImageRes)

    fun onSendSuccess()

    /**
     * Phone-number errors have their own callback, separate from captcha errors and toasts.
     */
    fun showPhoneError(msg: String)

}
