package app.core.main.ui.view

import com.mob.secverify.common.exception.VerifyException
import common.mvp.BaseView

/**
 * The one-key bind screen (a WeChat account binding a phone number) as its presenter sees it.
 */
interface OneKeyBindView : BaseView {
    fun showMessage(msg: String?)

    /**
     * True shows the loading indicator, false hides it.
     */
    fun toggleLoading(state: Boolean)

    fun closeActivity()

    fun gotoPhoneBindActivity()

    fun onVerifyError(e: VerifyException)

    /**
     * The bind came from an H5 page: that page is told the bind is done.
     */
    fun postWechatBindingEvent(bindingByH5UrlForBack: String)

    /**
     * The phone is already bound to another account (server code 2441).
     */
    fun showNoUser()

    fun showNoChild()

    fun navigateAfterBind()

    /**
     * The presenter reads these two values from the screen when it needs them, rather than
     * receiving them.
     */
    fun fetchThirdIdCredential(): String

    fun fetchBindByH5Url(): String
}
