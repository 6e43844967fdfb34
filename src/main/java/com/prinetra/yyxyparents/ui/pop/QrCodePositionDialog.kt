/*
 * Shows a centred QR-code popup whose save button writes the bundled QR image as a JPEG under the
 * public DCIM folder. `create` stores the caller's context and wraps a `CommonConfirmDialog` in an
 * XPopup builder. The popup's `onCreate` wires a close button and a save button. Saving first asks
 * `PermissionHelper` for external storage and does all file work inside the granted callback.
 * There it decodes the drawable, writes and flushes the file, asks the media scanner to index it,
 * shows a toast and dismisses the popup.
 */
package com.prinetra.yyxyparents.ui.pop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.permission.PermissionConstants
import com.prinetra.yyxyparents.permission.PermissionHelper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.blankj.utilcode.util.ToastUtils
import java.io.File
import java.io.FileOutputStream

class QrCodePositionDialog(

) {
    /**
     * Set by `create`; reading it before `create` runs throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var context: Context

    /**
     * The context must be a FragmentActivity that set up its permissions while created, because the
     * storage permission request casts it; any other context throws ClassCastException.
     */
    fun create(context: Context): BasePopupView {
        this.context = context
        val customView = CommonConfirmDialog(context)
        // Shadow, outside-touch dismissal and back-press dismissal are all turned off, so the
        // popup stays open until its own buttons call `dismiss`.
        return XPopup.Builder(context)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .hasStatusBar(false)
            .isViewMode(false)
            .setPopupCallback(NoOpPopupListener())
            .asCustom(customView)
    }

    /**
     * Inflates `dialog_qr_code_position` and connects its close and save buttons once the popup is
     * created.
     */
    class CommonConfirmDialog(context: Context) : CenterPopupView(context) {
        /**
         * Holds the popup so the permission callback can dismiss it; it is assigned in `onCreate`
         * before the buttons that use it are wired.
         */
        lateinit var self: CommonConfirmDialog
        override fun onCreate() {
            super.onCreate()
            self = this
            // Method references work here because both handlers take a single `View`, matching
            // `OnClickListener`.
            findViewById<ImageView>(R.id.arrow_close).setOnClickListener(::onCloseClicked)
            findViewById<Button>(R.id.save_img).setOnClickListener(::saveImage)
        }

        private fun onCloseClicked(
            view: View
        ) {
            dismiss()
        }

        private fun saveImage(
            view: View
        ) {
                // Nothing is written unless permission is granted; on denial only a short toast
                // appears.
                PermissionHelper.requestPermissions(
                    context as FragmentActivity,
                    PermissionConstants.EXTERNAL_STORAGE,
                    onDenied = { ToastUtils.showShort("权限打开失败")},
                    onGranted = {
                        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.img_qr_code_position)

                        //下面的代码就是在特定文件夹下保存
                        val folderPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM
                        ).toString() + "/my_folder/"
                        //创建文件夹是否存在,不存在就新建
                        val folder = File(folderPath)
                        if (!folder.exists()) {
                            // The result of `mkdirs` is not checked; if the folder still cannot be
                            // used, opening the stream throws and the catch shows the failure
                            // toast.
                            folder.mkdirs()
                        }
                        val imageFile = File(folder, "img_qr_code_position" + ".jpg")
                        try {
                            // `use` closes the stream even if compression throws; quality 100 is
                            // the highest JPEG setting.
                            FileOutputStream(imageFile).use { fos ->
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                fos.flush()
                            }
                            // Registers the new file with the media store so gallery apps can list
                            // it; MIME type and completion callback are left null.
                            MediaScannerConnection.scanFile(context, arrayOf(imageFile.toString()), null, null)
                            Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show()
                            // Dismissal happens only after a successful write; on an exception the
                            // popup stays open for another attempt.
                            self.dismiss()
                        } catch (e: Exception) {
                            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show()
                            e.printStackTrace()
                        }
                    })

        }

        /**
         * `CenterPopupView` inflates this layout as the popup's content.
         */
        override fun getImplLayoutId(): Int {
            return R.layout.dialog_qr_code_position
        }
    }

    /**
     * Implements every `XPopupCallback` hook as a no-op; `onBackPressed` returns false.
     */
    class EmptyPopupListener : XPopupCallback {
        override fun onCreated(popupView: BasePopupView?) {

        }

        override fun beforeShow(popupView: BasePopupView?) {

        }

        override fun onShow(popupView: BasePopupView?) {
        }

        override fun onDismiss(popupView: BasePopupView?) {
        }

        override fun beforeDismiss(popupView: BasePopupView?) {

        }

        override fun onBackPressed(popupView: BasePopupView?): Boolean {
            return false
        }

        override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {
        }

        override fun onDrag(
            popupView: BasePopupView?,
            value: Int,
            percent: Float,
            upOrLeft: Boolean
        ) {
        }

        override fun onClickOutside(popupView: BasePopupView?) {
        }
    }
}
