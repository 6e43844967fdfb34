/*
 * Covers starts of an app that is already signed in, running under Robolectric with the
 * stubs/server backend: opened push notifications handled by PushMessageService, and a custom
 * domain saved from the debug dialog. signedInBefore leaves a login behind, then clears the page
 * URLs and PushMessageService.webBrowActivity, so each test begins as if the earlier process were
 * gone. startedAtSplash builds SplashActivity from an intent, advances the main looper in 100 ms
 * steps until the splash starts WebBrowActivity, and then builds that activity.
 */
package com.prinetra.yyxyparents.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.SPUtils
import com.prinetra.common_work.bean.PageUrlBean
import com.prinetra.common_work.BaseConstants
import com.prinetra.common_work.constant.Constants
import com.prinetra.common_work.dialog.DialogChangeDomain
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.http.BackendServer
import com.prinetra.yyxyparents.jpush.PushMessageService
import com.prinetra.yyxyparents.js.TsJavascriptInterface
import cn.jpush.android.api.NotificationMessage
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

/**
 * A signed-in app: an opened push restarts it at the splash and the page pulls the push's params, or goes
 * straight to the open page; a domain chosen on the debug dialog is the page the next start opens.
 */
@RunWith(RobolectricTestRunner::class)
class AppRestartTest {
    companion object {
        @ClassRule @JvmField
        val server = BackendServer
    }

    @After
    fun answersLandInTheirOwnTest() = settleServerCalls()

    /**
     * A getter, so each use reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** An earlier start: privacy terms and notifications accepted, 13800000001 signed in; that process is gone now. */
    @Before
    fun signedInBefore() {
        SPUtils.getInstance().put(Constants.KEY_PRIVACY_STATEMENT, true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Set only for the login and cleared again below, together with the push service's
        // activity reference, so that neither carries over into the test.
        UserInstance.getInstance().pageUrlBean = PageUrlBean().apply {
            index = "https://app.platform.example/web/parent/index.html"
            transPage = "https://app.platform.example/web/parent/transPage.html"
        }
        val login = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        // Signs in through the presenter against the server; the start this triggers is taken with
        // nextStarted, so tests see only the starts they cause themselves.
        login.presenter.login(login, "13800000001", "Parent@1001")
        nextStarted()
        UserInstance.getInstance().pageUrlBean = null
        PushMessageService.webBrowActivity = null
    }

    /** The splash of a new start, followed to the H5 shell it opens. */
    private fun startedAtSplash(intent: Intent): WebBrowActivity {
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        val shadowApp = shadowOf(app)
        // Each round moves the main looper clock forward 100 ms; peekNextStartedActivity leaves
        // the intent in the queue so that nextStartedActivity can take it afterwards.
        idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowApp.peekNextStartedActivity()?.component?.className == WebBrowActivity::class.java.name
        }
        return Robolectric.buildActivity(WebBrowActivity::class.java, shadowApp.nextStartedActivity).setup().get()
    }

    @Test
    fun anOpenedPushRestartsAtTheSplashAndThePageGetsItsParams() {
        val message = NotificationMessage().apply { notificationExtras = """{"type":"2","noticeId":"N1"}""" }
        PushMessageService().onNotifyMessageOpened(app, message)

        val splash = nextStarted()
        assertEquals(SplashActivity::class.java.name, splash.component?.className)
        val activity = startedAtSplash(splash)
        (activity.page().getJavascriptInterface("js_yy") as TsJavascriptInterface).getPushParam("""{"pageUrl":"index"}""")
        // The looper runs so that any script the interface posted has been evaluated before the
        // last one is read.
        ShadowLooper.idleMainLooper()

        val script = activity.page().lastEvaluatedJavascript
        // Gson writes = and & as \u003d and \u0026, which the page's string literal turns back.
        val param = script.replace("\\u003d", "=").replace("\\u0026", "&")
        // The script serves as the assertion message, so a failure shows what the page received.
        assertTrue(script, "\"method\":\"push\"" in script && "type=2" in param && "noticeId=N1" in param)
    }

