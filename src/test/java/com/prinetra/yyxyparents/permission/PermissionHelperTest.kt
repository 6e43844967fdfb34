/*
 * Opens AiPhotoCameraActivity with the camera already granted and taps the album button. It checks
 * that exactly the storage permissions from PermissionConstants are requested, and that once they
 * are granted PictureSelectorActivity is started for a result with request code 1007.
 */
package com.prinetra.yyxyparents.permission

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.luck.picture.lib.PictureSelectorActivity
import com.prinetra.common_work.bean.ParamFromH5Bean
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.ui.activity.AiPhotoCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The permission helper on a screen that asks while it runs (the AI photo album): the system prompt, then the work. */
@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    @Test
    fun theAiPhotoAlbumAsksForStorageThenOpensTheGallery() {
        val app = RuntimeEnvironment.getApplication()
        // The H5 shell has the camera granted before it opens the capture screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(AiPhotoCameraActivity::class.java,
            AiPhotoCameraActivity.createIntent(app, ParamFromH5Bean())).setup().get()
        // Runs the work that setup posted before the button is clicked.
        ShadowLooper.idleMainLooper()

        screen.findViewById<View>(R.id.btnAlbum).performClick()
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(PermissionConstants.storagePermissions().toList(), asked.requestedPermissions.toList())
        // Robolectric does not answer the prompt by itself, so both the grant and the result
        // callback are done here by hand, as the system would deliver them.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Runs anything the result callback posted before the started activity is read.
        ShadowLooper.idleMainLooper()

        val gallery = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PictureSelectorActivity::class.java.name, gallery.intent.component?.className)
        assertEquals(1007, gallery.requestCode)
    }
}
