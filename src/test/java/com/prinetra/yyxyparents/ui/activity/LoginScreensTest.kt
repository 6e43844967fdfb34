/*
 * Tests the app's start and its login screens end to end. Each test opens screens the way the app
 * starts them: it takes the next started intent from the application shadow and builds that
 * activity, then types into fields, clicks views and waits on the main looper. Dialogs, toasts and
 * started screens are found by polling while the looper runs alongside short real sleeps, so a
 * wait ends as soon as the app's asynchronous work lands and fails after a time limit.
 * freshInstall resets preferences, the session and the queue of started intents before each test,
 * so no test sees another's state.
 */
package com.prinetra.yyxyparents.ui.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.mob.MobProvider
import com.prinetra.common_work.BaseConstants
import com.prinetra.common_work.R
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.bean.UserInfoBean
import com.prinetra.yyxyparents.http.BackendServer
import com.prinetra.yyxyparents.http.HttpSet
import com.prinetra.yyxyparents.utils.SettingUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The start (SplashActivity) and the login jobs from the launcher against the backend stand-in, through the
 * screens and dialogs the app opens (the signature warning shows on every screen too, so dialogs are looked up
 * by content). Captcha answers and SMS codes are read from the server's log.
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    companion object {
        @ClassRule @JvmField
        val server = BackendServer

        /**
         * Every web page the start or a login opens is checked against this prefix;
         * assertOpensWebPage appends the page path to it.
         */
        const val LINKS = "https://app.platform.example/web/"
    }

    @After
    fun answersLandInTheirOwnTest() = settleServerCalls()

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A fresh install: no saved session, consent or prompt flags, and no links fetched in this process. */
    @Before
    fun freshInstall() {
        // The app's start creates the manifest's providers; MobProvider gives MobSDK the context the dialogs read.
        Robolectric.setupContentProvider(MobProvider::class.java)
        // Clearing the default preferences drops the saved privacy consent and the notification
        // prompt flags that the first test reads back.
        SPUtils.getInstance().clear()
        UserInstance.getInstance().logout()
        // Without the fetched links, the next start fetches them again, and the first test
        // compares its agreement URLs with them.
        UserInstance.getInstance().pageUrlBean = null
        // nextStartedActivity removes one intent per call, so this drains what earlier work
        // started and ends on null; started() then sees only this test's intents.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /** Runs the main looper, its clock going on with real time (the app's delays pass), until [get] has a value. */
    private fun <T> waitFor(what: String, get: () -> T?): T {
        // Twenty seconds of real time, after which the wait fails.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            // Advances the paused main looper's clock by 20 ms and runs what falls due, so the
            // app's posted delays elapse step by step.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            get()?.let { return it }
            // The real pause gives network work on other threads time to post its results back to
            // the looper.
            Thread.sleep(20)
        }
        // Putting the name of the awaited thing in the error shows which wait timed out.
        throw AssertionError("no $what")
    }

    private fun dialogWith(text: String): Dialog = waitFor("dialog showing \"$text\"") {
        // The last dialog still showing is taken because earlier dialogs stay in the shown list,
        // and the signature warning may be showing at the same time.
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in texts(it.window!!.decorView) }
    }

    private fun dialogWith(viewId: Int): Dialog = waitFor("dialog with view $viewId") {
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(viewId) != null }
    }

    /** Nothing else started once the main looper has run a while (e.g. no second screen for one result). */
    private fun assertNothingElseStarted() {
        // 100 rounds of 20 ms of looper time plus a 20 ms sleep: about 2 s of both looper time and
        // real time, so a delayed second start would have happened by now.
        repeat(100) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20) }
        // peekNextStartedActivity leaves the intent in the queue; a null class name means nothing
        // was started.
        assertEquals(null, shadowOf(app).peekNextStartedActivity()?.component?.className)
    }

    /**
     * Collects the text of each TextView in the tree depth first; buttons and edit fields are
     * TextViews too, so their text counts.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Removes the intent it returns, so each call waits for a new start.
     */
    private fun started(): Intent = waitFor("started activity") { shadowOf(app).nextStartedActivity }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /**
     * Fails at once if the app started a different screen, so an unexpected start is caught at the
     * step that caused it.
     */
    private fun <T : Activity> follow(expected: Class<T>): T = open<T>(started()).also { assertEquals(expected, it.javaClass) }

    /**
     * The package manager's launch intent names the manifest's launcher activity, which this cast
     * takes to be SplashActivity.
     */
    private fun launcher(): SplashActivity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * performClick returns true only if a click listener ran, so the assertion also fails on a
     * view with nothing attached.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    private fun Dialog.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /**
     * With notifications already granted, the start raises no permission prompt before its privacy
     * dialog.
     */
    private fun grantNotifications() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /** Launcher, privacy dialog declined: the phone-login screen the app opens. */
    private fun phoneLogin(): PhoneLoginActivity {
        grantNotifications()
        launcher()
        dialogWith("用户协议和隐私政策").click(R.id.dialog_pri_disagree)
        return follow(PhoneLoginActivity::class.java)
    }

    /** Enters the phone, agrees in the warning dialog and answers the image captcha as the server logged it. */
    private fun Activity.askForCode(phone: String, button: Int, agreeFirst: Boolean) {
        type(R.id.input_phone_num, phone)
        click(button)
        // agreeFirst is false where no agreement dialog is expected, as on a second request after
        // the first already agreed and on the reset screen.
        if (agreeFirst) dialogWith("服务协议及隐私保护").click(R.id.dialog_pri_agree)
        val captcha = dialogWith(R.id.imageCode)
        // The captcha answer is the part of the logged line after its first ": ".
        captcha.findViewById<EditText>(R.id.imageCode).setText(BackendServer.logged("captcha ").substringAfter(": "))
        captcha.click(R.id.confirm)
    }

    /** Once the code is sent (the resend countdown runs), types the SMS code the server logged, changed by [typo]. */
    private fun Activity.enterCode(phone: String, type: String, typo: (Char) -> Char = { it }) {
        // The countdown text shows that the code request succeeded, so the SMS line is in the
        // server log by the time it is read.
        waitFor("countdown") { findViewById<TextView>(R.id.tipTxt).text.takeIf { it.startsWith("重新获取(") } }
        val code = BackendServer.logged("SMS to $phone [$type]: ")
        // One digit per box, each passed through typo; the default leaves it unchanged.
        listOf(R.id.num1, R.id.num2, R.id.num3, R.id.num4).forEachIndexed { i, id -> type(id, typo(code[i]).toString()) }
    }

    /** Password login from the launcher's path: phone login's "password" link, the fields, the agreement. */
    private fun passwordLogin(phone: String, password: String): AccountLoginActivity {
        phoneLogin().click(R.id.password)
        return follow(AccountLoginActivity::class.java).apply {
            type(R.id.input_account, phone)
            type(R.id.input_password, password)
            click(R.id.next_step_btn)
            dialogWith("服务协议及隐私保护").click(R.id.dialog_pri_agree)
        }
    }

    /**
     * Accepts a query after the page path, e.g. LINKS + "parent/transPage.html?..." passes for the
     * page "parent/transPage.html".
     */
    private fun assertOpensWebPage(page: String) = started().let {
        assertEquals(WebBrowActivity::class.java.name, it.component!!.className)
        assertTrue(it.getStringExtra(BaseConstants.URL)!!.startsWith(LINKS + page))
    }

    // ---- the start ----

    @Test
    fun firstRunAsksForNotificationsOnceThenThePrivacyDialogLinksAgreementsAndDeclineOpensPhoneLogin() {
        val splash = launcher()
        // lastRequestedPermission stays null until the splash asks, which it may do after a delay.
        val prompt = waitFor("permission prompt") { shadowOf(splash).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), prompt.requestedPermissions.toList())
        // The requested flag is already saved when the prompt shows, before any answer.
        assertTrue(SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_PERM_REQUESTED"))
        // Delivers the prompt's answer by hand, as the user's denial.
        splash.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_PERM_DENIED"))

        val privacy = dialogWith("用户协议和隐私政策")
        // Read after the dialog shows: freshInstall cleared the links, so these are the ones this
        // start fetched.
        val links = UserInstance.getInstance().pageUrlBean
        val content = privacy.findViewById<TextView>(R.id.dialog_pri_content).text as Spanned
        // Clicks each clickable span of the content in order, and each must start an
        // AgreementWebActivity. The expected list is the three links twice, so the content holds
        // six spans in that order.
        val opened = content.getSpans(0, content.length, ClickableSpan::class.java).map {
            it.onClick(privacy.findViewById(R.id.dialog_pri_content))
            started().also { intent -> assertEquals(AgreementWebActivity::class.java.name, intent.component!!.className) }
        }
        assertEquals(listOf(links.userAgreement, links.privacyPolicy, links.childPrivacyPolicy).let { it + it },
            opened.map { it.getStringExtra(BaseConstants.URL) })

        // The agreement page loads its URL; the page's js_yy.popViewController with no history closes it.
        val agreement = open<AgreementWebActivity>(opened[0])
        // The web_view container holds the WebView as its first child.
        val web = shadowOf(agreement.findViewById<android.view.ViewGroup>(R.id.web_view).getChildAt(0) as android.webkit.WebView)
        assertEquals(links.userAgreement, web.lastLoadedUrl)
        (web.getJavascriptInterface("js_yy") as AgreementWebActivity.AgreementJsBridge).popViewController("{}")
        // Runs the finish that the bridge call posts to the main looper.
        ShadowLooper.idleMainLooper()
        assertTrue(agreement.isFinishing)

        privacy.click(R.id.dialog_pri_disagree)
        follow(PhoneLoginActivity::class.java)
        assertTrue(splash.isFinishing)
        // Declining still opens phone login, but consent stays unsaved.
        assertFalse(SettingUtils.isPrivacyAgreed())
    }

    @Test
    fun acceptingFallsBackToPhoneLoginWithoutASimAndALaterStartSkipsTheDialog() {
        grantNotifications()
        val splash = launcher()
        dialogWith("用户协议和隐私政策").click(R.id.dialog_pri_agree)
        follow(PhoneLoginActivity::class.java)
        // The loading popup must be gone once the start falls back to phone login.
        assertFalse(splash.loadingPopup.isShow)
        assertTrue(SettingUtils.isPrivacyAgreed())

        // Clears the record of shown dialogs so that the check below covers only the second start.
        ShadowDialog.reset()
        launcher()
        follow(PhoneLoginActivity::class.java)
        assertTrue(ShadowDialog.getShownDialogs().none { "用户协议和隐私政策" in texts(it.window!!.decorView) })
        assertNothingElseStarted()
    }

    @Test
    fun aSavedSessionIsRefreshedAndOpensTheTransPageWithChildrenOrTheNoChildPageWithout() {
        // Passwords follow the phone's last three digits, e.g. 13800000001 logs in with
        // Parent@1001.
        for ((phone, page) in listOf("13800000001" to "parent/transPage.html", "13800000002" to "parent/bindChild.html")) {
            // Called again by hand because both accounts run inside one test.
            freshInstall()
            passwordLogin(phone, "Parent@1" + phone.takeLast(3))
            assertOpensWebPage(page)
            val saved = UserInstance.getInstance().refreshToken
            // Dropping the links makes the second start fetch them again, as after a restart.
            UserInstance.getInstance().pageUrlBean = null

            val splash = launcher()
            if (page.endsWith("transPage.html")) assertOpensWebPage(page)
            else assertEquals(NotBindChildActivity::class.java.name, started().component!!.className)
            // A different refresh token after the restart shows that the start refreshed the saved
            // session.
            assertNotEquals(saved, UserInstance.getInstance().refreshToken)
            assertTrue(splash.isFinishing)
            assertNothingElseStarted()
        }
    }

    @Test
    fun aRefreshErrorOpensPhoneLoginAndATokenWithoutRefreshTokenOpensTheTransPageASecondLater() {
        grantNotifications()
        // Privacy is set as already agreed, so the start goes straight to the saved session.
        SPUtils.getInstance().put("KEY_PRIVACY_STATEMENT", true)
        UserInstance.getInstance().loginBean = LoginBean().apply { token = "expired"; refresh_token = "expired" }
        launcher()
        follow(PhoneLoginActivity::class.java)
        assertNothingElseStarted()

        UserInstance.getInstance().loginBean = LoginBean().apply { token = "token-only" }
        val splash = launcher()
        // Without a duration, idleMainLooper runs only the tasks already due, so a delay of one
        // second is still pending here.
        ShadowLooper.idleMainLooper()
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        // Moving the clock on by one second releases the delayed start of the trans page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertOpensWebPage("parent/transPage.html")
        assertTrue(splash.isFinishing)
        assertNothingElseStarted()
    }

    // ---- the logins ----

    @Test
    fun smsCodeLoginSendsTheCodeAfterTheCaptchaAndTheFourthBoxLogsIn() {
        val screen = phoneLogin()
        // The code button stays disabled until a phone number is entered.
        assertFalse(screen.findViewById<View>(R.id.get_verify_code_btn).isEnabled)
        screen.askForCode("13800000001", R.id.get_verify_code_btn, agreeFirst = true)
        val resend = screen.findViewById<TextView>(R.id.tipTxt)
        waitFor("countdown") { resend.text.takeIf { it.startsWith("重新获取(") } }
        // During the countdown the resend text can't be clicked.
        assertFalse(resend.isClickable)
        screen.enterCode("13800000001", "login")

        assertOpensWebPage("parent/transPage.html")
        assertEquals("13800000001", UserInstance.getInstance().phoneNo)
        assertTrue(UserInstance.getInstance().loginCredential.isNotEmpty())
        assertTrue(BackendServer.logged("push on ").startsWith("A1001"))
        // Sixty seconds of looper time run the countdown out, after which resend is enabled and
        // clickable again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertTrue(resend.isEnabled && resend.isClickable)
    }

    @Test
    fun aWrongSmsCodeShowsTheCodeErrorDialogAndAnUnknownPhoneTheServersMessage() {
        val screen = phoneLogin()
        screen.askForCode("13800000001", R.id.get_verify_code_btn, agreeFirst = true)
        // Shifts each digit up by one, modulo 10, e.g. 1234 becomes 2345 and 9 wraps to 0, so no
        // digit is right.
        screen.enterCode("13800000001", "login") { '0' + (it - '0' + 1) % 10 }
        val codeError = dialogWith(R.id.btn_ok).apply { onBackPressed() } // back keeps it open (dismissOnBackPressed(false))
        assertTrue(codeError.isShowing); codeError.click(R.id.btn_ok)
        // Confirming the error clears the code boxes, the last one included.
        assertEquals("", screen.findViewById<EditText>(R.id.num4).text.toString())
        assertEquals(null, shadowOf(app).peekNextStartedActivity())

        screen.onBackPressed()
        // agreeFirst is false because the first request on this screen already agreed.
        screen.askForCode("13900000000", R.id.get_verify_code_btn, agreeFirst = false)
        waitFor("toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "该手机号未注册" } }
    }

    @Test
    fun deletingTheDigitBeforeATrailingSpaceKeepsThePhoneFormatted() {
        val phone = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get().findViewById<EditText>(R.id.input_phone_num)
        phone.setText("138 1234 5")
        // "138 1234 5" has its 5 at index 9. Deleting it leaves "138 1234", possibly followed by a
        // trailing space.
        phone.text.delete(9, 10)
        // Index 7 is the 4, so the expected result "138 123" means no trailing space was left
        // after either delete.
        phone.text.delete(7, 8)
        assertEquals("138 123", phone.text.toString())
    }

    @Test
    fun aRefusedPerUserSignInShowsTheServersReason() {
        val screen = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        // The user info of a sign-in whose credential is no longer valid: login/extend refuses it.
        val user = answer<JavaBaseBean<UserInfoBean>> { HttpSet.accountLogin(app, "13800000001", "Parent@1001", it) }.message
        // The credential is changed after the real sign-in, so login/extend receives one it
        // refuses.
        user.loginCredential = "expired"
        screen.presenter.loginByUserInfo(user)
        waitFor("toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "登录凭证无效，请重新登录" } }
    }

    @Test
    fun passwordLoginTogglesThePasswordShowsTheServersMessageForAWrongOneAndOpensTheTransPage() {
        phoneLogin().click(R.id.password)
        val screen = follow(AccountLoginActivity::class.java)
        // The login button stays disabled until both fields are filled.
        assertFalse(screen.findViewById<View>(R.id.next_step_btn).isEnabled)
        screen.type(R.id.input_account, "13800000001")
        screen.type(R.id.input_password, "wrong-password")
        val password = screen.findViewById<EditText>(R.id.input_password)
        screen.click(R.id.show_pwd)
        assertFalse(password.transformationMethod is PasswordTransformationMethod)
        screen.click(R.id.show_pwd)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        screen.click(R.id.next_step_btn)
        dialogWith("服务协议及隐私保护").click(R.id.dialog_pri_agree)
        // The wrong password gets the server's message and opens no page.
        waitFor("toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "账号或密码错误" } }
        assertEquals(null, shadowOf(app).peekNextStartedActivity())

        // The same screen is reused; the agreement was given on the first attempt, so no dialog is
        // awaited this time.
        screen.type(R.id.input_password, "Parent@1001")
        screen.click(R.id.next_step_btn)
        assertOpensWebPage("parent/transPage.html")
        assertEquals("13800000001", UserInstance.getInstance().phoneNo)
        assertTrue(UserInstance.getInstance().loginCredential.isNotEmpty())
    }

    @Test
    fun forgottenPasswordRefusesMismatchedOrShortPasswordsThenResetsAndTheNewPasswordLogsIn() {
        phoneLogin().click(R.id.password)
        val login = follow(AccountLoginActivity::class.java)
        login.click(R.id.forget_pwd)
        val screen = follow(ForgetPasswordActivity::class.java)
        screen.askForCode("13800000003", R.id.get_verify_code_btn, agreeFirst = false)
        screen.enterCode("13800000003", "reset")
        // isShown holds only once the new-password view and all its parents are visible, i.e. the
        // code step is over.
        waitFor("new password step") { screen.findViewById<View>(R.id.save_new_pwd).takeIf { it.isShown } }

        // The first pair differs; the second is 7 characters long, one short of the 8 the refusal
        // asks for.
        for ((first, second, refusal) in listOf(Triple("Renewed@1003", "Renewed@3001", "两次密码不相同，请重新输入"),
                Triple("Short@1", "Short@1", "密码不得小于8位"))) {
            screen.type(R.id.input_pwd_first, first)
            screen.type(R.id.input_pwd_second, second)
            screen.click(R.id.save_new_pwd)
            // Read without waiting, so both refusals must be raised on the click itself.
            assertEquals(refusal, ShadowToast.getTextOfLatestToast())
        }
        screen.type(R.id.input_pwd_first, "Renewed@1003")
        screen.type(R.id.input_pwd_second, "Renewed@1003")
        screen.click(R.id.save_new_pwd)
        waitFor("toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "重置密码成功，请登录" } }
        assertFalse(screen.isFinishing)
        // The screen finishes only after a delay after the success toast, and within 500 ms of
        // looper time.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertTrue(screen.isFinishing)

        // The password login screen opened earlier is still alive, and the reset password now
        // works on it.
        login.type(R.id.input_account, "13800000003")
        login.type(R.id.input_password, "Renewed@1003")
        login.click(R.id.next_step_btn)
        dialogWith("服务协议及隐私保护").click(R.id.dialog_pri_agree)
        // The reset account opens the bind-child page rather than the trans page.
        assertOpensWebPage("parent/bindChild.html")
    }
}
