/*
 * Checks with Robolectric that MyActivityManager.finishActivityExpect finishes every registered
 * activity except those of the given class: two Other activities and one Kept are registered, and
 * only Kept must stay unfinished.
 */
package com.prinetra.common_work.utils

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyActivityManagerTest {
    class Kept : Activity()
    class Other : Activity()

    @Test
    fun finishActivityExpectFinishesAllButTheGivenClass() {
        val kept = Robolectric.buildActivity(Kept::class.java).create().get()
        val others = List(2) { Robolectric.buildActivity(Other::class.java).create().get() }
        /**
         * The manager is a shared instance, so all three activities are removed again at the end
         * to keep them out of later tests.
         */
        val manager = MyActivityManager.getInstance()
        (others + kept).forEach { manager.addActivity(it) }

        manager.finishActivityExpect(Kept::class.java)

        assertFalse(kept.isFinishing)
        others.forEach { assertTrue(it.isFinishing) }
        (others + kept).forEach { manager.removeActivity(it) }
    }
}
