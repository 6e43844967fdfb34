package com.prinetra.yyxyparents.ui.activity

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OneKeyBindActivityTest {
    @Test
    fun withoutASimTheBindGoesOnBySmsCodeWithTheWeChatCredential() {
        val intent = Intent(RuntimeEnvironment.getApplication(), OneKeyBindActivity::class.java)
            .putExtra("THIRD_ID_CREDENTIAL", "third-credential")

        // The SecVerify stand-in answers "no SIM" to the verify the screen starts.
        Robolectric.buildActivity(OneKeyBindActivity::class.java, intent).create()

        val started = nextStarted()
        assertEquals(PhoneBindActivity::class.java.name, started.component?.className)
        assertEquals("third-credential", started.getStringExtra("THIRD_ID_CREDENTIAL"))
    }
}
