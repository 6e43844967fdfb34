package com.tbruyelle.rxpermissions2

import android.Manifest
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RxPermissionsTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun grantedPermissionIsAnsweredAtOnce() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        RxPermissions(activity).request(Manifest.permission.CAMERA).test().assertResult(true)
    }

    @Test
    fun deniedAnswerFromTheSystemIsEmitted() {
        val result = RxPermissions(activity).request(Manifest.permission.CAMERA).test()
        result.assertNoValues()

        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_DENIED))
        result.assertResult(false)
    }
}
