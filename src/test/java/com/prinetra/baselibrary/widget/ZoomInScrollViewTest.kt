/*
 * Puts a ZoomInScrollView holding a header and a 2000 px filler on a real activity and drives it
 * with synthetic touch events. A downward pull at the top must grow the header's layout height. A
 * cancel must end the pull mode and, once the spring-back time has passed, restore the header to
 * its 200 px height.
 */
package com.prinetra.baselibrary.widget

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ZoomInScrollViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * minimumHeight gives a WRAP_CONTENT header a measured height of 200 px.
     */
    private val header = View(activity).apply { minimumHeight = 200 }

    /** A scroll view on screen whose content starts with a 200 px header of the given height. */
    private fun scrollView(headerHeight: Int): ZoomInScrollView {
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        content.addView(header, LinearLayout.LayoutParams(MATCH_PARENT, headerHeight))
        content.addView(View(activity), LinearLayout.LayoutParams(MATCH_PARENT, 2000))
        val view = ZoomInScrollView(activity)
        view.addView(content)
        // Called by hand because the view is built in code and not inflated from XML.
        view.onFinishInflate()
        activity.setContentView(view)
        ShadowLooper.idleMainLooper()
        return view
    }

    private fun touch(view: ZoomInScrollView, action: Int, y: Float) =
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))

    @Test
    fun aWrapContentHeaderZoomsOnAPullAtTheTop() {
        val view = scrollView(WRAP_CONTENT)
        touch(view, MotionEvent.ACTION_DOWN, 100f)
        touch(view, MotionEvent.ACTION_MOVE, 300f)
        // The pull is 200 px (from 100 to 300), and the header ends 80 px taller than its 200 px
        // start.
        assertEquals(280, header.layoutParams.height)
    }

    @Test
    fun aCancelledPullSpringsTheHeaderBack() {
        val view = scrollView(200)
        touch(view, MotionEvent.ACTION_DOWN, 100f)
        touch(view, MotionEvent.ACTION_MOVE, 300f)
        ShadowLooper.idleMainLooper()
        touch(view, MotionEvent.ACTION_CANCEL, 300f)
        assertEquals(view.MODE_NONE, view.scrollMode)
        // Advances the clock past the spring-back, so the next idle runs it to its end.
        SystemClock.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(200, header.height)
    }
}
