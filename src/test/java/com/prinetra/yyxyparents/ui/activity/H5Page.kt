package com.prinetra.yyxyparents.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.bean.UserInfoBean
import com.prinetra.yyxyparents.http.HttpSet
import com.prinetra.yyxyparents.js.TsJavascriptInterface
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The H5 shell the bridge's jobs start from: signs in as the login screens do (account login, login/extend, the
 * session and phone kept), opens WebBrowActivity on the index page as the app launches it, plays the page's part
 * through js_yy and keeps every script the app evaluates in the page ([answers], in order).
 */
class H5Page(phone: String, password: String) {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Property initializers run in order. The login needs userId and the credential from the
     * account login, so these lines cannot be reordered.
     */
    val user: UserInfoBean = answer<JavaBaseBean<UserInfoBean>> { HttpSet.accountLogin(context, phone, password, it) }.message
    val userId: String = user.filterUser().userId
    val login: LoginBean = answer<JavaBaseBean<LoginBean>> { HttpSet.gotoLogin(context, userId, user.loginCredential, it) }.message
    val activity: WebBrowActivity
    val bridge: TsJavascriptInterface
    private val webView: WebView
    val answers = mutableListOf<String>()

    /**
     * The session and phone are stored before the launch, so the page opens already signed in.
     */
    init {
        UserInstance.getInstance().loginBean = login
        UserInstance.getInstance().phoneNo = user.account.phoneNo
        activity = launched("https://app.platform.example/web/parent/index.html")
        webView = activity.mWebView.getChildAt(0) as WebView
        bridge = shadowOf(webView).getJavascriptInterface("js_yy") as TsJavascriptInterface
    }

    /** The screen the page's call started, once started. */
    fun nextStarted(): Intent {
        // Peek first, because nextStartedActivity takes the intent off the queue.
        idle { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /** Hands a finished screen's result back to the shell, as the system does. */
    fun receiveResult(started: Intent, screen: Activity) {
        shadowOf(activity).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** Runs the main looper's due tasks one by one until [done] holds (at most 30 s), keeping each new page answer. */
    fun idle(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; page answers: $answers" }
            // With nothing due, a 20 ms sleep lets work on other threads, such as server answers,
            // post to the looper.
            if (looper.isIdle) Thread.sleep(20) else looper.runOneTask()
            val script = shadowOf(webView).lastEvaluatedJavascript
            // Only the latest script can be seen. A script evaluated twice in a row is kept once,
            // and of several scripts run in one task only the last is kept.
            if (script != null && script != answers.lastOrNull()) answers += script
        }
    }

    /** The page answers for [method], as the JSON the app passes to triggerByNative. */
    fun answersFor(method: String): List<String> = answers.filter { "\"method\":\"$method\"" in it }
        .map { it.substringAfter("triggerByNative('").substringBeforeLast("')") }
}
