/*
 * Traces the network path to a host, preferring a native library and falling back to the system
 * ping command run once per TTL. traceRoute calls nativeExecute when the library loaded and parses
 * its JSON into a TracerouteResult. If isFallbackNeeded judges the native run an instant failure,
 * that result is discarded for a ping trace. The ping path probes each TTL up to maxHops, reads
 * each reply with parsePingOutput and stops at the first reply from the destination. Both builders
 * leave durationMs at 0, and every return path of traceRoute sets it.
 */
package com.prinetra.yyxyparents.diagnostics

import com.prinetra.common_work.diagnostics.TracerouteHop
import com.prinetra.common_work.diagnostics.TracerouteResult
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object HTTraceroute {
    /**
     * One ping probe's outcome: index is the TTL used, host is "*" when no reply was parsed, and
     * reachedDestination marks a reply from the target itself.
     */
    data class PingHopResult(val index: Int, val host: String, val rttMs: Double?, val reachedDestination: Boolean)

    /**
     * Loaded on first access to the object, before nativeExecute can be called; without the
     * library the trace goes by ping alone.
     */
    private val nativeLoaded = try {
        System.loadLibrary("ht_traceroute")
        true
    } catch (_: UnsatisfiedLinkError) {
        false
    }

    fun traceRoute(host: String, maxHops: Int, timeoutSec: Double): TracerouteResult {
        // Converts seconds to whole milliseconds with a 1000 ms floor: 2.0 gives 2000, while 0.3
        // gives 300, which is raised to 1000; only the native call uses it.
        val timeoutMs = (timeoutSec * 1000).toInt().coerceAtLeast(1000)
        val start = System.currentTimeMillis()
        if (!nativeLoaded) {
            return traceWithPing(host, maxHops, timeoutSec).copy(durationMs = (System.currentTimeMillis() - start).toInt())
        }
        val json = nativeExecute(host, maxHops, timeoutMs)
        val nativeResult = parseResult(json, host)
        val elapsed = (System.currentTimeMillis() - start).toInt()
        // The elapsed time must be set before isFallbackNeeded, which compares it against the hop
        // count.
        val nativeWithDuration = nativeResult.copy(durationMs = elapsed)
        if (!isFallbackNeeded(nativeWithDuration)) {
            return nativeWithDuration
        }

        // The fallback's duration covers only the ping trace, not the native run before it.
        val fallbackStart = System.currentTimeMillis()
        val fallbackResult = traceWithPing(host, maxHops, timeoutSec)
        val fallbackElapsed = (System.currentTimeMillis() - fallbackStart).toInt()
        return fallbackResult.copy(durationMs = fallbackElapsed)
    }

    /**
     * Delegates to traceRoute with 20 hops and a 2.0 second timeout by default, which gives a
     * native timeout of 2000 ms.
     */
    fun traceHost(host: String, maxHops: Int = 20, timeoutSec: Double = 2.0): TracerouteResult {
        return traceRoute(host, maxHops, timeoutSec)
    }

    /**
     * Maps the native JSON onto a TracerouteResult: missing hops give an empty list, a hop without
     * a host gives "*", and an empty or absent error becomes null. Any parse failure, such as a
     * hop without an integer index, yields an empty, unfinished result carrying the exception
     * message.
     */
    private fun parseResult(json: String, fallbackHost: String): TracerouteResult {
        return try {
            val obj = JSONObject(json)
            val hopsArray = obj.optJSONArray("hops") ?: JSONArray()
            val hops = mutableListOf<TracerouteHop>()
            for (i in 0 until hopsArray.length()) {
                val hopObj = hopsArray.getJSONObject(i)
                // isNull is also true when the key is absent, so a hop without rttMs gets a null
                // RTT instead of failing the parse.
                val rttValue: Double? = if (hopObj.isNull("rttMs")) {
                    null
                } else {
                    hopObj.getDouble("rttMs")
                }
                hops += TracerouteHop(
                    index = hopObj.getInt("index"),
                    host = hopObj.optString("host", "*"),
                    rttMs = rttValue
                )
            }
            TracerouteResult(
                targetHost = obj.optString("targetHost", fallbackHost),
                hops = hops,
                finished = obj.optBoolean("finished", false),
                error = obj.optString("error", "").ifEmpty { null },
                durationMs = 0
            )
        } catch (parseError: Exception) {
            TracerouteResult(
                targetHost = fallbackHost,
                hops = emptyList(),
                finished = false,
                error = parseError.message ?: "parse failed",
                durationMs = 0
            )
        }
    }

    /**
     * An empty hop list, or any hop with an RTT, keeps the native result. Otherwise less than 500
     * ms per hop means failure: 20 hops in 3000 ms is below 10000, so ping runs instead.
     */
    private fun isFallbackNeeded(result: TracerouteResult): Boolean {
        if (result.hops.isEmpty()) {
            return false
        }
        val hasRtt = result.hops.any { it.rttMs != null }
        if (hasRtt) {
            return false
        }
        // No hop has an RTT; fall back to ping if the run looks like an instant failure.
        return result.durationMs < (result.hops.size * 500)
    }

    /**
     * Runs one ping with count 1, passing timeoutSec to -W and the TTL to -t, and merges stderr
     * into the output that is parsed. Any exception gives a "*" hop that did not reach the
     * destination.
     */
    private fun pingHop(host: String, ttl: Int, timeoutSec: Int): PingHopResult {
        return try {
            val process = ProcessBuilder("ping", "-c", "1", "-W", "$timeoutSec", "-t", "$ttl", host)
                .redirectErrorStream(true)
                .start()
            // readText blocks until ping closes its output, so the whole reply is read before
            // parsing.
            val output = process.inputStream.bufferedReader().readText()
            process.waitFor(timeoutSec + 2L, TimeUnit.SECONDS)
            parsePingOutput(output, ttl)
        } catch (_: Exception) {
            PingHopResult(index = ttl, host = "*", rttMs = null, reachedDestination = false)
        }
    }

    /**
     * Appends one hop per TTL in order, "*" hops included, and stops after the first hop that
     * reached the destination. finished stays false if none did, and a maxHops below 1 gives no
     * hops.
     */
    private fun traceWithPing(host: String, maxHops: Int, timeoutSec: Double): TracerouteResult {
        val hops = mutableListOf<TracerouteHop>()
        var finished = false
        // Rounds down to whole seconds with a floor of 1: 2.0 gives 2, 0.5 gives 1 and 2.9 gives
        // 2.
        val timeoutInt = timeoutSec.coerceAtLeast(1.0).toInt()

        for (ttl in 1..maxHops) {
            val pingHop = pingHop(host, ttl, timeoutInt)
            hops += TracerouteHop(index = pingHop.index, host = pingHop.host, rttMs = pingHop.rttMs)
            if (pingHop.reachedDestination) {
                finished = true
                break
            }
        }

        return TracerouteResult(
            targetHost = host,
            hops = hops,
            finished = finished,
            error = null,
            durationMs = 0
        )
    }

    /**
     * Only the first match of each pattern counts; output matching neither, such as a timed-out
     * probe, gives a "*" hop.
     */
    private fun parsePingOutput(output: String, index: Int): PingHopResult {
        // Checked first, because a router's reply carries no RTT and does not end the trace. A named
        // source ("From router.example (10.0.0.1) ...") gives the address in brackets.
        val ttlExceeded = Regex("From (?:[^\\s(]+ \\()?([0-9.]+).*Time to live exceeded", RegexOption.IGNORE_CASE).find(output)
        if (ttlExceeded != null) {
            return PingHopResult(
                index = index,
                host = ttlExceeded.groupValues[1],
                rttMs = null,
                reachedDestination = false
            )
        }

        // Match "from 8.8.8.8: bytes=32 time=12.3 ms", "from x.x.x.x ... time=<1 ms" or
        // "from dns.google (8.8.8.8): ... time=12.3 ms"
        val reachedMatch = Regex("from (?:[^\\s(]+ \\()?([0-9.]+).*?(?:time=|time)([<=>]?[\\d.]+)\\s*ms", RegexOption.IGNORE_CASE).find(output)
        if (reachedMatch != null) {
            val hostValue = reachedMatch.groupValues[1]
            // The captured RTT may start with "<" or "=", which are stripped, so "time<1 ms" reads
            // as 1.0.
            val timeValue = reachedMatch.groupValues[2]
                .replace("<", "")
                .replace("=", "")
                .toDoubleOrNull()
            return PingHopResult(
                index = index,
                host = hostValue,
                rttMs = timeValue,
                reachedDestination = true
            )
        }

        return PingHopResult(index = index, host = "*", rttMs = null, reachedDestination = false)
    }

    /**
     * Implemented in the ht_traceroute library; it returns the JSON that parseResult reads, and
     * traceRoute calls it only when nativeLoaded is true.
     */
    private external fun nativeExecute(host: String, maxHops: Int, timeoutMs: Int): String
}
