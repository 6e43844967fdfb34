/*
 * Builds styled text for TextViews by attaching color, size, bold or click spans to occurrences of
 * a search string. Most helpers wrap the text in a SpannableString, find the first hit with
 * indexOf or every hit with findIndexOfNum, set spans over [start, start + length) with
 * SPAN_EXCLUSIVE_EXCLUSIVE, and assign the result to text. The @Throws variants throw when the
 * target text is missing. The nullable variants treat null as empty and still set the text. The
 * click variants that install LinkMovementMethod are the ones whose spans react to taps on their
 * own.
 */
package com.prinetra.common_work.kExt

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import java.text.DateFormat
import java.util.Date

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
        // Only the first occurrence is colored.
        var index = alltext.indexOf(needColorText)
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
        // The range must satisfy 0 <= start <= end <= strs.length, or setSpan throws
        // IndexOutOfBoundsException.
        val signReminderMsgSpannable = SpannableStringBuilder(strs)
        signReminderMsgSpannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return signReminderMsgSpannable
    }
}


/*函数功能相关*/
//  时间秒转换成时间
fun String.StrSecondToDateString(dateFormat: DateFormat): String {
    return try {
        // Converts seconds to milliseconds the same way as strSecondToDateString: "5" becomes 5000
        // ms, and unparsable text yields "--".
        Date(this.toLong() * 1000).run {
            dateFormat.format(this)
        }
    } catch (e: Exception) {
        "--"
    }

}


//  返回一个装有所有字符串下标的集合
fun String.findIndexOfNum(cha: String): List<Int> {
    // Collects every start index of cha in ascending order. Each search resumes one past the last
    // hit, so overlapping matches are found too: "aaa" with "aa" gives [0, 1], and "abab" with
    // "ab" gives [0, 2]. With no match the list is empty.
    val numList: MutableList<Int> = mutableListOf()
    var indexOf = this.indexOf(cha, 0)
    if (indexOf != -1) {
        numList.add(indexOf)
    }
    while (indexOf != -1) {
        indexOf = this.indexOf(cha, indexOf + 1)
        if (indexOf != -1) numList.add(indexOf)
    }

    return numList
}

@Keep
fun <T> List<T>.isInCludePosition(index: Int) =
        index in 0 until size


/**
 * Same check as isInCludePosition.
 */
@Keep
fun <T> List<T>.listIncludeIndex(index: Int) =
        index in 0 until size


/**
 * Reads the color from app resources; an unknown id throws Resources.NotFoundException.
 */
fun Context.pareseIdToColor(id: Int) = resources.getColor(id)

/**
 * Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and some color names; anything else
 * throws IllegalArgumentException.
 */
fun Context.pareseStrToColor(colorstr: String) = Color.parseColor(colorstr)

fun Context.parseIdToDrawable(id: Int): Drawable = resources.getDrawable(id)
/*绑定相关*/
fun TextView.setColorText(strs: String, color: Int, start: Int, end: Int) {
    // Replaces the TextView's text, and start and end follow the same range rule as
    // javaToKt_setColorText.
    val spannableStringBuilder = SpannableStringBuilder(strs);
    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
    val colorSpan = ForegroundColorSpan(color);
    spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    text = spannableStringBuilder
}


