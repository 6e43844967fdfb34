/*
 * Callbacks for an image captcha step: show, refresh, success or error, plus toast and loading
 * feedback.
 */
package login

import com.prinetra.yyxyparents.bean.CaptchaImageRes

/**
 * 说明：验证码
 */
interface CaptchaView {

    fun showToast(msg: String)

    fun showLoading()

    fun hideLoading()

    fun showCaptchaImage(res: CaptchaImageRes)

    fun refreshCaptcha()

    fun onVerifySuccess()

    fun showError(msg: String)


}
