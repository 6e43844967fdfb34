/*
 * Builds the service-agreement and privacy-consent popup on XPopup and returns it unshown, so the
 * caller decides when to show it. createDialog wraps a CommonConfirmDialog, whose onCreate fills
 * its layout, sets up the two buttons and puts a styled, clickable consent sentence into the
 * content TextView. Taps on the user agreement, privacy policy and children's privacy policy are
 * passed back as codes 1, 2 and 3 through agreementListener. The carrier terms link is handled
 * inside the dialog by opening AgreementWebActivity.
 */
package com.prinetra.yyxyparents.ui.pop

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.share.util.CarrierUtils
import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.ui.activity.AgreementWebActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.mob.MobSDK

class PrivacyProtocolWarnDialogBuilder {
    /**
     * Any callback may be null, in which case that tap only dismisses the dialog or, for a link,
     * does nothing.
     */
    fun createDialog(
        context: Context,
        agreementListener: ((type: Int) -> Unit)?,
        leftCallBack: (() -> Unit)?,
        rightCallBack: (() -> Unit)?
    ): BasePopupView {
        val dialog = CommonConfirmDialog(context, agreementListener, leftCallBack, rightCallBack)
        // With outside touch and back press both disabled, only the disagree and agree buttons can
        // close the popup.
        return XPopup.Builder(context)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .hasStatusBar(false)
            .isViewMode(false)
            .setPopupCallback(NoOpPopupListener())
            .asCustom(dialog)
    }

