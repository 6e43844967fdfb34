/*
 * Bind screen callbacks: toasts, loading state, showing, refreshing and failing the captcha, and
 * moving on to one-key bind with a phone number.
 */
package login

import common.mvp.BaseView
import com.prinetra.yyxyparents.bean.CaptchaImageRes

interface BindView : BaseView {
    fun showToast(msg: String)

    fun setLoading(loading: Boolean)

    fun showLoading()

    fun hideLoading()

    fun refreshCaptcha()

    fun showCaptchaError()

    fun gotoOneKeyBindPage(phone: String)

    fun showCaptchaImage(captcha: CaptchaImageRes)
}
