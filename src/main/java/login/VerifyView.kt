/*
 * Verify login callbacks: messages, loading, VerifyResult or VerifyException, and routing to child
 * binding, phone login, the post-login destination or closing.
 */
package login

import common.mvp.BaseView
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult

interface VerifyView : BaseView {
    fun showMessage(msg: String?)

    fun setLoading(loading: Boolean)

    fun closeActivity()

    fun gotoBindChildActivity()

    fun navigateAfterLogin()

    fun gotoPhoneLoginActivity()

    fun onVerifyError(e: VerifyException)

    fun onVerifySuccess(result: VerifyResult)
}
