/*
 * Robolectric tests of WebBrowActivity, the H5 shell. A test calls the TsJavascriptInterface
 * registered as js_yy, just as the page's JavaScript would, then idles the main looper and reads
 * the last script the shell evaluated, which holds triggerByNative or triggerGoBackByNative with a
 * JSON answer. Other checks follow from the activities the shell starts, its overlays and bars,
 * the window flags, and BackendServer's log. Sessions come from AccountLoginActivity's presenter
 * or straight HttpSet calls, and URLs come from the PageUrlBean on UserInstance. The shared
 * helpers wait for server answers, and the @After hook lets outstanding calls finish before the
 * next test.
 */
package com.prinetra.yyxyparents.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.view.WindowInsetsController
import android.view.View
import app.animation.SplashAnimator
import com.prinetra.common_work.BaseConstants
import com.prinetra.common_work.bean.PageUrlBean
import com.prinetra.common_work.event.EventWechatBinding
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import cn.sharesdk.framework.PlatformDb
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.bean.UserInfoBean
import com.prinetra.yyxyparents.http.BackendServer
import com.prinetra.yyxyparents.http.HttpSet
import com.prinetra.yyxyparents.jpush.PushMessageService
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.prinetra.yyxyparents.js.TsJavascriptInterface
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

/**
 * The H5 shell: a test plays the page, calling the js_yy bridge with the JSON the page sends and
 * reading the app's answer (triggerByNative) from the system WebView under the X5 stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WebBrowActivityTest {
    /**
     * The BackendServer rule is shared by all the tests in this class; INDEX and TRANS are
     * compared against the WebView's lastLoadedUrl.
     */
    companion object {
        @ClassRule @JvmField
        val server = BackendServer

        /**
         * The shell's main page; loginSuccess reports it as url, and bindChildSuccess tests start
         * from it.
         */
        const val INDEX = "https://app.platform.example/web/parent/index.html"
        /**
         * The page the shell loads after bindChildSuccess and after a cache clean, when
         * PageUrlBean.transPage is set.
         */
        const val TRANS = "https://app.platform.example/web/parent/transPage.html"
    }

    /**
     * Runs after every test, so answers still on their way from OkGo are handled before the next
     * test's application exists.
     */
    @After
    fun answersLandInTheirOwnTest() = settleServerCalls()

    /**
     * A getter, so each use reads the current test's application rather than an earlier one.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Calling methods on this object plays the page's JavaScript calls; it is the object the shell
     * registered under js_yy on the system WebView.
     */
    private fun WebBrowActivity.bridge() = page().getJavascriptInterface("js_yy") as TsJavascriptInterface

    /**
     * Idles first so that a posted evaluateJavascript has run; only the last script is kept, so
     * each answer must be read before the next call.
     */
    private fun WebBrowActivity.answer(): String {
        ShadowLooper.idleMainLooper()
        return page().lastEvaluatedJavascript
    }

    /** Confirms the "open the WeChat app?" prompt accountBinding shows. */
    private fun confirmOpeningWeChat() = ShadowDialog.getShownDialogs()
        .last { it is AlertDialog && it.isShowing && shadowOf(it).message == "是否打开微信app" }
        .let { (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick() }

    @Test
    fun pageCallsAnswerSystemInfoStopThePreloadOpenANavPageAndBackGoesToThePage() {
        // As in a new process: no preload entrance left running by an earlier screen.
        SplashAnimator.stopLoopAnimation()
        // The entrance preload is showing as soon as the shell opens.
        val activity = launched(INDEX)
        assertEquals(INDEX, activity.page().lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.preLoadingForInto.visibility)

        activity.bridge().getSystemInfo("""{"pageUrl":"index"}""")
        val info = activity.answer()
        // The answer is also the failure message; it must be a triggerByNative call whose JSON
        // repeats the method and pageUrl and has isRelease and isVerifyPass set to "1".
        assertTrue(info, info.startsWith("javascript:triggerByNative('{") && "\"method\":\"getSystemInfo\"" in info
                && "\"pageUrl\":\"index\"" in info && "\"isRelease\":\"1\"" in info && "\"isVerifyPass\":\"1\"" in info)

        // The page has rendered: the preload slides out once its entrance has run.
        activity.bridge().renderFinish("""{"pageUrl":"index"}""")
        // Six seconds let the entrance run and the preload slide out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.INVISIBLE, activity.preLoadingForInto.visibility)

        val path = "https://app.platform.example/web/parent/notice.html"
        // openUrl starts a new shell on path with the nav bar shown; the keys are spelled as the
        // page sends them.
        activity.bridge().openUrl("""{"pageUrl":"index","path":"$path","showNavButon":"1","safeAreaAdaptation":"1"}""")
        ShadowLooper.idleMainLooper()
        val opened = Robolectric.buildActivity(WebBrowActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(path, opened.page().lastLoadedUrl)
        assertEquals(View.VISIBLE, opened.findViewById<View>(R.id.layoutNav).visibility)
        // A shell opened through openUrl does not show the entrance preload.
        assertEquals(View.INVISIBLE, opened.preLoadingForInto.visibility)

        activity.onBackPressed()
        // Back on the first shell is handed to the page as triggerGoBackByNative with method
        // goBack.
        assertTrue(activity.answer().startsWith("javascript:triggerGoBackByNative('{\"method\":\"goBack\""))
    }

    @Test
    fun loginSuccessAnswersWithTheSessionAndLogoutSignsOffToPhoneLogin() {
        // The shell started after login and the url in loginSuccess's answer are both read from
        // this PageUrlBean, so it is set before signing in.
        UserInstance.getInstance().pageUrlBean = PageUrlBean().apply {
            index = INDEX
            qrCode = "https://app.platform.example/web/parent/qrCode.html"
            transPage = TRANS
        }
        // The push SDK hands in the device's registration id; the login posts it for the account.
        PushMessageService().onRegister(app, "rid-1001")
        // Signing in through the presenter starts the shell; nextStarted gives its intent.
        val login = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        login.presenter.login(login, "13800000001", "Parent@1001")
        val activity = Robolectric.buildActivity(WebBrowActivity::class.java, nextStarted()).setup().get()
        // The login has posted the registration id that onRegister handed in for account A1001.
        assertEquals("rid-1001", BackendServer.logged("push on A1001: "))

        activity.bridge().loginSuccess("""{"pageUrl":"index"}""")
        val answer = activity.answer()
        val user = UserInstance.getInstance()
        // The answer carries the current session: token, orgId, userId, loginCredential, phone and
        // the index url.
        assertTrue(answer, "\"method\":\"loginSuccess\"" in answer && "\"token\":\"${user.token}\"" in answer
                && "\"orgId\":\"S100\"" in answer && "\"userId\":\"U2001\"" in answer
                && "\"loginCredential\":\"${user.loginCredential}\"" in answer && "\"phone\":\"13800000001\"" in answer
                && "\"url\":\"$INDEX\"" in answer)

        // logout finishes the shell, opens PhoneLoginActivity and clears loginBean; removing the
        // push id is a later server call, so it is polled.
        activity.bridge().logout("""{"pageUrl":"index"}""")
        idleUntil { activity.isFinishing }
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertNull(UserInstance.getInstance().loginBean)
        idleUntil { BackendServer.logged("push off A1001: ") == "rid-1001" }
    }

    @Test
    fun theServersNewerApkShowsTheUpdateDialog() {
        // The installed build is older than the backend's APK (androidCode 1, version 1.0.0).
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 0
        // Opening the shell is enough to start the update check; the dialog's title is the
        // server's version name.
        launched(INDEX)

        idleUntil { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing } }
        val dialog = ShadowDialog.getShownDialogs().last { it is AlertDialog } as AlertDialog
        assertEquals("1.0.0", shadowOf(dialog).title)
    }

    @Test
    fun aPageThatDoesNotFinishShowsTheReloadOverlayWhoseButtonReloads() {
        val activity = launched(INDEX)
        val page = activity.page()
        // The engine starts the page and never finishes it.
        page.webViewClient.onPageStarted(activity.mWebView.getChildAt(0) as android.webkit.WebView, INDEX, null)
        // Starting a page shows the loading view.
        assertEquals(View.VISIBLE, activity.preLoading.visibility)

        // After 8 s with no onPageFinished, the reload overlay appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertEquals(View.VISIBLE, activity.reloadOverlay.visibility)

        // The overlay's button hides it and reloads the WebView exactly once.
        activity.findViewById<View>(R.id.reload_overlay_refresh_btn).performClick()
        assertEquals(View.GONE, activity.reloadOverlay.visibility)
        assertEquals(1, page.reloadInvocations)
        page.webViewClient.onPageFinished(activity.mWebView.getChildAt(0) as android.webkit.WebView, INDEX)
        // A finished page hides the loading view.
        assertEquals(View.GONE, activity.preLoading.visibility)
    }

    @Test
    fun deviceCallsCallDialAndTextTheNumberThePageGivesAndCloseAppEndsIt() {
        // The permission is granted so that phoneCall can start ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // An app that takes smsto:10086 is registered so that sendMessage can start; without one,
        // as in the next test, nothing opens.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:10086")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "sms"; name = "sms.Compose" } })
        val activity = launched(INDEX)

        activity.bridge().phoneCall("""{"pageUrl":"index","phone":"10086"}""")
        ShadowLooper.idleMainLooper()
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL to "tel:10086", call.action to call.dataString)

        // takePhone takes a bare number rather than JSON, and its intent is started from the
        // application, not the activity.
        activity.bridge().takePhone("10086")
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:10086", dial.action to dial.dataString)

        activity.bridge().sendMessage("""{"pageUrl":"index","phone":"10086","text":"hello"}""")
        val sms = shadowOf(activity).nextStartedActivity
        assertEquals("smsto:10086" to "hello", sms.dataString to sms.getStringExtra("sms_body"))

        activity.bridge().closeApp("""{"pageUrl":"index"}""")
        // closeApp finishes the shell and kills the process.
        assertTrue(activity.isFinishing && ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun callsMissingTheirDataOpenNothingAndTheSameVersionShowsNoUpdate() {
        // The installed build is the backend's APK version (androidCode 1).
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 1
        // Only log lines after this size count as this test's getApkDetail request.
        val before = BackendServer.lines().size
        val activity = launched(INDEX)
        idleUntil { BackendServer.lines(before).any { "getApkDetail -> 200" in it } }
        // The answer is on its way back once the server has logged it.
        val answered = System.currentTimeMillis() + 1000
        // The server logs its answer before the app handles it, so the main looper is idled for a
        // further second before checking that no update dialog came.
        idleUntil { System.currentTimeMillis() > answered }
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog && shadowOf(it).title == "1.0.0" })

        // Each call lacks what it needs: an empty path, an empty phone, an empty text; the fourth
        // has text, but no app takes smsto here.
        activity.bridge().openUrl("""{"pageUrl":"index","path":""}""")
        activity.bridge().phoneCall("""{"pageUrl":"index","phone":""}""")
        activity.bridge().sendMessage("""{"pageUrl":"index","phone":"10086","text":""}""")
        // No app takes smsto: on this device.
        activity.bridge().sendMessage("""{"pageUrl":"index","phone":"10086","text":"hello"}""")
        // The WeChat stand-in has no signed-in user to give: its error ends the binding.
        activity.bridge().accountBinding("""{"pageUrl":"index","action":"wechat"}""")
        ShadowLooper.idleMainLooper()
        confirmOpeningWeChat()
        ShadowLooper.idleMainLooper()
        // None of these calls started an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aNewWeChatAccountBindingGoesOnToOneKeyBindWhoseSuccessReachesThePage() {
        val activity = launched(INDEX)
        // The WeChat platform gets a user whose openid is new to the server, so the binding goes
        // on to OneKeyBindActivity.
        ShareSDK.getPlatform(Wechat.NAME).setNextUser(PlatformDb("wx-openid-new", "New Parent", "wx-token"))
        activity.bridge().accountBinding("""{"pageUrl":"index","action":"wechat"}""")
        ShadowLooper.idleMainLooper()
        confirmOpeningWeChat()

        val bind = nextStarted()
        assertEquals(OneKeyBindActivity::class.java.name, bind.component?.className)
        // The bind screen gets the calling page's pageUrl and the signed-in user's
        // loginCredential.
        assertEquals("index", bind.getStringExtra("BIND_BY_H5_URL"))
        assertEquals(UserInstance.getInstance().loginCredential, bind.getStringExtra("THIRD_ID_CREDENTIAL"))

        // The bind screen posts its success; the page hears of it.
        EventBus.getDefault().post(EventWechatBinding())
        val answer = activity.answer()
        assertTrue(answer, answer.startsWith("javascript:triggerByNative('{") && "\"method\":\"accountBinding\"" in answer)
    }

    @Test
    fun pageCallsPreviewCountAndCleanTheCacheStyleTheBarsOpenBindChildAndClose() {
        val activity = launched(INDEX)
        val document = "https://app.platform.example/files/terms.pdf"
        activity.bridge().previewDocument("""{"pageUrl":"index","fileUrl":"$document"}""")
        ShadowLooper.idleMainLooper()
        // previewDocument loads the file's URL into the same WebView.
        assertEquals(document, activity.page().lastLoadedUrl)

        activity.bridge().cachesAction("""{"pageUrl":"index","action":"calculate"}""")
        val cache = activity.answer()
        // calculate answers with a cacheSize field.
        assertTrue(cache, "\"method\":\"cachesAction\"" in cache && "\"cacheSize\":" in cache)

        val bindChild = "https://app.platform.example/web/parent/bindChild.html"
        // PageUrlBean is replaced here, so clean and beginBindChild see only transPage and
        // bindChild.
        UserInstance.getInstance().pageUrlBean = PageUrlBean().apply { transPage = TRANS; this.bindChild = bindChild }
        activity.bridge().cachesAction("""{"pageUrl":"index","action":"clean"}""")
        // The clean loads TRANS within a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(TRANS, activity.page().lastLoadedUrl)

        activity.bridge().changeStatusBarBgColor("""{"pageUrl":"index","color":"#FF0000"}""")
        ShadowLooper.idleMainLooper()
        // The page's hex #FF0000 becomes Color.RED on the status bar.
        assertEquals(Color.RED, activity.window.statusBarColor)
        // No picture given: the page's own background goes and the status bar turns white.
        activity.bridge().setBackgroundImage("""{"pageUrl":"index"}""")
        ShadowLooper.idleMainLooper()
        assertEquals(Color.WHITE, activity.window.statusBarColor)
        activity.bridge().changeStatusBarStyle("""{"pageUrl":"index","status":"dark"}""")
        // status "dark" sets APPEARANCE_LIGHT_STATUS_BARS, which gives dark icons on the bar.
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            activity.window.insetsController!!.systemBarsAppearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)

        activity.bridge().beginBindChild("""{"pageUrl":"index"}""")
        // beginBindChild starts a shell whose URL extra is the bindChild page.
        assertEquals(UserInstance.getInstance().pageUrlBean.bindChild, shadowOf(activity).nextStartedActivity.getStringExtra(BaseConstants.URL))

        activity.bridge().popViewController("""{"pageUrl":"index"}""")
        // popViewController finishes the shell.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bindChildSuccessSignsInAgainToTheTransferPageAndSwitchUserChangesTheSession() {
        UserInstance.getInstance().pageUrlBean = PageUrlBean().apply { index = INDEX; transPage = TRANS }
        val login = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        login.presenter.login(login, "13800000001", "Parent@1001")
        val activity = Robolectric.buildActivity(WebBrowActivity::class.java, nextStarted()).setup().get()
        // Loading INDEX first makes the later switch to TRANS visible in lastLoadedUrl.
        activity.mWebView.loadUrl(INDEX)
        val user = UserInstance.getInstance()
        // The old token is kept so a new sign-in can be seen.
        val token = user.token

        activity.bridge().bindChildSuccess("""{"pageUrl":"index","userId":"U2001","loginCredential":"${user.loginCredential}"}""")
        // bindChildSuccess signs in again: the token changes and the shell loads TRANS.
        idleUntil { user.token != token && activity.page().lastLoadedUrl == TRANS }

        activity.bridge().switchUser("""{"pageUrl":"index","userId":"U2002","orgId":"S200","phone":"13800000002"}""")
        // loginSuccess after switchUser reports the new userId, orgId and phone, along with the
        // current token.
        activity.bridge().loginSuccess("""{"pageUrl":"index"}""")
        val answer = activity.answer()
        assertTrue(answer, "\"userId\":\"U2002\"" in answer && "\"orgId\":\"S200\"" in answer
                && "\"phone\":\"13800000002\"" in answer && "\"token\":\"${user.token}\"" in answer)
    }

    @Test
    fun bindChildSuccessOfAParentStillWithoutAChildOpensTheBindChildPage() {
        val bindChild = "https://app.platform.example/web/parent/bindChild.html"
        UserInstance.getInstance().pageUrlBean = PageUrlBean().apply { index = INDEX; transPage = TRANS; this.bindChild = bindChild }
        // Signs in the second account straight through HttpSet to get its loginCredential; the
        // shell is then launched without the login screen.
        val user = answer<JavaBaseBean<UserInfoBean>> { HttpSet.accountLogin(app, "13800000002", "Parent@1002", it) }.message
        val activity = launched(INDEX)

        activity.bridge().bindChildSuccess("""{"pageUrl":"index","userId":"U2002","loginCredential":"${user.loginCredential}"}""")
        // startedOf passes over other started activities; the URL is compared up to "?", since a
        // query may follow.
        assertEquals(bindChild, startedOf(WebBrowActivity::class.java).getStringExtra(BaseConstants.URL)!!.substringBefore("?"))
        // Only the bind-child page opens: the shell stays on its page.
        assertEquals(INDEX, activity.page().lastLoadedUrl)
    }

    /** A page the H5 opens with openUrl and safeAreaAdaptation "1" keeps its content above the system bars (WebBrowInsetsListener); other pages leave the inset alone. */
    @Test
    fun openUrlSafeAreaKeepsContentAboveSystemBars() {
        val shell = launched(INDEX)
        val bridge = shell.bridge()
        // System bars with a 40 top inset and a 96 bottom inset.
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 40, 0, 96)).build()
        // Each safe-area flag is paired with the bottom padding it should give: "1" pads by the 96
        // inset, "0" leaves 0.
        for ((safeArea, bottom) in listOf("1" to 96, "0" to 0)) {
            bridge.openUrl("""{"path":"https://app.platform.example/web/parent/notice.html","safeAreaAdaptation":"$safeArea"}""")
            ShadowLooper.idleMainLooper()
            val page = Robolectric.buildActivity(WebBrowActivity::class.java, shadowOf(shell).nextStartedActivity).setup().get()
            val content = page.findViewById<View>(R.id.contentContainer)
            // The insets go straight to contentContainer, where the shell's inset handling reads
            // them.
            ViewCompat.dispatchApplyWindowInsets(content, insets)
            // The flag is the assertion message, so a failure shows which case broke.
            assertEquals(safeArea, bottom, content.paddingBottom)
        }
    }
}
