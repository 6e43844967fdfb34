/*
 * Shows a warning popup with a title, content text and two buttons. The left button only
 * dismisses. The right button dismisses and then invokes the stored ActionCall. The caller must
 * wrap this dialog with XPopup to show it and must call setAdapterClick before the tap.
 */
package com.prinetra.common_work.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.prinetra.common_work.R
import com.lxj.xpopup.core.CenterPopupView
import com.prinetra.common_work.inter.ActionCall

class DialogWarmingTwoBtn(context: Context, private val title: String, private val content: String) : CenterPopupView(context) {
    private var adapterClick: ActionCall<Void?>? = null
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_warming_two_btn
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title).setText(title)
        findViewById<TextView>(R.id.tv_content).setText(content)
        findViewById<TextView>(R.id.left_btn).setOnClickListener { v: View? ->
            dismiss()
        }
        findViewById<TextView>(R.id.right_btn).setOnClickListener { v: View? ->
            dismiss()
            if (adapterClick != null) {
                // The argument is null because the callback's type parameter is Void?, which
                // carries no value.
                adapterClick?.invoke(null)
            }
        }
    }

    fun setAdapterClick(adapterClick: ActionCall<Void?>?) {
        this.adapterClick = adapterClick
    }
}
