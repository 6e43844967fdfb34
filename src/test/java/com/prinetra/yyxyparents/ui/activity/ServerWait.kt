package com.prinetra.yyxyparents.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/** Runs the main looper until [done] holds (the app's server calls answer on it), for at most 20 s. */
fun idleUntil(done: () -> Boolean) {
    // The deadline uses wall-clock time, because the answers come from network threads.
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Runs what is posted so far; the sleep lets the network threads go on.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Lets the app's server calls still under way answer and their answers run, for at most 20 s, so that none
 * lands on the main looper between this test and the next (before the next test's application exists).
 */
fun settleServerCalls() {
    // The dispatcher counts calls still running on OkHttp's threads.
    val dispatcher = com.lzy.okgo.OkGo.getInstance().okHttpClient.dispatcher()
    val looper = shadowOf(Looper.getMainLooper())
    val end = System.currentTimeMillis() + 20_000
    // Unlike idleUntil, it stops quietly at the deadline instead of failing.
    while ((dispatcher.runningCallsCount() > 0 || !looper.isIdle) && System.currentTimeMillis() < end) {
        looper.idle()
        Thread.sleep(20)
    }
}

/** The next activity the app started, once there is one. */
fun nextStarted(): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    // Peeking leaves the intent queued until it is taken on the next line.
    idleUntil { app.peekNextStartedActivity() != null }
    return app.nextStartedActivity
}

/** The next activity the app started that is a [cls] (others started before it are passed over). */
fun startedOf(cls: Class<out Activity>): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var found: Intent? = null
    idleUntil {
        // Takes intents until one of cls matches or the queue is empty; the ones passed over are
        // gone from the queue.
        found = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
        found != null
    }
    return found!!
}

/** Opens, as the system would, the [cls] the app started. */
fun <T : Activity> opened(cls: Class<T>): T = Robolectric.buildActivity(cls, startedOf(cls)).setup().get()

/** The H5 shell as WebBrowActivity.launch opens it on [url]. */
fun launched(url: String): WebBrowActivity {
    val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
    WebBrowActivity.launch(opener, url)
    return Robolectric.buildActivity(WebBrowActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
}

/** The system WebView under the shell's X5 stand-in. */
fun WebBrowActivity.page(): ShadowWebView = shadowOf(mWebView.getChildAt(0) as android.webkit.WebView)

/** The showing dialog (an XPopup one too) that holds a view with [id], once there is one. */
fun dialogWith(id: Int): Dialog {
    var dialog: Dialog? = null
    idleUntil {
        // The last one shown wins when several hold the id.
        dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
        dialog != null
    }
    return dialog!!
}

fun clickInDialog(id: Int) = dialogWith(id).findViewById<View>(id).performClick()

/** Earlier tests leave their activities created (Robolectric destroys none): the app's registry forgets them. */
fun forgetOpenActivities() {
    val manager = com.prinetra.common_work.utils.MyActivityManager.getInstance()
    // The registry's lists are private, so they are reached by reflection under these field names;
    // both are cleared.
    for (name in listOf("activities", "startActivities")) {
        (manager.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(manager) as MutableList<*>).clear()
    }
}

/** What the server answers to [call] (an HttpSet request), once it is there. */
inline fun <reified T> answer(call: (JsonCallback<T>) -> Unit): T {
    var result: T? = null
    call(object : JsonCallback<T>() {
        // Only a success sets result; a failed call leaves it null, and idleUntil times out after
        // 20 s.
        override fun afterConvertSuccess(bean: T) { result = bean }
    })
    idleUntil { result != null }
    return result!!
}
