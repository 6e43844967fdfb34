/*
 * Holds optional begin and end time strings, both null by default.
 */
package com.prinetra.yyxyparents.bean

import androidx.annotation.Keep

@Keep
data class MonitorTimeWindowBean(
    val beginTime: String? = null,
    val endTime: String? = null,
)
