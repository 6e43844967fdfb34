/*
 * Builds a centered agreement popup whose body holds three tappable document titles and whose two
 * buttons report disagree or agree. buildDialog sets up an XPopup builder so the popup cannot be
 * closed by outside taps or back presses, and wraps a CommonConfirmDialog that carries the
 * caller's callbacks. On creation, the dialog fills its layout, installs the text from
 * buildSpanString and wires the buttons. Each title link passes a fixed code to agreementListener,
 * while each button runs leftCallBack or rightCallBack and then dismisses.
 */
package com.prinetra.yyxyparents.ui.pop

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.yyxyparents.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.mob.MobSDK

class PrivacyProtocolWarnDialog {

    /**
     * Every callback may be null; in that case a title tap does nothing and a button only
     * dismisses.
     */
    fun buildDialog(context: Context, rightTxt: String, agreementListener: ((Int) -> Unit)?, leftCallBack: (() -> Unit)?, rightCallBack: (() -> Unit)?): BasePopupView{
        return XPopup.Builder(context)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .hasStatusBar(false)
            .isViewMode(false)
            .setPopupCallback(NoOpPopupListener())
            .asCustom(CommonConfirmDialog(context, rightTxt, agreementListener, leftCallBack, rightCallBack))
    }

    /**
     * agreementListener receives 1 for the user agreement, 2 for the privacy policy and 3 for the
     * children's privacy policy.
     */
    class CommonConfirmDialog(context: Context, private val rightTxt: String, val agreementListener: ((Int) -> Unit)?, val leftCallBack: (() -> Unit)?, val rightCallBack: (() -> Unit)?) :
        CenterPopupView(context) {

        override fun getImplLayoutId(): Int {
            return R.layout.dialog_privacy_agreement
        }

        override fun onCreate() {
            super.onCreate()
            findViewById<TextView>(R.id.dialog_title).text = "服务协议及隐私保护"
            val dialog_pri_content = findViewById<TextView>(R.id.dialog_pri_content)
            // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
            // highlight hides the press background on a tapped link.
            dialog_pri_content.highlightColor = ContextCompat.getColor(context, R.color.transparent)
            dialog_pri_content.movementMethod = LinkMovementMethod.getInstance()
            dialog_pri_content.text = buildSpanString()
            findViewById<TextView>(R.id.dialog_pri_disagree).clickWithThrottle {
                // 不同意
                leftCallBack?.invoke()
                dismiss()
            }
            findViewById<TextView>(R.id.dialog_pri_agree).clickWithThrottle {
                // 同意
                rightCallBack?.invoke()
                dismiss()
            }
            // An empty rightTxt keeps the label defined in the layout.
            if (rightTxt.isNotEmpty()){
                findViewById<TextView>(R.id.dialog_pri_agree).text = rightTxt
            }

            findViewById<TextView>(R.id.dialog_pri_agree).clickWithThrottle {
                // 关闭并确定
                rightCallBack?.invoke()
                dismiss()
            }
        }

        /**
         * 用户协议、隐私政策
         */
        fun buildSpanString(): SpannableString {
            // The titles are located below by searching this string, so a title edited here must
            // also change in its span block; as written, the user agreement spans 24..30, the
            // privacy policy 30..36 and the children's policy 36..44.
            var contentStr = "为了更好的保障您的合法权益，请阅读并同意以下协议" + "《用户协议》" + "《隐私政策》" + "《儿童隐私政策》" + "，同意后将自动登录"

            // The base text color is read through MobSDK.getContext(), so that SDK must already
            // hold a context when this runs.
            val defaultColor = MobSDK.getContext().resources.getColor(R.color.color_8A9199)
            val linkColor = Color.parseColor("#219EFF")

            val spannableStr = SpannableString(contentStr)

            //1.普通文字设置
            spannableStr.setSpan(ForegroundColorSpan(defaultColor), 0, contentStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            //2.用户协议
            if (!TextUtils.isEmpty("《用户协议》")) {
                // If the title were missing, indexOf would give -1, and setSpan rejects a negative
                // start with an IndexOutOfBoundsException.
                val agreementStart = contentStr.indexOf("《用户协议》")
                val userAgreementSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        agreementListener?.invoke(1)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Skipping super drops both the underline and ClickableSpan's default link
                        // color, so the title color comes only from the separate
                        // ForegroundColorSpan.
                        ds.isUnderlineText = false
                    }
                }
                spannableStr.setSpan(
                    userAgreementSpan,
                    agreementStart,
                    agreementStart + "《用户协议》".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStr.setSpan(
                    ForegroundColorSpan(linkColor),
                    agreementStart,
                    agreementStart + "《用户协议》".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            //3.用户隐私
            if (!TextUtils.isEmpty("《隐私政策》")) {
                // lastIndexOf still finds the standalone title, because 《儿童隐私政策》 contains 隐私政策》
                // but not 《隐私政策》, since 儿童 sits between the bracket and the words.
                val privacyStart = contentStr.lastIndexOf("《隐私政策》")
                val privacySpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        agreementListener?.invoke(2)

                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }
                spannableStr.setSpan(
                    privacySpan,
                    privacyStart,
                    privacyStart + "《隐私政策》".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStr.setSpan(
                    ForegroundColorSpan(linkColor),
                    privacyStart,
                    privacyStart + "《隐私政策》".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            //4.儿童隐私
            if (!TextUtils.isEmpty("《儿童隐私政策》")) {
                // This privacyStart is a separate local that exists only inside this block.
                val privacyStart = contentStr.lastIndexOf("《儿童隐私政策》")
                val privacySpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        agreementListener?.invoke(3)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }
                spannableStr.setSpan(
                    privacySpan,
                    privacyStart,
                    privacyStart + "《儿童隐私政策》".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStr.setSpan(
                    ForegroundColorSpan(linkColor),
                    privacyStart,
                    privacyStart + "《儿童隐私政策》".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannableStr
        }
    }

}