    /**
     * The callbacks are held as public vals so that the click handlers and the spans built in
     * buildSpanString can reach them after construction.
     */
    internal class CommonConfirmDialog constructor(
        context: Context,
        val agreementListener: ((type: Int) -> Unit)?,
        val leftCallBack: (() -> Unit)?,
        val rightCallBack: (() -> Unit)?
    ) : CenterPopupView(context) {
        /**
         * The views looked up here must exist in R.layout.dialog_privacy_agreement, which
         * getImplLayoutId supplies.
         */
        override fun onCreate() {
            super.onCreate()
            findViewById<TextView>(R.id.dialog_title).text = "服务协议及隐私保护"
            findViewById<TextView>(R.id.dialog_pri_content).apply {
                // Makes the pressed-link highlight transparent, so tapping a clause shows no
                // background flash.
                highlightColor = ContextCompat.getColor(this@CommonConfirmDialog.context, R.color.transparent)
                // Without LinkMovementMethod the ClickableSpans set by buildSpanString would never
                // receive clicks.
                movementMethod = LinkMovementMethod.getInstance()
                text = buildSpanString()
            }
            // The callback runs before dismiss, so it executes while the popup is still attached.
            findViewById<TextView>(R.id.dialog_pri_disagree).clickWithThrottle {
                leftCallBack?.invoke()
                dismiss()
            }
            findViewById<TextView>(R.id.dialog_pri_agree).clickWithThrottle {
                rightCallBack?.invoke()
                dismiss()
            }
        }

        /**
         * 返回用户协议与隐私协议的格式数据
         */
        fun buildSpanString(): SpannableString {
            // The carrier title is inserted between the fixed prefix and the three app clauses, so
            // it shifts every later index.
            var carrierTermsTitle = ""
            var carrierTermsUrl: String? = null
            val mPrivacyText: String
            // Carrier type 1, 2 or 3 picks the carrier's terms title and URL; any other value
            // leaves carrierTermsTitle empty and carrierTermsUrl null.
            if (CarrierUtils.getCarrierType() == 1) {
                //中国移动
                carrierTermsUrl = "https://wap.cmpassport.com/resources/html/contract.html"
                carrierTermsTitle = "《中国移动认证服务条款》"
            } else if (CarrierUtils.getCarrierType() == 2) {
                //中国联通
                carrierTermsUrl = "https://ms.zzx9.cn/html/oauth/protocol2.html"
                carrierTermsTitle = "《中国联通认证服务条款》"
            } else if (CarrierUtils.getCarrierType() == 3) {
                //中国电信
                carrierTermsUrl =
                    "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl="
                carrierTermsTitle = "《中国电信认证服务条款》"
            }

            //拼接整个字符串
            mPrivacyText =
                "为了更好的保障您的合法权益，请阅读并同意以下协议" + carrierTermsTitle + "《用户协议》《隐私政策》《儿童隐私政策》，同意后将自动登录"
            // Grey base colour for the whole sentence, read through MobSDK's context rather than
            // the dialog's.
            val color = MobSDK.getContext().resources.getColor(R.color.color_8A9199)
            val highlightColor = Color.parseColor("#219EFF")
            val mSpanStr = SpannableString(mPrivacyText)
            //整体文字颜色
            var startIndex = mPrivacyText.indexOf(carrierTermsTitle)
            // This full-length span is added before the blue spans, so for the link ranges the
            // blue ones are applied after it.
            mSpanStr.setSpan(
                ForegroundColorSpan(color),
                0,
                mPrivacyText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //设置点击
            mSpanStr.setSpan(
                AgreementLinkSpan(carrierTermsUrl, this),
                startIndex,
                startIndex + carrierTermsTitle.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //设置颜色
            mSpanStr.setSpan(
                ForegroundColorSpan(highlightColor),
                startIndex,
                startIndex + carrierTermsTitle.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //修改 【用户协议】
            var mImspPrivacyClause = "《用户协议》"
            // The clause is a non-empty literal, so this branch always runs; only the index lookup
            // and the callback code change between the three blocks.
            if (!TextUtils.isEmpty(mImspPrivacyClause)) {
                // 《用户协议》 occurs once in the sentence, so indexOf gives its only position.
                startIndex = mPrivacyText.indexOf(mImspPrivacyClause)
                mSpanStr.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            agreementListener?.invoke(1)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false //删除下划线
                        }
                    },
                    startIndex,
                    startIndex + mImspPrivacyClause.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                //设置颜色
                mSpanStr.setSpan(
                    ForegroundColorSpan(highlightColor),
                    startIndex,
                    startIndex + mImspPrivacyClause.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            //修改 【隐私政策】
            mImspPrivacyClause = "《隐私政策》"
            if (!TextUtils.isEmpty(mImspPrivacyClause)) {
                // 《儿童隐私政策》 contains 隐私政策》 but not 《隐私政策》, because 童 sits before it rather than 《,
                // so lastIndexOf matches only the standalone privacy clause.
                startIndex = mPrivacyText.lastIndexOf(mImspPrivacyClause)
                mSpanStr.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            agreementListener?.invoke(2)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false //删除下划线
                        }
                    },
                    startIndex,
                    startIndex + mImspPrivacyClause.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                //设置颜色
                mSpanStr.setSpan(
                    ForegroundColorSpan(highlightColor),
                    startIndex,
                    startIndex + mImspPrivacyClause.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            //修改 【儿童隐私政策】
            mImspPrivacyClause = "《儿童隐私政策》"
            if (!TextUtils.isEmpty(mImspPrivacyClause)) {
                // The children's clause sits at the end of the sentence, just before the closing
                // phrase about automatic login, and it occurs only once.
                startIndex = mPrivacyText.lastIndexOf(mImspPrivacyClause)
                mSpanStr.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            agreementListener?.invoke(3)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false //删除下划线
                        }
                    },
                    startIndex,
                    startIndex + mImspPrivacyClause.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                //设置颜色
                mSpanStr.setSpan(
                    ForegroundColorSpan(highlightColor),
                    startIndex,
                    startIndex + mImspPrivacyClause.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return mSpanStr
        }

        /**
         * CenterPopupView inflates this layout before onCreate, which is why onCreate's
         * findViewById calls can find their views.
         */
        override fun getImplLayoutId(): Int {
            return R.layout.dialog_privacy_agreement
        }

        /**
         * 跳转网页隐私协议
         */
        internal inner class AgreementLinkSpan constructor(
            private val url: String?,
            private val dialog: CommonConfirmDialog
        ) : ClickableSpan() {
            override fun onClick(widget: View) {
                LogUtilHt.d("用户协议弹窗--跳转url：$url")
                // A null carrier URL is passed on as an empty string rather than skipping the
                // call.
                AgreementWebActivity.open(dialog.context, url ?: "")
            }

            override fun updateDrawState(ds: TextPaint) {
                // Only the underline is turned off; the link colour comes from the separate
                // ForegroundColorSpan over the same range.
                ds.isUnderlineText = false //删除下划线
            }

        }
    }


    /**
     * Implements every XPopupCallback hook as a no-op, so a caller can pass it where a callback is
     * required.
     */
    class EmptyPopupListener : XPopupCallback {
        override fun onCreated(view: BasePopupView) {

        }

        override fun beforeShow(view: BasePopupView) {

        }

        override fun onShow(view: BasePopupView) {

        }

        override fun onDismiss(view: BasePopupView) {

        }

        override fun beforeDismiss(view: BasePopupView) {

        }

        /**
         * Returning false leaves the back press unhandled here, so the popup's own back-press
         * setting decides what happens.
         */
        override fun onBackPressed(view: BasePopupView): Boolean {
            return false
        }

        override fun onDrag(view: BasePopupView, value: Int, percent: Float, upOrLeft: Boolean) {

        }

        override fun onClickOutside(view: BasePopupView) {

        }

        override fun onKeyBoardStateChanged(view: BasePopupView, height: Int) {

        }

    }
}
