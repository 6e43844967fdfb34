/*
 * Shows a positioned popup with the dialog_permissions_explain layout and fills its title and
 * explanation views when the popup is created. requestPermissions passes the group explanation as
 * title and the description as explain.
 */
package com.prinetra.yyxyparents.permission

import android.content.Context
import android.widget.TextView

import com.prinetra.yyxyparents.R
import com.lxj.xpopup.core.PositionPopupView

class PermissionDialog(
    context: Context,
    private val title: String,
    private val explain: String,
) : PositionPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_permissions_explain

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvExplain).text = explain
    }
}
