package com.lxj.xpopup

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class XPopupTest {
    private val steps = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private inner class TextPopup : CenterPopupView(activity) {
        override fun getImplLayoutId() = android.R.layout.simple_list_item_1
        override fun onCreate() {
            steps += "onCreate"
            findViewById<TextView>(android.R.id.text1).text = "popup text"
        }
        override fun onShow() { steps += "onShow" }
        override fun onDismiss() { steps += "onDismiss" }
    }

    private val callback = object : XPopupCallback {
        override fun onCreated(popupView: BasePopupView) { steps += "callback.onCreated" }
        override fun beforeShow(popupView: BasePopupView) { steps += "callback.beforeShow" }
        override fun onShow(popupView: BasePopupView) { steps += "callback.onShow" }
        override fun onDismiss(popupView: BasePopupView) { steps += "callback.onDismiss" }
        override fun beforeDismiss(popupView: BasePopupView) { steps += "callback.beforeDismiss" }
        override fun onBackPressed(popupView: BasePopupView) = false
        override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) {}
        override fun onDrag(popupView: BasePopupView, value: Int, percent: Float, upOrLeft: Boolean) {}
        override fun onClickOutside(popupView: BasePopupView) {}
    }

    @Test
    fun showsItsLayoutInADialogAndBackDismissesInOrder() {
        val popup = XPopup.Builder(activity).setPopupCallback(callback).asCustom(TextPopup()).show()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && popup.isShow)
        assertEquals("popup text", dialog.findViewById<TextView>(android.R.id.text1).text.toString())

        dialog.onBackPressed()
        assertFalse(dialog.isShowing || popup.isShow)
        assertEquals(listOf("onCreate", "callback.onCreated", "callback.beforeShow", "onShow", "callback.onShow",
                "callback.beforeDismiss", "onDismiss", "callback.onDismiss"), steps)
    }

    @Test
    fun backKeepsThePopupWhenDismissOnBackPressedIsOff() {
        val popup = XPopup.Builder(activity).dismissOnBackPressed(false).asCustom(TextPopup()).show()
        ShadowDialog.getLatestDialog().onBackPressed()
        assertTrue(popup.isShow)
        popup.dismiss()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
