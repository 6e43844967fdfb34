/*
 * One-key login callbacks: progress, a captcha shown for a uuid, success or VerifyException, the
 * carrier terms name and url, and closing the page.
 */
package login

import common.mvp.BaseView
import com.mob.secverify.common.exception.VerifyException

interface OneKeyLoginView : BaseView {
    fun showToast(msg: String)

    fun showLoading()

    fun hideLoading()

    fun onLoginStart()

    fun showCaptcha(uuid: String)

    fun onLoginSuccess()

    fun onVerifyError(e: VerifyException)

    /**
     * 获取运营商隐私协议名
     */
    fun getOperatorName(): String

    /**
     * 获取运营商隐私协议链接
     */
    fun getOperatorUrl(): String

    /**
     * 关闭页面
     */
    fun closeActivity()


}
