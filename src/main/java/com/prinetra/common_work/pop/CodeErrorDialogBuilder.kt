/*
 * Builds a centered confirmation popup that reports a code error and can only be closed through
 * its OK button. The build method sets up an XPopup builder with touch-outside and back-press
 * dismissal turned off, then hands it the nested dialog, which carries the optional callback into
 * its click handler.
 */
package com.prinetra.common_work.pop

import android.content.Context
import android.widget.TextView
import com.prinetra.common_work.R
import com.prinetra.common_work.kExt.clickWithThrottle
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupCallback

class CodeErrorDialogBuilder {

    /**
     * Returns the configured popup without showing it; okCallBack may be null, in which case the
     * button only dismisses.
     */
    fun build(
        context: Context,
        okCallBack: (() -> Unit)? = null
    ):BasePopupView{
        // configure the popup builder, attach a no-op callback and wrap the dialog
        return XPopup.Builder(context)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .hasStatusBar(false)
            .isViewMode(false)
            .setPopupCallback(object : XPopupCallback {
                override fun beforeShow(view: BasePopupView?) {}
                override fun onCreated(view: BasePopupView?) {}
                override fun onShow(view: BasePopupView?) {}
                override fun onDismiss(view: BasePopupView?) {}
                override fun beforeDismiss(view: BasePopupView?) {}
                override fun onDrag(
                    view: BasePopupView?,
                    value: Int,
                    percent: Float,
                    upOrLeft: Boolean
                ) {}
                override fun onClickOutside(view: BasePopupView?) {}
                // Returning false leaves the back press unhandled here; back-press dismissal is
                // already disabled on the builder.
                override fun onBackPressed(view: BasePopupView?): Boolean = false
                override fun onKeyBoardStateChanged(view: BasePopupView?, height: Int) {}
            })
            .asCustom(
                CommonConfirmDialog(
                    context,
                    okCallBack
                )
            )
    }

    class CommonConfirmDialog(
        context: Context,
        var okCallBack: (() -> Unit)?,
    ) : CenterPopupView(context) {
        override fun getImplLayoutId() = R.layout.dialog_code_error
        override fun onCreate() {
            super.onCreate()
            // The handler runs the callback first and dismisses after, so the callback acts while
            // the dialog is still open; a null callback is simply skipped.
            findViewById<TextView>(R.id.btn_ok).clickWithThrottle {
                okCallBack?.invoke()
                dismiss()
            }
        }
    }

}