    @Test
    fun anOpenedPushWithoutATypeRestartsAtTheSplashSignedInOrOut() {
        val untyped = NotificationMessage().apply { notificationExtras = """{"noticeId":"N4"}""" }
        PushMessageService().onNotifyMessageOpened(app, untyped)
        assertEquals(SplashActivity::class.java.name, nextStarted().component?.className)

        // Clearing loginBean signs the user out, and an untyped push must still lead to the
        // splash.
        UserInstance.getInstance().loginBean = null
        PushMessageService().onNotifyMessageOpened(app, untyped)
        assertEquals(SplashActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun anOpenedPushWhileThePageIsOpenGoesToThePageOrOpensItsUrl() {
        val index = "https://app.platform.example/web/parent/index.html"
        // launched opens the shell at the index page, so the following push finds the page already
        // open.
        val activity = launched(index)

        PushMessageService().onNotifyMessageOpened(app, NotificationMessage().apply { notificationExtras = """{"type":"2","noticeId":"N2"}""" })
        ShadowLooper.idleMainLooper()
        val script = activity.page().lastEvaluatedJavascript
        assertTrue(script, "\"method\":\"push\"" in script && "noticeId\\u003dN2" in script)

        val notice = "https://app.platform.example/web/parent/notice.html"
        PushMessageService().onNotifyMessageOpened(app, NotificationMessage().apply {
            // A type 1 push with a url makes the open shell start an activity whose URL extra is
            // the notice URL with an h5token of ~~-joined fields, starting with the userId and the
            // current token and ending with the childId, Parent and push.
            notificationExtras = """{"type":"1","url":"$notice","userId":"U2001","childId":"C3001","userInfo":"{\"noticeId\":\"N3\"}"}"""
        })
        val url = shadowOf(activity).nextStartedActivity.getStringExtra(BaseConstants.URL)
        assertTrue(url, url!!.startsWith("$notice?h5token=U2001~~${UserInstance.getInstance().token}~~") && url.endsWith("~~C3001~~Parent~~push"))
    }

    @Test
    fun aCustomDomainFromTheDebugDialogOpensAtTheNextStartUntilTheTestButtonClearsIt() {
        val custom = "https://app.platform.example/web/parent/custom.html"
        val phoneLogin = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        // The debug entry is hidden outside debug builds, but its click is bound.
        phoneLogin.findViewById<View>(R.id.cus_set_domain_btn).performClick()
        ShadowLooper.idleMainLooper()
        // Picks the last showing dialog that has a confirm button, which skips other dialogs that
        // are showing.
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.confirm_btn) != null }
        dialog.findViewById<View>(R.id.custom_btn).performClick()
        dialog.findViewById<EditText>(R.id.tip32).setText(custom)
        dialog.findViewById<View>(R.id.confirm_btn).performClick()
        // The custom URL is saved in the "device" SPUtils store before any restart.
        assertEquals(custom, SPUtils.getInstance("device").getString("KEY_CUSTOM_URL"))

        // The dialog's restart ends the process (System.exit); here that queued
        // restart is dropped and the next start is the launcher's.
        val queued = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }
        val next = Message::class.java.getDeclaredField("next").apply { isAccessible = true }
        // Walks the main queue's linked messages through the private mMessages and next fields,
        // removing each message whose callback class name starts with DialogChangeDomain's name,
        // which covers its nested and lambda classes.
        var message = queued.get(Looper.getMainLooper().queue) as Message?
        while (message != null) {
            if (message.callback?.javaClass?.name?.startsWith(DialogChangeDomain::class.java.name) == true) message.target.removeCallbacks(message.callback)
            message = next.get(message) as Message?
        }
        // The signature check's warning (an AlertDialog on every checked screen) still shows at the new start.
        val warnings = { ShadowDialog.getShownDialogs().count { it is androidx.appcompat.app.AlertDialog } }
        // Counted before the new start, so only warnings added by that start make the count grow.
        val warningsBefore = warnings()
        val activity = startedAtSplash(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The shell's first load is the saved custom URL.
        assertEquals(custom, activity.page().lastLoadedUrl)
        assertTrue(warnings() > warningsBefore)

        val testButton = activity.findViewById<View>(R.id.btnClick)
        assertEquals(View.VISIBLE, testButton.visibility)
        testButton.performClick()
        assertEquals("", SPUtils.getInstance("device").getString("KEY_CUSTOM_URL"))
    }
}
