/*
 * Clickable text span drawn in a fixed colour with no underline, forwarding each click to the
 * supplied callback.
 */
package com.prinetra.common_work.kExt

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class URLSpanNoUnderline
(var color: Int, var clickCallBack: () -> Unit) :
        ClickableSpan() {
    override fun onClick(view: View) {
        clickCallBack.invoke()
    }

    override fun updateDrawState(drawState: TextPaint) {
        // Runs first so the colour and underline settings below replace its defaults.
        super.updateDrawState(drawState)
        drawState.color = color
        drawState.isUnderlineText = false//设置无下划线
    }
}