/*
*  textview 对部分文字修改字体大小
* */
@Throws(Exception::class)
fun TextView.setSomeTextBigger(
        tipsText: String,
        needBiggerText: String,
        size: Int
) {


    //needBiggerText 要改变字体大小的文字
    //size 要改变成的字体大小 （px）
    val alltext = tipsText + needBiggerText

    val msp = SpannableString(alltext)

    //检验是否有需要放大的地方
    when {
        // With an empty needBiggerText no span is built and text is not assigned, so the TextView
        // keeps whatever it showed before.
        needBiggerText.isEmpty() -> {

        }
        else -> {
            // findIndexOfNum finds overlapping matches, so the appended copy at tipsText.length is
            // always in the list. Taking the first index at or past that length skips any copies
            // inside tipsText. Example: tipsText "共10元" and needBiggerText "10" give alltext
            // "共10元10" and indices [1, 4]; the length is 4, so index 4 is enlarged.
            val indexlist = alltext
                    .findIndexOfNum(needBiggerText)
            val tipTextSize = tipsText.length
            val startIndex = indexlist.firstOrNull { it >= tipTextSize }
            // The appended copy always matches, so startIndex is never null here in practice; the -1 check
            // never holds because findIndexOfNum never returns -1.
            if (startIndex == null || startIndex == -1) {
                throw Exception("字符串里不包含要加粗的字符串")
            } else {
                msp.setSpan(
                        //设置字体大小
                        AbsoluteSizeSpan(size),
                        startIndex,
                        startIndex + needBiggerText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                this.text = msp
            }


        }
    }

}


/*
*  textview 对部分文字加粗，修改颜色，修改字体大小
* */
@Throws(Exception::class)
fun TextView.setSomeTextBold(
        alltext: String,
        needBoldText: String,
        color: Int,
        size: Int
) {

    val msp = SpannableString(alltext)
    // Only the first occurrence is styled, and all three spans share one range, so size, bold and
    // color apply together.
    val startIndex = alltext.indexOf(needBoldText, 0)

    //检验是否有需要加粗的地方
    if (startIndex == -1) {
        throw Exception("字符串里不包含要加粗的字符串")
    } else {
        msp.setSpan(
                //设置字体大小
                AbsoluteSizeSpan(size),
                startIndex,
                startIndex + needBoldText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        msp.setSpan(
                StyleSpan(Typeface.BOLD), //加粗
                startIndex, startIndex + needBoldText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ); //起始-结束位置
        //修改颜色
        msp.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                startIndex + needBoldText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        this.text = msp
    }

}


/*
*  textview 对部分文字 修改颜色并加粗
* */
fun TextView.setSomeTextBold2(
        alltext: String?,
        needBoldText: String?,
        color: Int
) {
    // Null text becomes empty, so the TextView is always assigned, unstyled when there is nothing
    // to match.
    val mall = alltext ?: ""
    val msp = SpannableString(mall)
    //检验是否有需要加粗的地方
    if (!TextUtils.isEmpty(needBoldText)) {
        // Every occurrence, overlapping ones included, gets color and bold: "a-a" with "a" styles
        // indices 0 and 2.
        val indexList = mall.findIndexOfNum(needBoldText!!)
        if (indexList.isNotEmpty()) {
            indexList.forEach {
                if (it != -1) {
                    //修改颜色并加粗
                    msp.setSpan(
                            ForegroundColorSpan(color),
                            it,
                            it + needBoldText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    msp.setSpan(
                            StyleSpan(Typeface.BOLD),
                            it,
                            it + needBoldText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }
    this.text = msp
}


/*
*  textview 对部分文字 修改颜色
* */
fun TextView.setSomeTextColor(
        alltext: String?,
        needBoldText: String?,
        color: Int
) {

    val mall = alltext ?: ""
    val msp = SpannableString(mall)
    //检验是否有需要修改颜色的地方
    if (!TextUtils.isEmpty(needBoldText)) {

        // Unlike setSomeTextBold2, only the first occurrence is colored, and a missing match is
        // not an error.
        val startIndex = mall.indexOf(needBoldText!!, 0)
        if (startIndex != -1) {
            //修改颜色
            msp.setSpan(
                    ForegroundColorSpan(color),
                    startIndex,
                    startIndex + needBoldText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }


    this.text = msp
}

//修改某些字符串的颜色并添加点击事件
@Throws(Exception::class)
fun TextView.setSomeTextColorWithClick(
        alltext: String,
        needColorText: String,
        color: Int,
        clickCallBack: () -> Unit

) {
    val msp = SpannableString(alltext)
    // Only the first occurrence gets color and the click span.
    val startIndex = alltext.indexOf(needColorText, 0)

    if (startIndex == -1) {
        throw Exception("字符串里不包含要标记颜色的字符串")
    } else {
        //加颜色
        msp.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                startIndex + needColorText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //加点击事件
        msp.setSpan(
                object : ClickableSpan() {

                    // Runs the caller's lambda. A ClickableSpan only gets taps when the TextView
                    // has a movement method such as LinkMovementMethod, which this function does
                    // not set, so the caller must set one.
                    override fun onClick(widget: View) {
                        clickCallBack.invoke()
                    }

                },
                startIndex,
                startIndex + needColorText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        this.text = msp
    }
}


//修改某些字符串的颜色并添加点击事件
fun TextView.setSomeTextColorWithClick2(
        alltext: String?,
        needColorText: String?,
        color: Int,
        clickCallBack: () -> Unit

) {

    val mall = alltext ?: ""
    val msp = SpannableString(mall)

    //检验是否有需要标记颜色的地方
    if (!TextUtils.isEmpty(needColorText)) {
        val indexList = mall.findIndexOfNum(needColorText!!)
        if (indexList.isNotEmpty()) {
            indexList.forEach {
                if (it != -1) {
                    // Each match gets a URLSpanNoUnderline built from the color and the callback,
                    // then a ForegroundColorSpan of the same color over the same range.
                    msp.setSpan(
                            URLSpanNoUnderline(color, clickCallBack),
                            it,
                            it + needColorText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    //修改颜色
                    msp.setSpan(
                            ForegroundColorSpan(
                                    color
                            ),
                            it,
                            it + needColorText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }
    this.text = msp
    // LinkMovementMethod sends taps on the text to the ClickableSpan instances inside it.
    this.movementMethod = LinkMovementMethod.getInstance()
    // A transparent highlight hides the tint LinkMovementMethod draws over a pressed span.
    this.highlightColor = Color.TRANSPARENT

}


//修改某些字符串的颜色并添加点击事件
fun TextView.setSomeTextColorWithClick3(
        alltext: String?,
        needColorText: String?,
        needColorText2: String?,
        color: Int,
        clickCallBack1: () -> Unit,
        clickCallBack2: () -> Unit


) {


    // Null text becomes empty, and a null or empty search string is skipped, so each callback is
    // attached only where its own string occurs.
    val mall = alltext ?: ""
    val msp = SpannableString(mall)


    //修改颜色
    if (!TextUtils.isEmpty(needColorText)) {
        val indexList = mall.findIndexOfNum(needColorText!!)
        if (indexList.isNotEmpty()) {
            indexList.forEach {
                if (it != -1) {
                    msp.setSpan(
                            URLSpanNoUnderline(color, clickCallBack1),
                            it,
                            it + needColorText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    msp.setSpan(
                            ForegroundColorSpan(
                                    color
                            ),
                            it,
                            it + needColorText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    // Runs after the first string, so where the two sets of matches overlap, spans from both cover
    // the same characters.
    if (!TextUtils.isEmpty(needColorText2)) {
        val indexList = mall.findIndexOfNum(needColorText2!!)
        if (indexList.isNotEmpty()) {
            indexList.forEach {
                if (it != -1) {
                    //修改颜色

                    msp.setSpan(
                            URLSpanNoUnderline(color, clickCallBack2),
                            it,
                            it + needColorText2.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    msp.setSpan(
                            ForegroundColorSpan(
                                    color
                            ),
                            it,
                            it + needColorText2.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }


    this.text = msp
    this.movementMethod = LinkMovementMethod.getInstance()
    this.highlightColor = Color.TRANSPARENT


}


fun String.toShowValue(): String {
    // Only the empty string becomes "-"; blank text of spaces is returned unchanged.
    return if (this.length == 0) "-" else this
}




/*
*  textview 对部分文字修改字体大小，并设置文字颜色
* */
@Throws(Exception::class)
fun TextView.setSomeTextBigger(
        tipsText: String,
        needBiggerText: String,
        size: Int,
        color: Int
) {


    //needBiggerText 要改变字体大小的文字
    //size 要改变成的字体大小 （px）
    val alltext = tipsText + needBiggerText

    val msp = SpannableString(alltext)

    // setTextColor colors the whole TextView before the empty check, so the color changes even
    // when the text is left as it was.
    this.setTextColor(color)

    //检验是否有需要放大的地方
    when {
        needBiggerText.isEmpty() -> {

        }
        else -> {
            val indexlist = alltext
                    .findIndexOfNum(needBiggerText)
            val tipTextSize = tipsText.length
            // Same selection as the size-only overload: the first match at or after
            // tipsText.length, which is the appended copy.
            val startIndex = indexlist.firstOrNull { it >= tipTextSize }
            if (startIndex == null || startIndex == -1) {
                throw Exception("字符串里不包含要加粗的字符串")
            } else {
                msp.setSpan(
                        //设置字体大小
                        AbsoluteSizeSpan(size),
                        startIndex,
                        startIndex + needBiggerText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                this.text = msp
            }


        }
    }

}
