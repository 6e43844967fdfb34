/*
 * Pairs a begin time string with an end time string; neither may be null.
 */
package com.prinetra.yyxyparents.bean

data class TimePeriod(
    val beginTime: String,
    val endTime: String
)
