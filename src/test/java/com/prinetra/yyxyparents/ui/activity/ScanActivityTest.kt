/*
 * Tests ScanActivity. A code for the app's host opens WebBrowActivity, with the stored phone added
 * as phone=. A code from another host starts nothing and finishes the scanner. An album picture is
 * decoded and loaded into the H5 page that opened the scanner. A denied camera leads to the
 * settings dialog. Scan results are passed in through QRCodeView.handInScanResult. The album pick
 * is answered by the Gallery provider, registered under the media store authority, which returns
 * the path of the picture the test wrote. Dialogs are identified by the view class their window
 * contains.
 */
package com.prinetra.yyxyparents.ui.activity

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.prinetra.common_work.BaseConstants
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.permission.PermissionConstants
import com.prinetra.yyxyparents.permission.PermissionDialog
import com.prinetra.yyxyparents.permission.SettingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanActivityTest {
    /**
     * The Robolectric application, used for permissions and for reading started activities.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aScannedChildCodeOpensItsPageWithTheParentsPhone() {
        // Scan permissions are granted first, so the scanner goes straight to scanning.
        shadowOf(app).grantPermissions(*PermissionConstants.getScanPermissions())
        UserInstance.getInstance().setPhoneNo("13800000001")
        forgetOpenActivities()

        Robolectric.buildActivity(ScanActivity::class.java).setup()
        // Passes in a decoded result as if the camera had read this code.
        QRCodeView.handInScanResult("https://app.platform.example/web/parent/bindChild.html?child=C3001")

        val started = nextStarted()
        assertEquals(WebBrowActivity::class.java.name, started.component?.className)
        // The URL already has a query, so the phone is added after "&" as phone=13800000001.
        assertEquals("https://app.platform.example/web/parent/bindChild.html?child=C3001&phone=13800000001",
            started.getStringExtra(BaseConstants.URL))
    }

    @Test
    fun aCodeOpensItsPageWithoutAStoredPhoneAndAnotherHostsCodeIsRefused() {
        shadowOf(app).grantPermissions(*PermissionConstants.getScanPermissions())
        // With no stored phone, the page URL is opened unchanged.
        UserInstance.getInstance().setPhoneNo(null)
        forgetOpenActivities()
        Robolectric.buildActivity(ScanActivity::class.java).setup()
        QRCodeView.handInScanResult("https://app.platform.example/web/parent/bindChild.html?child=C3001")
        assertEquals("https://app.platform.example/web/parent/bindChild.html?child=C3001", nextStarted().getStringExtra(BaseConstants.URL))

        UserInstance.getInstance().setPhoneNo("13800000001")
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // A code from a different host must start nothing, and the scanner finishes.
        QRCodeView.handInScanResult("https://elsewhere.example/web/page.html")
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(scan.isFinishing)
    }

    /** The gallery's answer for the one picked image: its file path, as the media store gives it. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns one row whatever the uri, projection or selection, with the DATA
         * column holding picked's path.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(picked.path)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun anAlbumPictureOfTheCodeReachesTheOpenH5Page() {
        val url = "https://app.platform.example/web/parent/bindChild.html?child=C3002"
        // Encodes the URL into a 300x300 QR matrix and paints it pixel by pixel, black on white.
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        picked.parentFile!!.mkdirs()
        // Writes the code as a PNG to picked, the path Gallery reports.
        picked.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Registered under MediaStore.AUTHORITY, so media-store queries for the picked image reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(*PermissionConstants.getScanPermissions())
        UserInstance.getInstance().setPhoneNo("13800000002")

        // The H5 page asks for the scanner through js_yy.scanQRCode.
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebBrowActivity.launch(opener, "https://app.platform.example/web/parent/index.html")
        // WebBrowActivity is built from the intent that launch started from a plain opener
        // activity.
        val web = Robolectric.buildActivity(WebBrowActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        // The WebView is read as the first child of mWebView, and its shadow exposes the js_yy
        // interface and the last loaded URL.
        val webView = shadowOf(web.mWebView.getChildAt(0) as android.webkit.WebView)
        (webView.getJavascriptInterface("js_yy") as com.prinetra.yyxyparents.js.TsJavascriptInterface).scanQRCode("{}")
        // The scanner is built from the intent the web page started for its scanQRCode call.
        val scan = Robolectric.buildActivity(ScanActivity::class.java, shadowOf(web).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()

        scan.findViewById<View>(R.id.iv_album).performClick()
        // The album button starts an ACTION_PICK for a result.
        val pick = shadowOf(scan).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answered with an image uri under the media store. Gallery ignores the uri and returns
        // picked's path for any query.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")))
        ShadowLooper.idleMainLooper()

        // The decoded URL, with the phone added, is loaded into the open WebView, and the scanner
        // finishes.
        assertEquals("$url&phone=13800000002", webView.lastLoadedUrl)
        assertTrue(scan.isFinishing)
    }

    @Test
    fun aDeniedCameraIsExplainedThenSentToTheSettings() {
        val controller = Robolectric.buildActivity(ScanActivity::class.java).setup()
        val scan = controller.get()
        // The permission request made during setup, together with the PermissionDialog shown
        // alongside it.
        val asked = shadowOf(scan).lastRequestedPermission
        assertTrue(shown(PermissionDialog::class.java))

        // Every requested permission is answered as denied.
        scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        ShadowLooper.idleMainLooper()

        // Stopping and restarting the activity leads to SettingDialog after the earlier denial.
        controller.stop().start()
        ShadowLooper.idleMainLooper()
        assertTrue(shown(SettingDialog::class.java))
    }

    /**
     * A dialog counts only while it is showing and its window's view tree holds a view of the
     * given class.
     */
    private fun shown(kind: Class<out View>) = ShadowDialog.getShownDialogs().any { it.isShowing && holds(it.window!!.decorView, kind) }

    /**
     * Depth-first search of the view tree for an instance of kind.
     */
    private fun holds(view: View, kind: Class<out View>): Boolean =
        kind.isInstance(view) || (view is ViewGroup && (0 until view.childCount).any { holds(view.getChildAt(it), kind) })

    companion object {
        // A getter, so the path under the external storage directory is worked out again on each
        // access.
        val picked: File get() = File(Environment.getExternalStorageDirectory(), "Pictures/child_code.png")
    }
}
