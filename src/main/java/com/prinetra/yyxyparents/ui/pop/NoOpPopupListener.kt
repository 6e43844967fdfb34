/*
 * Implements every XPopupCallback method with an empty body, so it can be passed wherever a popup
 * callback is required without reacting to any popup event.
 */
package com.prinetra.yyxyparents.ui.pop

import com.lxj.xpopup.core.BasePopupView

import com.lxj.xpopup.interfaces.XPopupCallback

class NoOpPopupListener : XPopupCallback {
    override fun beforeDismiss(view: BasePopupView?) {
    }

    override fun beforeShow(view: BasePopupView?) {
    }

    /**
     * Returns false, so the back press is not reported as handled here.
     */
    override fun onBackPressed(view: BasePopupView?): Boolean {
        return false
    }

    override fun onClickOutside(view: BasePopupView?) {
    }
    override fun onCreated(view: BasePopupView?) {
    }
    override fun onDismiss(view: BasePopupView?) {
    }

    override fun onDrag(view: BasePopupView?, value: Int, percent: Float, upOrLeft: Boolean) {
    }

    override fun onKeyBoardStateChanged(view: BasePopupView?, height: Int) {
    }

    override fun onShow(view: BasePopupView?) {
    }

}
