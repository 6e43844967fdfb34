package com.prinetra.yyxyparents.ui.activity

import android.view.View
import com.mob.MobProvider
import com.prinetra.yyxyparents.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotBindChildActivityTest {
    @Test
    fun scanningTheChildsCodeOpensTheScanner() {
        // The app's start creates the manifest's providers; MobProvider gives MobSDK the context the screen reads.
        Robolectric.setupContentProvider(MobProvider::class.java)
        val activity = Robolectric.buildActivity(NotBindChildActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.bind_child_by_scan).performClick()

        assertEquals(ScanActivity::class.java.name, nextStarted().component?.className)
    }
}
