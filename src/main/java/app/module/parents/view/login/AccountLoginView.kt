package app.module.parents.view.login

import common.mvp.BaseView

/**
 * The account and password login screen, as AccountLoginPresent drives it.
 */
interface AccountLoginView : BaseView {
    /**
     * message may be null.
     */
    fun showError(message: String?)

    /**
     * Only hides; this view has no call that shows loading.
     */
    fun hideLoading()

    /**
     * No child is bound to the account: the bind-child page opens.
     */
    fun showNoChildren()

    /**
     * Children are bound: the transfer page opens.
     */
    fun openTransPage()
}
