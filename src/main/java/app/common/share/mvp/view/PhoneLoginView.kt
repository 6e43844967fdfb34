package app.common.share.mvp.view

import common.mvp.BaseView
import com.prinetra.yyxyparents.bean.CaptchaImageRes

/**
 * The SMS code login screen, as PhoneLoginPresent and its send-code callback drive it.
 */
interface PhoneLoginView : BaseView {
    /**
     * True shows the loading indicator, false hides it.
     */
    fun showLoading(isShow: Boolean)

    fun showMessage(msg: String?)

    fun showCaptchaDialog(res: CaptchaImageRes?)

    fun onCodeSent()

    /**
     * The account has no user or no child bound: the bind-child page opens.
     */
    fun showNoUser()

    fun openTransPage()

    /**
     * Error 2101, a wrong or expired SMS code.
     */
    fun showCodeErrorDialog()

    /**
     * Takes thirdIdCredential as it stands and opens the one-key bind page with it.
     */
    fun gotoOneKeyBindPage(thirdIdCredential: String)
}
