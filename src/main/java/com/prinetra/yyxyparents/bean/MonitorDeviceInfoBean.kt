/*
 * Carries a monitoring device's id, its live and playback time windows, and separate parent and
 * teacher flags for watermarks and screen-capture blocking.
 */
package com.prinetra.yyxyparents.bean

import androidx.annotation.Keep

/**
 * Kept from code shrinking, so its class and field names stay intact.
 */
@Keep
data class MonitorDeviceInfoBean(
    val deviceId: Long? = null,
    val liveTimes: List<MonitorTimeWindowBean>? = null,
    val playbackTimes: List<MonitorTimeWindowBean>? = null,
    // 家长视角是否显示水印
    val watermarkDisplayParent: Int? = 0,
    // 老师视角是否显示水印
    val watermarkDisplayTeacher: Int? = 0,
    // 家长视角是否屏蔽录屏
    val forbidScreenCaptureParent: Int? = 0,
    // 老师视角是否屏蔽录屏
    val forbidScreenCaptureTeacher: Int? = 0,
)
