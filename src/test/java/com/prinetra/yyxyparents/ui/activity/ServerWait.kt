package com.prinetra.yyxyparents.ui.activity

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (the app's server calls answer on it), for at most 20 s. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** The next activity the app started, once there is one. */
fun nextStarted(): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    idleUntil { app.peekNextStartedActivity() != null }
    return app.nextStartedActivity
}

/** Earlier tests leave their activities created (Robolectric destroys none): the app's registry forgets them. */
fun forgetOpenActivities() {
    val manager = com.prinetra.common_work.utils.MyActivityManager.getInstance()
    for (name in listOf("activities", "startActivities")) {
        (manager.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(manager) as MutableList<*>).clear()
    }
}
