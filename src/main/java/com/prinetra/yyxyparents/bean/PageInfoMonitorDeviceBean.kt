/*
 * Wraps an optional list of MonitorDeviceInfoBean items, null by default.
 */
package com.prinetra.yyxyparents.bean

import androidx.annotation.Keep

@Keep
data class PageInfoMonitorDeviceBean(
    val list: List<MonitorDeviceInfoBean>? = null
)
