/*
 * Builds a centered confirmation popup on top of XPopup. The builder's setters collect the title,
 * message, message gravity, button labels, per-button dismiss flags and callbacks. build() passes
 * these values to the nested CommonConfirmDialog and wraps it with XPopup.Builder. The dialog
 * picks its layout by whether the title is empty, then shows or hides its views according to which
 * strings are empty.
 */
package com.prinetra.common_work.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.common_work.R
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupCallback

class CommonConfirmDialogBuilder {
    /**
     * title, msg, leftText and rightText are lateinit, so build() throws
     * UninitializedPropertyAccessException unless setTitle, setMessage, setBtnLeftText and
     * setBtnRightText have all been called first; pass "" to get the hidden-title or hidden-button
     * behaviour.
     */
    private lateinit var title: String
    private lateinit var msg: String
    /**
     * The message stays centered unless setMsgGravity supplies another Gravity value.
     */
    private var msgGravity = Gravity.CENTER
    private lateinit var leftText: String
    private lateinit var rightText: String
    /**
     * Both buttons dismiss the dialog after their callback unless a setter passes false.
     */
    private var leftclickWithDismiss = true
    private var rightclickWithDismiss = true
    private var leftCallBack: (() -> Unit)? = null
    private var rightCallBack: (() -> Unit)? = null

    /**
     * Both back-press and outside-touch dismissal are enabled.
     */
    fun build(context: Context): BasePopupView {
        return build(context, true, true)
    }

    /**
     * An empty label hides this button and the divider. A null callback makes a tap only dismiss,
     * or do nothing if leftclickWithDismiss is false.
     */
    fun setBtnLeftText(leftTexts: String, leftclickWithDismiss: Boolean = true, leftCallBack: (() -> Unit)? = null): CommonConfirmDialogBuilder {
        this.leftText = leftTexts
        this.leftCallBack = leftCallBack
        this.leftclickWithDismiss = leftclickWithDismiss
        return this
    }


    fun setBtnRightText(rightTexts: String, rightclickWithDismiss: Boolean = true, rightCallBack: (() -> Unit)? = null): CommonConfirmDialogBuilder {
        this.rightText = rightTexts
        this.rightCallBack = rightCallBack
        this.rightclickWithDismiss = rightclickWithDismiss
        return this
    }

    fun setMessage(msg: String): CommonConfirmDialogBuilder {
        this.msg = msg
        return this
    }

    fun setMsgGravity(msgGravity: Int): CommonConfirmDialogBuilder {
        this.msgGravity = msgGravity
        return this
    }

    fun setTitle(title: String): CommonConfirmDialogBuilder {
        this.title = title
        return this
    }


    /**
     * The returned popup is not shown yet, so the caller must call show() on it. Each call creates
     * a new dialog from the builder's current values.
     */
    fun build(context: Context, dismissOnBackPressed: Boolean, dismissOnTouchOutside: Boolean): BasePopupView {
        val dialog = CommonConfirmDialog(context, title, msg, msgGravity, leftText, rightText, leftclickWithDismiss, rightclickWithDismiss, leftCallBack, rightCallBack)
        return XPopup.Builder(context)
            .dismissOnBackPressed(dismissOnBackPressed)
            .dismissOnTouchOutside(dismissOnTouchOutside)
            .hasStatusBar(true)
            .setPopupCallback(object : XPopupCallback {
                // All callbacks here are empty except onBackPressed, which returns false.
                override fun beforeShow(basePopupView: BasePopupView?) {
                }

                override fun beforeDismiss(basePopupView: BasePopupView?) {
                }

                override fun onDrag(basePopupView: BasePopupView?, value: Int, percent: Float, upOrLeft: Boolean) {
                }

                override fun onBackPressed(basePopupView: BasePopupView?): Boolean {
                    return false
                }

                override fun onCreated(basePopupView: BasePopupView?) {
                }

                override fun onShow(basePopupView: BasePopupView?) {
                }

                override fun onKeyBoardStateChanged(basePopupView: BasePopupView?, height: Int) {
                }

                override fun onDismiss(basePopupView: BasePopupView?) {
                }

                override fun onClickOutside(basePopupView: BasePopupView?) {
                }
            })
            .asCustom(dialog)
    }


    /**
     * The constructor values are read only in getImplLayoutId and onCreate, so changing them after
     * the dialog is created has no effect on what is displayed.
     */
    class CommonConfirmDialog(
            context: Context, var title: String = "", var msg: String, var msgGravity: Int, var leftText: String, var rightText: String, var leftclickWithDismiss: Boolean = true, var rightclickWithDismiss: Boolean = true, var leftCallBack: (() -> Unit)?, var rightCallBack: (() -> Unit)?
    ) : CenterPopupView(context) {
        /**
         * Both layouts must declare the same view ids, because onCreate looks up the ids of
         * common_confirm_dialog_2 in either one.
         */
        override fun getImplLayoutId(): Int {
            // For example, title "" selects common_confirm_dialog, while title "Delete?" selects
            // common_confirm_dialog_2.
            return if (TextUtils.isEmpty(title)) {
                R.layout.common_confirm_dialog
            } else {
                R.layout.common_confirm_dialog_2
            }
        }

        override fun onCreate() {
            super.onCreate()
            val tv_title = findViewById<TextView>(R.id.tv_title)
            val tv_msg = findViewById<TextView>(R.id.tv_msg)
            val layout_operate = findViewById<View>(R.id.layout_operate)
            val tv_left = findViewById<TextView>(R.id.tv_left)
            val tv_line = findViewById<View>(R.id.tv_line)
            val tv_right = findViewById<TextView>(R.id.tv_right)
            if (TextUtils.isEmpty(title)) {
                tv_title.visibility = View.GONE
            } else {
                tv_title.visibility = View.VISIBLE
                tv_title.text = title
            }
            tv_msg.text = msg
            tv_msg.gravity = msgGravity
            // For example, left "Cancel" with right "" shows only the left button with no divider.
            // The divider appears only when both labels are non-empty, and the whole row is hidden
            // when both are empty.
            if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
                layout_operate.visibility = View.GONE
            } else if (TextUtils.isEmpty(leftText)) {
                layout_operate.visibility = View.VISIBLE
                tv_left.visibility = View.GONE
                tv_line.visibility = View.GONE
                tv_right.visibility = View.VISIBLE
            } else if (TextUtils.isEmpty(rightText)) {
                layout_operate.visibility = View.VISIBLE
                tv_left.visibility = View.VISIBLE
                tv_line.visibility = View.GONE
                tv_right.visibility = View.GONE
            } else {
                layout_operate.visibility = View.VISIBLE
                tv_left.visibility = View.VISIBLE
                tv_line.visibility = View.VISIBLE
                tv_right.visibility = View.VISIBLE
            }
            // The text is set even on hidden buttons, which has no visible effect.
            tv_left.text = leftText
            tv_right.text = rightText
            // The callback runs before dismiss(), so it still sees the dialog open. clickWithThrottle
            // limits rapid repeated taps.
            tv_left.clickWithThrottle {
                leftCallBack?.invoke()
                if (leftclickWithDismiss) {
                    dismiss()
                }
            }
            tv_right.clickWithThrottle {
                rightCallBack?.invoke()
                if (rightclickWithDismiss) {
                    dismiss()
                }
            }
        }
    }
}
