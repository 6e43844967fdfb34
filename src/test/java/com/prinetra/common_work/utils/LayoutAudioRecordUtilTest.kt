/*
 * Drives LayoutAudioRecordUtil on a Robolectric activity, recording each callback step and each
 * delivered mp3 path. Starting a recording shows a panel found by the iv_done id, and done or
 * cancel removes it. A start, pause, continue and done sequence must fire the step callbacks in
 * order and deliver one existing file. A cancel after pause must deliver nothing and leave the
 * documents folder empty.
 */
package com.prinetra.common_work.utils

import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.view.View
import com.prinetra.common_work.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LayoutAudioRecordUtilTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val steps = mutableListOf<String>()
    private val paths = mutableListOf<String?>()
    private val util = LayoutAudioRecordUtil(activity).apply {
        setMediaRecordCallback(object : LayoutAudioRecordUtil.MediaRecordCallback {
            override fun onStart() { steps += "onStart" }
            override fun onPause() { steps += "onPause" }
            override fun onContinue() { steps += "onContinue" }
            override fun onDone() { steps += "onDone" }
            override fun onCancel() { steps += "onCancel" }
        })
        setMp3FileUrlClick { paths += it }
    }

    /**
     * Tests idle the main looper after each call, so work queued there runs before the next step
     * or check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun panel(): View? = activity.findViewById(R.id.iv_done)

    @Test
    fun beginPauseContinueDoneDeliversTheRecording() {
        util.recordStart { steps += "started:$it" }; idle()
        assertNotNull(panel())
        util.recordPause { steps += "paused:$it" }; idle()
        util.recordContinue { steps += "continued:$it" }; idle()
        util.recordDone(); idle()

        // The lambda given to each call runs before the matching MediaRecordCallback step, and
        // done has no lambda of its own.
        assertEquals(listOf("started:1", "onStart", "paused:2", "onPause", "continued:1", "onContinue", "onDone"), steps)
        assertTrue(File(paths.single()!!).isFile)
        assertNull(panel())
    }

    @Test
    fun cancelDropsTheRecording() {
        util.recordStart {}; idle()
        util.recordPause {}; idle()
        util.recordCancel(); idle()

        assertEquals(listOf("onStart", "onPause", "onCancel"), steps)
        assertTrue(paths.isEmpty())
        // The cancelled recording's file must be gone from the app's external documents folder.
        assertEquals(0, activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!.listFiles()!!.size)
        assertNull(panel())
    }
}
