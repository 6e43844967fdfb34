/*
 * Builds a centered popup saying a phone number is already bound, offering two choices that each
 * close it. The build method turns off outside-touch and back-press dismissal on an XPopup builder
 * and passes both optional callbacks to the nested dialog, which wires one callback to each
 * button.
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

class PhoneHasBindDialogBuilder {

    /**
     * Returns the popup without showing it; either callback may be null, in which case its button
     * only dismisses.
     */
    fun build(
        context: Context,
        leftCallBack: (() -> Unit)? = null,
        rightCallBack: (() -> Unit)? = null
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
                // False leaves back presses unhandled by this callback; the builder already stops
                // them from dismissing the popup.
                override fun onBackPressed(view: BasePopupView?): Boolean = false
                override fun onKeyBoardStateChanged(view: BasePopupView?, height: Int) {}
            })
            .asCustom(
                CommonConfirmDialog(
                    context,
                    leftCallBack,
                    rightCallBack
                )
            )
    }

    /**
     * Shares its name with the dialog nested in CodeErrorDialogBuilder; the enclosing class keeps
     * the two apart.
     */
    class CommonConfirmDialog(
        context: Context,
        var leftCallBack: (() -> Unit)?,
        var rightCallBack: (() -> Unit)?,
    ) : CenterPopupView(context) {
        override fun getImplLayoutId() = R.layout.dialog_phone_has_bind
        override fun onCreate() {
            super.onCreate()
            // Each button runs its own callback before dismissing, so the callback acts while the
            // dialog is still attached; with a null callback the button just closes the dialog.
            findViewById<TextView>(R.id.dialog_change_phone).clickWithThrottle {
                leftCallBack?.invoke()
                dismiss()
            }
            // The login-direct view maps to rightCallBack, following the left-then-right order of
            // build's parameters.
            findViewById<TextView>(R.id.dialog_login_direct).clickWithThrottle {
                rightCallBack?.invoke()
                dismiss()
            }
        }
    }

}
