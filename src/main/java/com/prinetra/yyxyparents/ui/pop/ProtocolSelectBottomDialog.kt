/*
 * Shows a bottom popup with the agreement text, makes each agreement title inside it a tappable
 * link, and reports acceptance to the caller. The companion show builds the popup through XPopup
 * and keeps the open instance in a static field, so a second call does nothing while one is
 * visible; onDismiss clears that field. In onCreate, buildMessage supplies the text,
 * buildSpanString adds color, link and paragraph-spacing spans, and the scroll area is capped once
 * it has been laid out.
 */
package com.prinetra.yyxyparents.ui.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.ui.activity.AgreementWebActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupCallback

class ProtocolSelectBottomDialog(
    context: Context,
    private val operatorPrivacyName: String,
    private val operatorPrivacyUrl: String,
    private val onAgree: () -> Unit,
) : BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        var legalTextView = findViewById<TextView>(R.id.dialog_pri_content)
        // A transparent highlight hides the background that is otherwise drawn behind a link span
        // while it is pressed.
        legalTextView.setHighlightColor(ContextCompat.getColor(context, R.color.transparent))
        // Without LinkMovementMethod, touches never reach the AgreementClickSpan instances, so the
        // links would not open.
        legalTextView.movementMethod = LinkMovementMethod.getInstance()
        legalTextView.setLineSpacing(resources.getDimension(R.dimen.dimen_8), 1f)
        legalTextView.text = buildSpanString()

        // 限制 ScrollView 的最大高度，使其不超过弹窗可用高度
        val scrollView = findViewById<ScrollView>(R.id.dialog_content_scroll)
        // The cap starts at 85% of the screen height and then loses the vertical padding, the
        // title and the button rows. For example, a 2000-pixel-tall screen starts from 1700 before
        // those subtractions.
        val maxScreenHeight = (resources.displayMetrics.heightPixels * 0.85f).toInt()
        val paddingVertical = resources.getDimensionPixelSize(R.dimen.dimen_30) * 2
        val titleHeight = resources.getDimensionPixelSize(R.dimen.dimen_80)
        val buttonHeight = resources.getDimensionPixelSize(R.dimen.dimen_54)
        val maxScrollHeight = maxScreenHeight - paddingVertical - titleHeight - buttonHeight
        // Posting waits until layout has run, so scrollView.height holds the measured height. The
        // height is only ever lowered to the cap and never raised.
        scrollView.post {
            val scrollLp = scrollView.layoutParams
            if (scrollView.height > maxScrollHeight) {
                scrollLp.height = maxScrollHeight
                scrollView.layoutParams = scrollLp
            }
        }

        var disagreeView = findViewById<TextView>(R.id.dialog_pri_disagree)
        // Declining only closes the popup; onAgree is not called.
        disagreeView.clickWithThrottle {
            dismiss()
        }

        var agreeView = findViewById<TextView>(R.id.dialog_pri_agree)
        agreeView.clickWithThrottle {
            // The popup is dismissed first, then the caller's callback runs.
            dismiss()
            onAgree.invoke()
        }
    }

    private fun buildSpanString(): SpannableString {
        var message = buildMessage()
        val span = SpannableString(message)
        val textColor = ContextCompat.getColor(context, R.color.color_1F283E)
        val blueColor = Color.parseColor("#219EFF")
        // The base color spans the whole text, and link spans are later laid over parts of it.
        span.setSpan(
            ForegroundColorSpan(textColor),
            0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The operator link is added only when a name was given, which matches the branch
        // buildMessage chose.
        if (!TextUtils.isEmpty(operatorPrivacyName)) {
            applyLinkSpans(span, message, "《$operatorPrivacyName》", operatorPrivacyUrl, blueColor)
        }
        applyLinkSpans(span, message, "《用户协议》", getAgreementUrl(1), blueColor)
        applyLinkSpans(span, message, "《隐私政策》", getAgreementUrl(2), blueColor)
        // The summary title has no book-title brackets, so the "《隐私政策》" search above never matches
        // inside it.
        applyLinkSpans(span, message, "隐私政策（摘要）", getAgreementUrl(4), blueColor)

        applyParagraphSpacing(span, message, resources.getDimensionPixelSize(R.dimen.dimen_20))

        return span
    }

    /**
     * Every occurrence of keyword gets its own click span and color span, not just the first. In
     * the shown messages, "《用户协议》" and "《隐私政策》" each appear three times. The search resumes at
     * end, so matches never overlap and the loop ends.
     */
    private fun applyLinkSpans(span: SpannableString, message: String, keyword: String, url: String, linkColor: Int) {
        var index = message.indexOf(keyword, 0)
        while (index >= 0) {
            val end = index + keyword.length
            span.setSpan(
                AgreementClickSpan(url, this@ProtocolSelectBottomDialog),
                index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                ForegroundColorSpan(linkColor),
                index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            index = message.indexOf(keyword, end)
        }
    }

    /**
     * Each newline-terminated segment, including its '\n', gets a ParagraphSpacingSpan. The last
     * segment has no trailing newline, so it gets none. With the six-line message, five spans are
     * set.
     */
    private fun applyParagraphSpacing(span: SpannableString, message: String, spacing: Int) {
        var start = 0
        while (start < message.length) {
            val newlineIndex = message.indexOf('\n', start)
            if (newlineIndex < 0) break
            span.setSpan(ParagraphSpacingSpan(spacing), start, newlineIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = newlineIndex + 1
        }
    }

    private fun buildMessage(): String {
        // The two texts differ only in whether the operator agreement title is listed.
        return if (!TextUtils.isEmpty(operatorPrivacyName)) {
            "欢迎您使用拾光喵校园！\n" +
                "我们依据《个人信息保护法》、《未成年人保护法》等法律法规，制定了《$operatorPrivacyName》、《用户协议》、《隐私政策》、隐私政策（摘要）。为更好地保护您的权益、个人信息及学生信息安全，请您仔细阅读并理解上述内容。\n" +
                "我们严格遵循最小必要性原则，仅在使用的必要范围内处理您的个人信息（如姓名、年级班级、联系方式），并依法保护学生相关数据安全。\n" +
                "若您点击\"同意\"，代表您同意《用户协议》和《隐私政策》的相关内容。\n" +
                "若您点击\"不同意\"，您可选择仅浏览模式或退出使用。\n" +
                "进入后，您可在我的-设置页面随时查看《隐私政策》、《用户协议》。"
        } else {
            "欢迎您使用拾光喵校园！\n" +
                "我们依据《个人信息保护法》、《未成年人保护法》等法律法规，制定了《用户协议》、《隐私政策》、隐私政策（摘要）。为更好地保护您的权益、个人信息及学生信息安全，请您仔细阅读并理解上述内容。\n" +
                "我们严格遵循最小必要性原则，仅在使用的必要范围内处理您的个人信息（如姓名、年级班级、联系方式），并依法保护学生相关数据安全。\n" +
                "若您点击\"同意\"，代表您同意《用户协议》和《隐私政策》的相关内容。\n" +
                "若您点击\"不同意\"，您可选择仅浏览模式或退出使用。\n" +
                "进入后，您可在我的-设置页面随时查看《隐私政策》、《用户协议》。"
        }
    }

    private fun getAgreementUrl(type: Int): String {
        // Without a pageUrlBean, the URL is empty, and AgreementClickSpan then ignores taps on
        // that link.
        val pageUrlBean = UserInstance.getInstance().pageUrlBean ?: return ""
        return when (type) {
            1 -> pageUrlBean.userAgreement
            2 -> pageUrlBean.privacyPolicy
            4 -> pageUrlBean.privacyPolicySummary
            else -> pageUrlBean.userAgreement
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_protocol_select_bottom
    }

    private class AgreementClickSpan(private val url: String, private val dialog: ProtocolSelectBottomDialog) : ClickableSpan() {
        override fun onClick(widget: View) {
            // An empty URL turns the tap into a no-op instead of opening an empty page.
            if (!TextUtils.isEmpty(url)) {
                AgreementWebActivity.open(dialog.context, url)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // Because super is not called, the default ClickableSpan link color and underline are
            // skipped, and the color comes from the ForegroundColorSpan.
            ds.isUnderlineText = false
        }
    }

    private class ParagraphSpacingSpan(private val extraSpacing: Int) : LineHeightSpan {
        override fun chooseHeight(
            text: CharSequence,
            start: Int,
            end: Int,
            spanstartv: Int,
            v: Int,
            fm: Paint.FontMetricsInt
        ) {
            // chooseHeight runs for each visual line the span covers. Only the line ending in
            // '\n', the last line of a paragraph, is enlarged, so wrapped lines inside a paragraph
            // keep their normal height. The range check guards end of 0.
            if (end in 1..text.length && text[end - 1] == '\n') {
                // Raising descent and bottom adds the gap below the line, not above it.
                fm.descent += extraSpacing
                fm.bottom += extraSpacing
            }
        }
    }

    companion object {

        /**
         * Holds the popup only while it is shown. The onDismiss callback resets it to null.
         */
        private var currentDialog: BasePopupView? = null

        /**
         * Takes a Runnable so the method can be called from Java, and wraps it into the
         * constructor's lambda.
         */
        fun show(
            context: Context,
            operatorPrivacyName: String,
            operatorPrivacyUrl: String,
            onAgree: Runnable
        ) {
            // Repeated calls while a popup is visible are ignored, which prevents stacked copies.
            if (currentDialog != null && currentDialog!!.isShow) return
            val dialog = ProtocolSelectBottomDialog(
                context,
                operatorPrivacyName,
                operatorPrivacyUrl,
                onAgree = { onAgree.run() }
            )
            currentDialog = XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .hasStatusBar(false)
                .setPopupCallback(object : XPopupCallback {
                    override fun onDismiss(view: BasePopupView?) {
                        currentDialog = null
                    }

                    override fun beforeDismiss(view: BasePopupView?) {}
                    override fun beforeShow(view: BasePopupView?) {}
                    override fun onBackPressed(view: BasePopupView?): Boolean = false
                    override fun onClickOutside(view: BasePopupView?) {}
                    override fun onCreated(view: BasePopupView?) {}
                    override fun onDrag(view: BasePopupView?, value: Int, percent: Float, isDown: Boolean) {}
                    override fun onKeyBoardStateChanged(view: BasePopupView?, height: Int) {}
                    override fun onShow(view: BasePopupView?) {}
                })
                .asCustom(dialog)
                .show()
        }
    }
}
