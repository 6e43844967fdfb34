/*
 * Starts SplashActivity with the saved state of a parent who has no bound child, and checks the
 * screen it opens. The setup clears the session, keeps only the bindChild link, marks the parent
 * unbound, marks privacy agreed, grants notifications and lets the next carrier pre-verify
 * succeed, so the splash goes straight to NotBindChildActivity. Each test then drives that page's
 * buttons or its QR-code link and reads the intents, the permission request or the saved file that
 * results.
 */
package com.prinetra.yyxyparents.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.mob.MobProvider
import com.mob.secverify.SecVerify
import com.prinetra.common_work.BaseConstants
import com.prinetra.common_work.bean.PageUrlBean
import com.prinetra.common_work.constant.Constants
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.permission.PermissionConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The splash opens the "no child bound" page for a parent who left it unbound; its buttons open their screens. */
@RunWith(RobolectricTestRunner::class)
class NotBindChildActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun anUnboundParentWithoutSession() {
        // The app's start creates the manifest's providers; MobProvider gives MobSDK the context the screen reads.
        Robolectric.setupContentProvider(MobProvider::class.java)
        UserInstance.getInstance().logout()
        // Only bindChild is set, and the manual bind button must open this link.
        UserInstance.getInstance().pageUrlBean = PageUrlBean().apply {
            bindChild = "https://app.platform.example/web/parent/bindChild.html"
        }
        UserInstance.getInstance().setNotBindChild(true)
        // With the privacy statement already agreed, the splash shows no privacy dialog.
        SPUtils.getInstance().put(Constants.KEY_PRIVACY_STATEMENT, true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A phone with a SIM: the carrier check passes, so the start goes by the saved state alone.
        SecVerify.setNextPreVerifySuccess()
    }

    private fun openedBySplash(): NotBindChildActivity {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val intent = nextStarted()
        assertEquals(NotBindChildActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(NotBindChildActivity::class.java, intent).setup().get()
    }

    @Test
    fun itsButtonsOpenManualBindScanAndPhoneLogin() {
        val page = openedBySplash()
        // Reached from the start, there is nothing to skip to.
        assertEquals(View.GONE, page.findViewById<View>(R.id.arrow_back).visibility)

        page.findViewById<View>(R.id.bind_child_manual).performClick()
        // nextStartedActivity removes each intent it returns, so each check below reads the start
        // made by the click just before it. The manual bind link gains a phone query.
        assertTrue(shadowOf(page).nextStartedActivity.getStringExtra(BaseConstants.URL)!!
            .startsWith("https://app.platform.example/web/parent/bindChild.html?phone="))
        page.findViewById<View>(R.id.bind_child_by_scan).performClick()
        assertEquals(ScanActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        page.findViewById<View>(R.id.use_other_phone_to_login).performClick()
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        // Choosing another phone to log in also closes this page.
        assertTrue(page.isFinishing)
    }

    @Test
    fun theQrCodeLinkSavesThePictureOnceStorageIsAllowed() {
        val page = openedBySplash()
        val text = page.findViewById<TextView>(R.id.txt2).text as Spanned
        // single() requires exactly one clickable span in the text; clicking it opens the QR-code
        // dialog.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(page.findViewById(R.id.txt2))
        ShadowLooper.idleMainLooper()
        // The dialog is found by its save button, among the dialogs still showing.
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.save_img) != null }

        dialog.findViewById<View>(R.id.save_img).performClick()
        ShadowLooper.idleMainLooper()
        val asked = shadowOf(page).lastRequestedPermission
        // Saving asks for the storage permissions first and saves nothing before they are granted.
        assertEquals(PermissionConstants.EXTERNAL_STORAGE.toList(), asked.requestedPermissions.toList())
        // The grant is recorded on the application first, so that any check the page makes after
        // the result also passes.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Delivers a grant for each permission requested, as the system would after the user
        // allows them all.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        ShadowLooper.idleMainLooper()

        // The picture goes into a folder under the public DCIM directory and must not be empty.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "my_folder/img_qr_code_position.jpg")
        assertTrue(saved.length() > 0)
        // A successful save also closes the dialog.
        assertTrue(!dialog.isShowing)
    }
}
