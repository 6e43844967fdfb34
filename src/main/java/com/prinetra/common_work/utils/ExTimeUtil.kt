/*
 * Formats millisecond durations as display text: minute-second clock strings, day and hour text
 * rounded up to half hours, half-day counts, and breakdowns from days down to a chosen smallest
 * unit. The breakdowns divide by each unit, keep the remainder and move down, and
 * getDurationUnitShow returns empty text for any unit at zero or below, so zero units drop out.
 */
package com.prinetra.common_work.utils

import com.blankj.utilcode.util.TimeUtils
import java.util.Date
import kotlin.math.ceil

object ExTimeUtil {
    fun getDurationRecordShow(durationInMillis: Long): String {
        return getDurationRecordShow(durationInMillis, true);
    }

    /**
     * Formats as "MM:SS" with minutes not capped at 59, e.g. 3725000 ms gives "62:05". carry
     * rounds to the second half up (59.5 s carries into the next minute), otherwise it truncates.
     */
    fun getDurationRecordShow(durationInMillis: Long, carry: Boolean): String {
        var duration = durationInMillis
        var shouShow = ""

        // With carry, 500 ms is added before dividing, but the remainder keeps the raw value, so
        // the seconds step adds 500 again and wraps with % 60: 119600 ms gives minutes 02, then
        // 59600 becomes (60100 / 1000) % 60 = 00, so "02:00".
        shouShow = shouShow + String.format("%02d:", (if (carry) duration + 500 else duration) / 60000)
        duration %= 60000

        if (carry) {
            shouShow = shouShow + String.format("%02d", (duration + 500) / 1000 % 60)
        } else {
            shouShow = shouShow + String.format("%02d", duration / 1000)
        }

        return shouShow
    }


    fun getDurationHalfHourShow(durationInMillis: Long): String {
        if (durationInMillis <= 0) {
            return ""
        }
        // Minutes are truncated first, then rounded up to a multiple of 30: 95 min gives (95 + 29)
        // / 30 * 30 = 120 min, shown as "2.0小时". Under one minute gives 0, and so an empty string.
        var duration =
            (durationInMillis / 60000 + 29) / 30 * 30 * 60000

        var shouShow = ""
        shouShow += getDurationUnitShow(duration, 86400000, "天",false)
        shouShow += getDurationUnitShow(
            duration % 86400000,
            3600000,
            "小时",
            true
        )
        duration %= 3600000

        return shouShow
    }

    fun getDurationDayShow(durationInMillis: Long): String {
        // Rounds up to half days: 30 hours is 1.25 days, and ceil(2.5) / 2 = 1.5 gives "1.5天".
        return if (durationInMillis <= 0) {
            ""
        } else "${ceil(durationInMillis.toDouble() / 86400000 * 2) / 2}天"
    }

    fun getString(items: List<String>, separator: String): String {
        return items.joinToString(separator = separator)
    }

    fun getDurationShow(startTime: Date, endTime: Date, minTimeUnit: Int): String {
        return getDurationShow(TimeUtils.getTimeSpan(endTime, startTime, 1), minTimeUnit)
    }

    fun getDurationShow(durationInMillis: Long, minTimeUnit: Int): String {

        var duration = durationInMillis
        var shouShow = ""
        // Each unit's length in ms is compared with minTimeUnit, so 60000 stops at minutes and
        // drops the rest: 90061001 ms gives "1天1小时1分钟".
        if (minTimeUnit <= 86400000) {
            shouShow += getDurationUnitShow(duration, 86400000, "天")
            duration %= 86400000
        }
        if (minTimeUnit <= 3600000) {
            shouShow += getDurationUnitShow(duration, 3600000, "小时")
            duration %= 3600000
        }
        if (minTimeUnit <= 60000) {
            shouShow += getDurationUnitShow(duration, 60000, "分钟")
            duration %= 60000
        }
        if (minTimeUnit <= 1000) {
            shouShow += getDurationUnitShow(duration, 1000, "秒")
            duration %= 1000
        }
        if (minTimeUnit <= 1) {
            shouShow += getDurationUnitShow(duration, 1, "毫秒")
            duration %= 1
        }
        return shouShow
    }

    /**
     * 是否显示小数，默认不显示
     */
    private fun getDurationUnitShow(
        duration: Long, unitTime: Int,
        unitText: String, isShowDecimal: Boolean = false
    ): String {
        // Decimal mode divides as Double, so 5400000 ms over an hour gives "1.5小时"; integer mode
        // truncates.
        if (isShowDecimal) {
            val result = duration.toDouble() / unitTime
            if (result > 0) {
                return "$result$unitText"
            }
        } else {
            val result = duration / unitTime
            if (result > 0) {
                return "$result$unitText"
            }
        }
        return ""
    }
}
