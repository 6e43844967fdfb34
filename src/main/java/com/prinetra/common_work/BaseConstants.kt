/*
 * Holds shared network timeouts in seconds, a retry count and string keys in one object. The
 * regular timeouts are read once, when HtBaseApplication builds its client, so changing these vars
 * later does not affect that client.
 */
package com.prinetra.common_work

import androidx.annotation.Keep

/**
 * Base常量基类
 */
@Keep
object BaseConstants {
    /**
     * 基础参数
     */
    /**
     * 接口重试最大次数
     */
    val OKGO_RETRYCOUNT = 3

    /**
     * 连接超时时间
     */
    var OKGO_CONNECTTIMEOUT = 5L

    /**
     * 读取超时时限
     */
    var OKGO_READTIMEOUT = 5L

    /**
     * 写入超时时间
     */
    var OKGO_WRITETIMEOUT = 5L

    /**
     * 上传文件等超时时间
     */
    var OKGO_CONNECTTIMEOUT_FOR_UPLOAD_FILE = 60L

    /**
     * 读取超时时限
     */
    var OKGO_READTIMEOUT_FOR_UPLOAD_FILE = 60L

    /**
     * 写入超时时间
     */
    var OKGO_WRITETIMEOUT_FOR_UPLOAD_FILE = 60L

    /**
     * 一般参数
     */
    /**
     * 基本字符串
     */
    @Keep
    val URL = "url"

    @Keep
    val HTML_STRING = "html_String "
}
