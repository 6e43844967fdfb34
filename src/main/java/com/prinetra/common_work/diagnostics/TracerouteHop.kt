/*
 * One traceroute hop; a null rttMs is shown as a timeout.
 */
package com.prinetra.common_work.diagnostics

data class TracerouteHop(
    val index: Int,
    val host: String,
    val rttMs: Double?
)
