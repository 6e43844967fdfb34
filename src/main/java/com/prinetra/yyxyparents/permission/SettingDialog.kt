/*
 * Shows a centred popup with an explanation message and two buttons. Cancel runs its callback and
 * closes the popup. OK runs its callback, then opens the system app-details settings screen for
 * this package, and then closes the popup.
 */
package com.prinetra.yyxyparents.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.prinetra.yyxyparents.R
import com.lxj.xpopup.core.CenterPopupView

class SettingDialog(
    context: Context,
    private val explain: String,
    private val okCallback: () -> Unit = {},
    private val cancelCallback: () -> Unit = {}
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.messageTV).text = explain

        findViewById<TextView>(R.id.cancelTV).setOnClickListener(::onCancelClick)
        findViewById<TextView>(R.id.okTV).setOnClickListener(::onOkClick)
    }

    private fun onCancelClick(view: View) {
        cancelCallback()
        dismiss()
    }

    private fun onOkClick(view: View) {
        okCallback()
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The "package" scheme plus this app's package name points the settings screen at this
            // app's own details page.
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismiss()
    }

    // This layout must contain messageTV, cancelTV and okTV, because onCreate looks up each of
    // them by id.
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_setting
    }
}
