/*
 * Records one named network probe's success, duration and detail, and flattens them into a
 * string-keyed map through toMap.
 */
package com.prinetra.common_work.diagnostics

data class NetworkProbeResult(
    val name: String,
    val success: Boolean,
    val durationMs: Int,
    val detail: String
) {
    fun toMap(): Map<String, Any> = mapOf(
        "name" to name,
        "success" to success,
        "durationMs" to durationMs,
        "detail" to detail
    )
}
