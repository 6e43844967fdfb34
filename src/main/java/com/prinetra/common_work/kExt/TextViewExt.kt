package com.prinetra.common_work.kExt

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

/* 设置文字变色的另一种方法 */
object TextViewExt {
    /**
     * @param alltext
     *  字符串文字
     *
     * @param needColorText
     * 要标记颜色的字符串文字
     */
    @Throws(Exception::class)
    fun javaSomeTextColor(alltext: String, needColorText: String, color: Int): SpannableString {
        val signReminderMsgSpannable = SpannableString(alltext)
        // Only the first occurrence of needColorText is colored.
        var index = alltext.indexOf(needColorText)
        // A missing substring throws instead of returning plain text, so callers must catch
        // Exception.
        if (index == -1) {
            throw Exception("字符串里不包含要标记颜色的字符串")
        }

        signReminderMsgSpannable.setSpan(
            ForegroundColorSpan(color),
            // （要显示的范围）
            index,
            index + needColorText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return signReminderMsgSpannable
    }


    /**
     * Java和Kotlin混编在设置一段文字的变色
     */
    fun javaToKt_setColorText(strs: String, color: Int, start: Int, end: Int): SpannableStringBuilder {
        val signReminderMsgSpannable = SpannableStringBuilder(strs)
        // start and end are character offsets into strs with end exclusive; out-of-range values
        // make setSpan throw.
        signReminderMsgSpannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return signReminderMsgSpannable
    }
}
