/*
 * Hosts a full-screen photo-capture fragment under transparent system bars, and starts it only
 * after camera permission is granted. The H5 parameters travel as intent extras into the fragment.
 * The fragment reports back through AiPhotoCaptureCallback. A single photo, a finished composition
 * or a request to open the VIP page each set RESULT_OK with extras and finish the activity. An
 * album request asks for storage permission, then opens the PictureSelector gallery. The paths it
 * returns under request code 1007 are passed back to the fragment's onPhotosSelected.
 */
package com.prinetra.yyxyparents.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.prinetra.common_work.bean.ParamFromH5Bean
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.callback.AiPhotoCaptureCallback
import com.prinetra.yyxyparents.permission.PermissionConstants
import com.prinetra.yyxyparents.permission.PermissionHelper
import com.prinetra.yyxyparents.permission.setupActivityPermission
import app.permission.PermissionHost
import com.prinetra.yyxyparents.ui.fragment.AiPhotoCaptureFragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.gyf.immersionbar.ImmersionBar

@PermissionHost
class AiPhotoCameraActivity : AppCompatActivity(), AiPhotoCaptureCallback {

    /**
     * Kept so onActivityResult can forward gallery picks. It stays null until camera permission is
     * granted and the fragment is added or found again.
     */
    private var captureFragment: AiPhotoCaptureFragment? = null
    /**
     * The fragment is given the raw "action" extra, not this normalised field.
     */
    private var action: String = "1"
    /**
     * The gallery's maximum pick count. onAlbumClick sets it, and the value is never below 1.
     */
    private var selectCount: Int = 1

    companion object CameraIntentFactory {

        /**
         * Every null field of param becomes "", so each extra is a non-null String. For example, a
         * null count is stored as "".
         */
        @JvmStatic
        fun createIntent(context: Context, param: ParamFromH5Bean): Intent {
            return Intent(context, AiPhotoCameraActivity::class.java).apply {
                putExtra("pageUrl", param.pageUrl ?: "")
                putExtra("size", param.size ?: "")
                putExtra("action", param.action ?: "")
                putExtra("count", param.count ?: "")
                putExtra("loginAcctId", param.loginAcctId ?: "")
                putExtra("schoolId", param.schoolId ?: "")
                putExtra("parentId", param.parentId ?: "")
                putExtra("userId", param.userId ?: "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is called before any permission request in this activity, including the one made
        // from loadCaptureFragment.
        setupActivityPermission(this)
        action = intent.getStringExtra("action") ?: ""
        // A missing extra and an empty extra both end up as "1".
        if (action.isEmpty()) action = "1"

        // With decor fitting turned off, the layout draws behind the status and navigation bars.
        // The ImmersionBar call then makes the status bar transparent over it.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_ai_photo_camera)

        // 设置系统栏颜色（透明、黑色）
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(false)
            .statusBarColor(android.R.color.transparent)
            .navigationBarColor(R.color.black)
            .init()

        loadCaptureFragment()
    }

    private fun loadCaptureFragment() {
        // Cancelling the settings dialog and denying permission both call finish, so the camera
        // screen never stays open without the permission. If permission is already granted, the
        // lambda runs at once, inside onCreate.
        PermissionHelper.requestPermissions(this, PermissionConstants.cameraPermissions(), {
            finish()
        }, {
            finish()
        }) {
            // The tag check stops a second fragment being added when the activity is recreated and
            // the fragment was restored; that one is kept and given this activity as its callback.
            val restored = supportFragmentManager.findFragmentByTag("AiPhotoCaptureFragment") as AiPhotoCaptureFragment?
            if (restored == null) {
                // Extras built by createIntent are non-null but may be empty strings. Extras from
                // any other caller may be null.
                val fragment = AiPhotoCaptureFragment.newInstance(
                    intent.getStringExtra("action"),
                    intent.getStringExtra("count"),
                    intent.getStringExtra("loginAcctId"),
                    intent.getStringExtra("schoolId"),
                    intent.getStringExtra("parentId"),
                    intent.getStringExtra("userId"),
                    intent.getStringExtra("pageUrl")
                )
                // This must be set before the fragment is shown, so that its callbacks reach this
                // activity.
                fragment.setCaptureCallback(this)
                captureFragment = fragment
                // commitAllowingStateLoss avoids an exception if the grant callback arrives after
                // the state has been saved. In that case this transaction is not part of the saved
                // state.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragContainer, fragment, "AiPhotoCaptureFragment")
                    .commitAllowingStateLoss()
            } else {
                restored.setCaptureCallback(this)
                captureFragment = restored
            }
        }
    }

    override fun onAlbumClick(selectCount: Int) {
        // Zero or a negative count is raised to 1. For example, -2 gives SINGLE mode with a
        // maximum of 1.
        this.selectCount = selectCount.coerceAtLeast(1)
        // Both callbacks are empty, so a denial or a cancelled settings dialog just leaves the
        // camera screen in place.
        PermissionHelper.requestPermissions(this, PermissionConstants.storagePermissions(), {
        }, {
        }) {
            // The gallery shows three columns and has no camera tile or cropping. For example,
            // selectCount 4 gives MULTIPLE mode with up to 4 picks, and 1 gives SINGLE mode.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(3)
                .selectionMode(if (this.selectCount > 1) PictureConfig.MULTIPLE else PictureConfig.SINGLE)
                .isCamera(false)
                .enableCrop(false)
                .maxSelectNum(this.selectCount)
                .forResult(1007)
        }
    }

    /**
     * The single captured file path is returned under "photo_path".
     */
    override fun onPhotoCaptured(photoPath: String) {
        val resultIntent = Intent().putExtra("photo_path", photoPath)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * The list is copied into an ArrayList because putStringArrayListExtra only accepts an
     * ArrayList.
     */
    override fun onCompositionFinish(photoPaths: List<String>, imgType: String) {
        val resultIntent = Intent()
            .putStringArrayListExtra("photo_paths", ArrayList(photoPaths))
            .putExtra("img_type", imgType)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Open-VIP is reported as a successful result flagged "open_vip", together with the page URL.
     */
    override fun onOpenVip(pageUrl: String) {
        val resultIntent = Intent().putExtra("open_vip", true).putExtra("pageUrl", pageUrl)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the gallery request code 1007 that comes with data is
        // handled here.
        if (requestCode == 1007 && resultCode == Activity.RESULT_OK && data != null) {
            val result = PictureSelector.obtainMultipleResult(data)
            // Null and empty paths are dropped. If none are left, the fragment is not called at
            // all.
            val paths = result.mapNotNull { it.path }
                .filter { it.isNotEmpty() }
            if (paths.isNotEmpty()) {
                captureFragment?.onPhotosSelected(paths)
            }
        }
    }

}
