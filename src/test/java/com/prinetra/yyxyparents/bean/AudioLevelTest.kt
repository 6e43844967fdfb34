package com.prinetra.yyxyparents.bean

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The microphone level the campus talk shows; its reading threads' failures are caught here. */
@RunWith(RobolectricTestRunner::class)
class AudioLevelTest {
    @Test
    fun aRestartRightAfterStopLeavesEachThreadItsOwnRecorder() {
        val failures = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // An exception on a reading thread would not fail the test by itself; this handler
        // collects it instead.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(failures) { failures += e } }
        try {
            val level = AudioLevel()
            level.getNoiseLevel()
            Thread.sleep(50)
            level.stop()
            level.getNoiseLevel() // the first thread has not left its loop yet
            // The second start must count as running even though the first stop has just been
            // called.
            assertTrue(level.isGetVoiceRun)
            // Sleeps let both reading threads run and then leave their loops before failures are
            // checked.
            Thread.sleep(300)
            level.stop()
            Thread.sleep(300)
        } finally {
            // Restored in finally, so a failing test does not leave the collector installed for
            // later tests.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), failures)
    }
}
