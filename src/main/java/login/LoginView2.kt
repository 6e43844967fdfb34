/*
 * Login screen callbacks for messages, a loading indicator and closing the page.
 */
package login

import common.mvp.BaseView

interface LoginView2 : BaseView{
    fun showMessage(msg: String)

    fun showLoading()

    fun hideLoading()

    fun finishPage()

}
