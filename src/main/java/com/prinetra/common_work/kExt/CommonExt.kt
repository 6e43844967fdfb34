/*
 * Top-level helpers shared by the app: fixed date patterns, hex and byte-array conversions that
 * hand off to HexString, Calendar field getters, an MD5 hex digest, seconds-to-date formatting and
 * opening the phone dialer. The only shared state is the TIME_FORMAT_* instances, which callers
 * can pass into strSecondToDateString. Each pattern reads Locale.getDefault() once, when these
 * top-level properties are first initialized, so weekday names follow the locale at that moment.
 */
package com.prinetra.common_work.kExt

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.prinetra.common_work.utils.HexString

import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/*
 * =====================================================================================
 *
 *       此扩展文件中提供了一部分扩展函数以及扩展属性，包括了比较常见的时间格式化，
 *       字符串进制转换，取出Calendar中的时分秒等，大家可以自行添加
 *
 * =====================================================================================
 */

/** 扩展常用属性放在这里 */

val TIME_FORMAT_1: DateFormat = SimpleDateFormat("yyyy-MM-dd   EEE", Locale.getDefault())
/**
 * Non-ASCII characters such as 年 and 月 are copied literally, because only ASCII letters are
 * pattern letters, so the year prints as digits followed by 年.
 */
val TIME_FORMAT_2: DateFormat = SimpleDateFormat("yyyy年", Locale.getDefault())
val TIME_FORMAT_3: DateFormat = SimpleDateFormat("M月", Locale.getDefault())
val TIME_FORMAT_4: DateFormat = SimpleDateFormat("MM月dd日", Locale.getDefault())
val TIME_FORMAT_5: DateFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())
val TIME_FORMAT_6: DateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
/**
 * EE and EEE both give the short weekday name, because SimpleDateFormat uses the short text form
 * for fewer than four letters.
 */
val TIME_FORMAT_7: DateFormat = SimpleDateFormat("EE", Locale.getDefault())
val TIME_FORMAT_8: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
val TIME_FORMAT_9: DateFormat = SimpleDateFormat("昨天 HH:mm", Locale.getDefault())
val TIME_FORMAT_10: DateFormat = SimpleDateFormat("EEE HH:mm", Locale.getDefault())
val TIME_FORMAT_11: DateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault())
val TIME_FORMAT_12: DateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
val TIME_FORMAT_13: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
val TIME_FORMAT_14: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
val TIME_FORMAT_15: DateFormat = SimpleDateFormat("yyyy.MM", Locale.getDefault())
val TIME_FORMAT_16: DateFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())
val TIME_FORMAT_17: DateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
val TIME_FORMAT_18: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
val TIME_FORMAT_19: DateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
val TIME_FORMAT_20: DateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())


/**
 * 将字节数组转化为16进制的字符串。
 */
fun ByteArray.byteArrToHexStr(): String {
    return HexString.encodeHexStr(this)
}

/**
 * 将字节数组转化为16进制的字符串，支持 转大写或者小写。
 */
fun ByteArray.bytesToHex(toLowerCase: Boolean = true): String {
    return HexString.encodeHexStr(this, toLowerCase)
}

/** 将字节数组按UTF-8转化为字符串 */
fun ByteArray.bytesToString2(): String {
    // Bytes that are not valid UTF-8 are replaced with U+FFFD instead of throwing.
    return String(this, Charsets.UTF_8)
}


/** 获取数组的各种校验和字节Byte */
fun ByteArray.checkSum(): Byte {
    // Passes offset 0 and the full size, so the checksum covers every byte.
    return HexString.CheckSum(this, 0, this.size)
}


/** 这里是一些日期的扩展属性 */
/* 获取当前的年、月、日、时、分、秒 [Int] Calendar */
val Calendar.currentYear: Int
    get() = this[Calendar.YEAR]

/**
 * Calendar.MONTH is zero-based, so January (0) becomes 1 and December (11) becomes 12.
 */
val Calendar.currentMonth: Int
    get() = this[Calendar.MONTH] + 1

val Calendar.currentDay: Int
    get() = this[Calendar.DAY_OF_MONTH]

val Calendar.currentHour: Int
    get() = this[Calendar.HOUR_OF_DAY]

val Calendar.currentMin: Int
    get() = this[Calendar.MINUTE]

val Calendar.currentSec: Int
    get() = this[Calendar.SECOND]

/* 获取当前的毫秒 [Long] Calendar */
val Calendar.currentMillSec: Long
    get() = this.timeInMillis


/** 字符串扩展属性 */
/* 将16进制的字符串转为十进制。比如把 113 转为 275 */
fun String.hex16To10(): BigInteger {
    // Accepts upper- or lowercase hex digits and a leading minus sign; any other character throws
    // NumberFormatException.
    return BigInteger(this, 16)
}

/* 将十进制转为十六进制的字符串。 */
fun Int.n10ToHex16(): String {
    // Negative values print in unsigned two's-complement form, for example -1 gives ffffffff, and
    // 255 gives ff, in lowercase with no leading zeros.
    return Integer.toHexString(this)
}

/* 将长整型转为十六进制的字符串。 */
fun Long.n10ToHex16(): String {
    return HexString.longToHexString(this)
}

/* 将16进制的字符串转为字节数组。 */
fun String.hex16ToByteArr(): ByteArray {
    return HexString.hexStringToBytes(this)
}

/**
 * Returns the lowercase hex MD5 of this string's UTF-8 bytes, always 32 characters long.
 */
fun String.toMd5Str(): String {
    // MD5摘要，采用BigInteger转为16进制字符串

    var mhash: ByteArray?
    try {
        // 得到一个MD5摘要器
        val md5 = MessageDigest.getInstance("md5")
        mhash = md5.digest(this.toByteArray(Charsets.UTF_8))
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        mhash = null
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
        mhash = null
    }

    // Signum 1 keeps the digest positive; toString(16) drops leading zeros, so they are padded back
    // to the full 32 characters.
    val bigInt = BigInteger(1, mhash)
    // For example, a digest whose first byte is 0x0a yields 31 characters from toString(16), and
    // padStart puts the leading 0 back.
    val result = bigInt.toString(16).padStart(32, '0')
    return result
}


/** 这里可以将秒数字符串 转为时间 [String]  */
fun String.strSecondToDateString(dateFormat: DateFormat): String {
    return try {
        // The string holds seconds, and Date expects milliseconds, so "90" becomes 90000 ms;
        // non-numeric text throws inside the try and yields "--".
        dateFormat.format(Date(this.toLong() * 1000L))
    } catch (e: Exception) {
        "--"
    }
}


/** context的扩展 */
/* 打开拨号界面 */
fun Context.takePhone(phoneNum: String) {
    // ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
    this.startActivity(Intent("android.intent.action.DIAL").apply {
        data = Uri.parse("tel:$phoneNum")
    })
}
