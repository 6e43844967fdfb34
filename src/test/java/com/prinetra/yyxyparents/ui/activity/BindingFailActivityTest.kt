package com.prinetra.yyxyparents.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.prinetra.yyxyparents.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingFailActivityTest {
    @Test
    fun showsTheWeChatNameAndClosesOnISeeIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BindingFailActivity::class.java).putExtra("wechatName", "Parent One")
        val activity = Robolectric.buildActivity(BindingFailActivity::class.java, intent).setup().get()

        assertTrue(activity.findViewById<TextView>(R.id.tip1).text.contains("Parent One"))
        activity.findViewById<View>(R.id.i_see_it).performClick()
        idleUntil { activity.isFinishing }
    }
}
