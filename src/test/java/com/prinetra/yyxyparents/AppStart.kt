/*
 * Drives the app under Robolectric the way a device would. The launch intent starts an activity,
 * the main looper runs, any permission prompt is answered, and each newly started activity that
 * has a component is built in turn until the time from app.seconds runs out. The loop keeps the
 * most recently built activity in `activity`. Afterwards it prints that screen's class and visible
 * texts, and those of every dialog still showing. answerPermissionPrompt uses the `answered` field
 * so that each request is answered once, and texts walks the view tree depth first.
 */
package com.prinetra.yyxyparents

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The app's host under Robolectric (the README's start command): creates the manifest's Application
 * and launcher activity, lets the main looper run (following the activities the app starts), and
 * prints what the screen shows. Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // Defaults to 6 seconds; a non-numeric property makes toLong throw before anything starts.
        val seconds = (System.getProperty("app.seconds") ?: "6").toLong()
        // Counted from the launcher activity's start: creating the first activity alone may take seconds.
        var end = Long.MAX_VALUE
        while (System.currentTimeMillis() < end) {
            intent?.let {
                println("starting: ${it.component?.className}")
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(it.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(cls, it).setup().get()
                if (end == Long.MAX_VALUE) end = System.currentTimeMillis() + seconds * 1000
            }
            ShadowLooper.idleMainLooper()
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
            activity?.let { answerPermissionPrompt(it) }
            // A start made by the current activity comes first; the application's queue is
            // consulted only when the activity started nothing, so starts made from the
            // application context are followed too.
            intent = activity?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(app).nextStartedActivity
            // An intent without a component cannot be turned into an activity class, so it ends
            // the chain for this round.
            if (intent?.component == null) intent = null
            Thread.sleep(50)
        }
        val shown = activity ?: return
        println("screen: ${shown.javaClass.name}${if (shown.isFinishing) " (finishing)" else ""}")
        println("texts: " + texts(shown.window.decorView))
        for (dialog: Dialog in ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing) println("dialog: " + texts(dialog.window!!.decorView))
        }
    }

    /**
     * The last request answered. It is compared by identity, so the same request seen again on
     * later loop rounds is skipped while a new one is answered.
     */
    private var answered: Any? = null

    /** The system's permission prompt, answered as a user would: granted, or denied with -Dapp.deny=true. */
    private fun answerPermissionPrompt(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (request === answered) return
        answered = request
        val deny = System.getProperty("app.deny") == "true"
        println("system prompt: ${request.requestedPermissions.joinToString()} -> ${if (deny) "denied" else "granted"}")
        if (!deny) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val result = if (deny) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
        // The results array has one entry per requested permission, and all entries are either
        // granted or denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
    }

    private fun texts(view: View): List<String> {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return emptyList()
        val out = mutableListOf<String>()
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) out += texts(view.getChildAt(i))
        return out
    }
}
