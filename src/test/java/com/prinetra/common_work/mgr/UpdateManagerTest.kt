/*
 * Sets the installed versionCode to 5 through the package manager shadow, then feeds
 * UpdateManager.checkUpdate server builds parsed from JSON. A higher androidCode must show an
 * AlertDialog titled with androidVersion that shows content. An equal or lower code must show no
 * dialog.
 */
package com.prinetra.common_work.mgr

import android.app.Activity
import android.app.AlertDialog
import android.widget.TextView
import com.prinetra.common_work.bean.UpdateBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {
    private lateinit var activity: Activity

    @Before
    fun appIsVersion5() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        @Suppress("DEPRECATION")
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).versionCode = 5
    }

    /**
     * Only androidCode varies and androidVersion is built from it, so the title for code 6 reads
     * 1.0.6.
     */
    private fun serverBuild(code: String) = UpdateBean.objectFromData(
        """{"androidCode":"$code","androidVersion":"1.0.$code","fileUrl":"http://127.0.0.1/app.apk","content":"fixes","pakStatus":1}"""
    )

    @Test
    fun newerBuildIsOfferedWithItsVersionAndContent() {
        UpdateManager.checkUpdate(activity, serverBuild("6"))

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("fixes", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals("1.0.6", shadowOf(dialog).title.toString())
    }

    @Test
    fun sameBuildIsNotOffered() {
        UpdateManager.checkUpdate(activity, serverBuild("5"))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun olderBuildIsNotOffered() {
        UpdateManager.checkUpdate(activity, serverBuild("4"))
        assertNull(ShadowDialog.getLatestDialog())
    }
}
