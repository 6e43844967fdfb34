package login

import common.mvp.BaseView
import com.prinetra.yyxyparents.bean.CaptchaImageRes

interface PhoneBindView : BaseView {
    fun showMessage(message: String?)

    fun showLoading(isShow: Boolean)

    fun showNoChildren()

    fun navigateAfterBind()

    fun showCodeErrorDialog()

    fun showPhoneHasBoundDialog()

    fun showCaptchaImage(captcha: CaptchaImageRes?)

    fun onSendSuccess()

    /**
     * The bind came from an H5 page: that page is told the bind is done.
     */
    fun postWechatBindingEvent(bindingByH5UrlForBack: String)

}
