/*
 * Builds a modal privacy-agreement popup with XPopup. build wraps a CommonConfirmDialog in an
 * XPopup builder that turns off the shadow background, outside-touch dismissal and back-press
 * dismissal, so the two buttons are the only way to close it. When XPopup creates the popup,
 * onCreate fills the layout's title and content TextViews. buildSpanString makes six document
 * names in the notice clickable and colored, and each one reports its own integer code through
 * agreementListener. MyLineHeightSpan raises short lines of the notice to a minimum pixel height.
 */
package com.prinetra.common_work.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prinetra.common_work.R
import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.common_work.utils.LogUtilHt
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.XPopupCallback

class PrivacyProtocolDialogBuilder {
    /**
     * Returns the configured popup without showing it, so the caller still has to call show() on
     * the result. The three lambdas are handed unchanged to CommonConfirmDialog, and a null lambda
     * only means that tap does nothing beyond dismissing.
     */
    fun build(context: Context,
              agreementListener: ((type: Int) -> Unit)? = null,
              leftCallBack: (() -> Unit)? = null,
              rightCallBack: (() -> Unit)? = null): BasePopupView {
        val dialog = CommonConfirmDialog(context, agreementListener, leftCallBack, rightCallBack)
        return XPopup.Builder(context)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .hasStatusBar(false)
            .isViewMode(false)
            .setPopupCallback(object : XPopupCallback {
                override fun beforeDismiss(popupView: BasePopupView) { }

                override fun beforeShow(popupView: BasePopupView) { }

                override fun onShow(popupView: BasePopupView) { }

                override fun onClickOutside(popupView: BasePopupView) { }

                override fun onCreated(popupView: BasePopupView) { }

                override fun onBackPressed(popupView: BasePopupView): Boolean = false

                override fun onDrag(popupView: BasePopupView, value: Int, percent: Float, isRight: Boolean) { }

                override fun onDismiss(popupView: BasePopupView) { }

                override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) { }

            })
            .asCustom(dialog)
    }

    /**
     * The lambdas are vars, so they can be swapped after construction. They are read only when a
     * link or button is tapped.
     */
    class CommonConfirmDialog(
        context: Context,
        var agreementListener: ((type: Int) -> Unit)? = null,
        var leftCallBack: (() -> Unit)?,
        var rightCallBack: (() -> Unit)?
    ) : CenterPopupView(context) {

        /**
         * This layout must contain the dialog_title, dialog_pri_content, dialog_pri_disagree and
         * dialog_pri_agree views, because onCreate looks each one up by id.
         */
        override fun getImplLayoutId(): Int {
            return R.layout.dialog_privacy_agreement
        }

        /**
         * Each document name appears twice in spanText. Names found with indexOf get codes 1, 2
         * and 21, and names found with lastIndexOf get codes 3, 4 and 41. A name must occur in
         * spanText for this to work, because indexOf returns -1 otherwise and setSpan would get a
         * negative start. If a name appears only once, both lookups mark the same range.
         */
        fun buildSpanString(): SpannableString {
            val userProtocolStr = "《用户协议》"
            val privacyStr = "《隐私政策》"
            val privacyStr3 = "《儿童隐私政策》"
            // privacyStr5 and privacyStr6 equal privacyStr and privacyStr3. They are separate so
            // the second, lastIndexOf-based spans can be edited on their own.
            val privacyStr5 = "《隐私政策》"
            val privacyStr6 = "《儿童隐私政策》"

            // The first group of names is joined with no separator, and the closing group is
            // joined with 、. "《隐私政策》" does not occur inside "《儿童隐私政策》", because the opening
            // bracket there is followed by other characters, so the lookups for the two names
            // cannot hit each other's text.
            val spanText = "我们依据国家最新法规要求，更新了${userProtocolStr}${privacyStr}${privacyStr3}" +
                    "，本次更新的内容主要包括：完善个人信息收集情况说明，补充第三方 SDK清单和设备权限清单等。\n" +
                    "本服务需联网，调用存储、电话（设备信息）权限，获取设备、网络、账号、已安装应用列表和应用、语音信息以及您主动上传的数据，用于提供考勤、通知、作业等校园服务。\n" +
                    "为保护您的个人信息，特向您通知并申请明确授权。请您充分阅读并理解，点击同意表示您同意上述内容及" +
                    "${userProtocolStr}、${privacyStr}、${privacyStr3}"

            val spannableString = SpannableString(spanText)
            val colorPrimary = Color.parseColor("#219EFF")
            //协议
            if (!TextUtils.isEmpty(userProtocolStr)) {
                // indexOf finds the first occurrence, the one in the opening sentence.
                val privacy1Index = spanText.indexOf(userProtocolStr)
                LogUtilHt.d("privacy1Index-$privacy1Index")
                //协议点击事件
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            agreementListener?.invoke(1)
                        }

                        // Overriding without calling super skips ClickableSpan's default link
                        // color and underline. The color comes only from the ForegroundColorSpan
                        // set on the same range.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    },
                    privacy1Index,
                    privacy1Index + userProtocolStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The ForegroundColorSpan covers exactly the same start and end as the
                // ClickableSpan, so the colored text and the tappable area match.
                spannableString.setSpan(
                    ForegroundColorSpan(colorPrimary),
                    privacy1Index,
                    privacy1Index + userProtocolStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            //隐私政策
            if (!TextUtils.isEmpty(privacyStr)) {
                val privacy2Index = spanText.indexOf(privacyStr)
                LogUtilHt.d("privacy2Index-$privacy2Index")
                //协议点击事件
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            agreementListener?.invoke(2)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    },
                    privacy2Index,
                    privacy2Index + privacyStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(colorPrimary),
                    privacy2Index,
                    privacy2Index + privacyStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            //儿童隐私政策
            if (!TextUtils.isEmpty(privacyStr3)) {
                // This block reuses the name privacy2Index for the children's policy range, and
                // its clicks report code 21.
                val privacy2Index = spanText.indexOf(privacyStr3)
                LogUtilHt.d("privacy2Index-$privacy2Index")
                //协议点击事件
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            agreementListener?.invoke(21)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    },
                    privacy2Index,
                    privacy2Index + privacyStr3.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(colorPrimary),
                    privacy2Index,
                    privacy2Index + privacyStr3.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            //协议
            if (!TextUtils.isEmpty(userProtocolStr)) {
                // lastIndexOf picks the closing occurrence at the end of the text, so its link
                // reports 3 instead of 1.
                val privacy3Index = spanText.lastIndexOf(userProtocolStr)
                LogUtilHt.d("privacy3Index-$privacy3Index")
                //协议点击事件
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            agreementListener?.invoke(3)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    },
                    privacy3Index,
                    privacy3Index + userProtocolStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(colorPrimary),
                    privacy3Index,
                    privacy3Index + userProtocolStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            //隐私政策
            if (!TextUtils.isEmpty(privacyStr5)) {
                // This is the closing occurrence of the privacy policy name, and it reports code
                // 4.
                val privacy4Index = spanText.lastIndexOf(privacyStr5)
                LogUtilHt.d("privacy4Index-$privacy4Index")
                //协议点击事件
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            agreementListener?.invoke(4)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    },
                    privacy4Index,
                    privacy4Index + privacyStr5.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(colorPrimary),
                    privacy4Index,
                    privacy4Index + privacyStr5.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            //儿童隐私政策
            if (!TextUtils.isEmpty(privacyStr6)) {
                // This is the closing occurrence of the children's policy name, and it reports
                // code 41.
                val privacy4Index = spanText.lastIndexOf(privacyStr6)
                LogUtilHt.d("privacy4Index-$privacy4Index")
                //协议点击事件
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            agreementListener?.invoke(41)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    },
                    privacy4Index,
                    privacy4Index + privacyStr6.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(colorPrimary),
                    privacy4Index,
                    privacy4Index + privacyStr6.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // The span starts at 0 and ends at spanText.length - 1, so every line the notice wraps
            // into is at least 70 pixels tall.
            spannableString.setSpan(MyLineHeightSpan(70), 0, spanText.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            return spannableString
        }

        override fun onCreate() {
            super.onCreate()
            val mTitle = findViewById<TextView>(R.id.dialog_title)
            mTitle.text = "用户协议和隐私政策"

            val privacyTv = findViewById<TextView>(R.id.dialog_pri_content)
            // LinkMovementMethod highlights a tapped span with highlightColor. A transparent color
            // hides that flash.
            privacyTv.highlightColor = ContextCompat.getColor(context, R.color.transparent)
            // Without a movement method, the ClickableSpans would draw but never receive taps.
            privacyTv.movementMethod = LinkMovementMethod.getInstance()
            // The span string is built after the movement method is set. The ClickableSpans
            // capture this dialog, so the current agreementListener is read at tap time.
            privacyTv.text = buildSpanString()

            // The callback runs before dismiss(), so the caller reacts while the popup is still
            // attached.
            findViewById<TextView>(R.id.dialog_pri_disagree).findViewById<TextView>(R.id.dialog_pri_disagree).clickWithThrottle {
                leftCallBack?.invoke()
                dismiss()
            }

            // The agree button works like the disagree button but calls rightCallBack.
            findViewById<TextView>(R.id.dialog_pri_agree).clickWithThrottle {
                rightCallBack?.invoke()
                dismiss()
            }
        }
    }

    /**
     * lineHeight is a minimum target height in pixels, because FontMetricsInt values are pixels.
     */
    class MyLineHeightSpan(private val lineHeight: Int) : LineHeightSpan {
        /**
         * The lineHeight parameter hides the field, so the body reads the requested height through
         * this.lineHeight.
         */
        override fun chooseHeight(
            text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt
        ) {
            // ascent is negative, so the line's natural height is descent minus ascent. For
            // example, with ascent -30 and descent 8, originHeight is 38.
            val originHeight = fm.descent - fm.ascent

            // Only stretch lines that are shorter than the requested height
            val specifyHeight = if (originHeight < this.lineHeight) {
                this.lineHeight
            } else {
                // Lines that are already as tall as the target or taller keep their metrics
                // unchanged.
                return
            }

            // Only descent moves, so all added space goes below the baseline. Continuing the
            // example with a target of 70, descent becomes -30 + 70 = 40.
            fm.descent = fm.ascent + specifyHeight
        }
    }
}
