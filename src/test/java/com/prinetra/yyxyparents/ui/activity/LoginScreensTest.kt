package com.prinetra.yyxyparents.ui.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import com.prinetra.common_work.BaseConstants
import com.prinetra.common_work.R
import com.prinetra.common_work.bean.PageUrlBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.http.BackendServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Each login screen against the backend stand-in: a presenter result reaches the view method that opens the
 * screen or dialog for it (the signature warning shows on every screen too, so dialogs are looked up by content).
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = BackendServer.start()

        @AfterClass @JvmStatic
        fun stopServer() = BackendServer.stop()
    }

    private fun <T> waitFor(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    private fun shownDialogWith(viewId: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(viewId) != null }

    private fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    private fun withPageUrls() {
        UserInstance.getInstance().pageUrlBean = PageUrlBean().apply {
            bindChild = "https://app.platform.example/web/parent/bindChild.html"
            transPage = "https://app.platform.example/web/parent/transPage.html"
        }
    }

    @Test
    fun splashShowsThePrivacyDialogOnceLinksAreFetchedAndAcceptingFallsBackToPhoneLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        UserInstance.getInstance().pageUrlBean = null
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val privacy = waitFor("privacy dialog") { shownDialogWith(R.id.dialog_pri_agree) }
        assertTrue(UserInstance.getInstance().pageUrlBean.transPage.endsWith("transPage.html"))
        privacy.findViewById<TextView>(R.id.dialog_pri_agree).performClick()

        // The SecVerify stand-in has no SIM, so pre-verify fails and the presenter sends the view to phone login.
        val next = waitFor("started activity") { nextStarted(splash) }
        assertEquals(PhoneLoginActivity::class.java.name, next.component?.className)
    }

    @Test
    fun accountLoginOfAnAccountWithoutChildrenOpensTheBindChildPage() {
        withPageUrls()
        val screen = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        screen.presenter.login(screen, "13800000002", "Parent@1002")

        val next = waitFor("started activity") { nextStarted(screen) }
        assertEquals(WebBrowActivity::class.java.name, next.component?.className)
        assertTrue(next.getStringExtra(BaseConstants.URL)!!.startsWith("https://app.platform.example/web/parent/bindChild.html?phone=13800000002"))
    }

    @Test
    fun phoneLoginWithAnExpiredCodeShowsTheCodeErrorDialog() {
        withPageUrls()
        val screen = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        screen.presenter.loginWithVerifyCode(screen, "1234")

        waitFor("code error dialog") { shownDialogWith(R.id.btn_ok) }
        assertEquals(null, nextStarted(screen))
    }

    @Test
    fun forgetPasswordCheckOfAKnownPhoneShowsTheCaptchaDialog() {
        val screen = Robolectric.buildActivity(ForgetPasswordActivity::class.java).setup().get()
        screen.presenter.checkPhone(screen, "13800000001")

        waitFor("captcha dialog") { shownDialogWith(R.id.imageCode) }
    }
}
