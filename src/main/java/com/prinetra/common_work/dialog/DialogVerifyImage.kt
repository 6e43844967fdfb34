/*
 * Shows an image decoded from a Base64 string above a text field where the user types the code
 * they see. Confirm dismisses the dialog and passes the field's text to the stored ActionCall.
 * Cancel only dismisses. showDialog attaches the callback and shows the popup with back-press,
 * outside-touch dismissal and a shadow background.
 */
package com.prinetra.common_work.dialog

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.prinetra.common_work.R
import com.prinetra.common_work.utils.ImageUtil
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.XPopup
import com.prinetra.common_work.inter.ActionCall

class DialogVerifyImage(context: Context, private val imageBase64: String) : CenterPopupView(context) {
    private var adapterClick: ActionCall<String>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_verify_image
    }

    override fun onCreate() {
        super.onCreate()
        val view = findViewById<ImageView>(R.id.image)
        ImageUtil.loadImageFromBase64(imageBase64, view)
        findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // Unlike CommonConfirmDialog, this dismisses before the callback runs. The callback
            // receives the text even when it is empty, and is skipped when adapterClick is null.
            dismiss()
            if (adapterClick != null) {
                adapterClick!!.invoke(findViewById<EditText>(R.id.imageCode).text.toString())
            }
        }
    }

    fun setAdapterClick(adapterClick: ActionCall<String>?) {
        this.adapterClick = adapterClick
    }

    companion object {
        /**
         * The callback must be set before show(), because the confirm listener reads adapterClick
         * when tapped.
         */
        fun showDialog(context: Context, imageBase64: String, callback: ActionCall<String>?) {
            val dialog = DialogVerifyImage(context, imageBase64)
            dialog.setAdapterClick(callback)
            val builder = XPopup.Builder(context)
            builder.dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .hasShadowBg(true)
                    .asCustom(dialog)
                    .show()
        }
    }
}
