/*
 * Holds a traceroute run's hops and outcome, rendering each hop as one text line.
 */
package com.prinetra.common_work.diagnostics

data class TracerouteResult(
    val targetHost: String,
    val hops: List<TracerouteHop>,
    val finished: Boolean,
    val error: String?,
    val durationMs: Int
) {
    fun formattedLines(): List<String> = hops.map { hop ->
        val rtt = hop.rttMs
        // Null RTT drops the host; otherwise 12.34 prints as "3 host 12.3 ms".
        if (rtt != null) {
            "${hop.index} ${hop.host} ${"%.1f".format(rtt)} ms"
        } else {
            "${hop.index} * timeout"
        }
    }
}
