package com.prinetra.yyxyparents.ui.activity

import android.view.View
import com.mob.secverify.OAuthPageActivity
import com.mob.secverify.SecVerify
import com.mob.secverify.datatype.VerifyResult
import com.prinetra.common_work.BaseConstants
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.http.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The older one-key login screen (OneKeyLoginActivity + OneKeyLoginPresent), which the bind's already-bound dialog opens. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginActivityTest {
    companion object {
        @ClassRule @JvmField
        val server = BackendServer
    }

    @After
    fun answersLandInTheirOwnTest() = settleServerCalls()

    @Test
    fun loggingInDirectlyFromTheAlreadyBoundDialogLandsOnTheTransPage() {
        withPageUrls()
        // The carrier tokens of 13800000001, bound to another WeChat account; that parent has one child.
        val tokens = VerifyResult("op-token-1001", "mob-token-1001", "CMCC")
        // The number is bound to another WeChat account, so the bind button shows the
        // already-bound dialog.
        oneKeyBindPage(newWeChatCredential("wx-openid-new", "New Parent"), tokens).findViewById<View>(R.id.bind_btn).performClick()

        // Queued before the click, because logging in directly runs a new carrier verification
        // that consumes this result.
        SecVerify.setNextVerifyResult(tokens, "138****0001")
        clickInDialog(R.id.dialog_login_direct)
        opened(OneKeyLoginActivity::class.java)
        // Logging in without the agreement ticked asks first; agreeing logs in.
        opened(OAuthPageActivity::class.java).findViewById<View>(R.id.login_btn).performClick()
        clickInDialog(R.id.dialog_pri_agree)

        // A parent with a child lands on transPage.
        assertEquals(UserInstance.getInstance().pageUrlBean.transPage, startedOf(WebBrowActivity::class.java).getStringExtra(BaseConstants.URL))
    }
}
