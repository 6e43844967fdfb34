package com.prinetra.yyxyparents.permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.permission.AppPreferences
import app.permission.TypeMarker
import com.prinetra.yyxyparents.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    @TypeMarker
    class HostActivity : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setupActivityPermission(this)
        }
    }

    private val camera = arrayOf(Manifest.permission.CAMERA)
    private val steps = mutableListOf<String>()
    private lateinit var activity: HostActivity

    @Before
    fun cameraIsDeclaredAndNeverAsked() {
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).requestedPermissions = camera
        AppPreferences.getOrCreateInstance(activity).putInt2(Manifest.permission.CAMERA, -1)
    }

    private fun request() = PermissionHelper.requestPermissions(activity, camera,
        settingCancelAction = { steps += "settingCancel" },
        onDenied = { steps += "denied:" + it.joinToString() },
        onGranted = { steps += "granted" })

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun grantedRunsAtOnceWithoutAsking() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        request()
        assertEquals(listOf("granted"), steps)
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun deniedIsReportedAndRemembered() {
        request(); idle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(camera, asked.requestedPermissions)

        activity.onRequestPermissionsResult(asked.requestCode, camera, intArrayOf(PackageManager.PERMISSION_DENIED)); idle()

        assertEquals(listOf("denied:" + Manifest.permission.CAMERA), steps)
        assertEquals(0, AppPreferences.getOrCreateInstance(activity).getInt2(Manifest.permission.CAMERA, -1))
    }

    @Test
    fun deniedBeforeOffersTheSettingsInsteadOfAsking() {
        AppPreferences.getOrCreateInstance(activity).putInt2(Manifest.permission.CAMERA, 0)
        request(); idle()
        assertNull(shadowOf(activity).lastRequestedPermission)

        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cancelTV).performClick(); idle()

        assertEquals(listOf("settingCancel"), steps)
    }
}
