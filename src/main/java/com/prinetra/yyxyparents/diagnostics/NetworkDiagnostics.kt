/*
 * Runs a set of network probes for a page URL and turns their results, together with a traceroute,
 * into a sorted key/value diagnostic report. The probes are a DNS lookup and a TLS-port connect
 * when the URL has a host, plus four HTTP reachability checks. runDiagnostics moves the work to a
 * background thread, where runPageProbes runs the probes one after another. Each probe adds to a
 * shared list and counts down a latch, and the joined log and result maps are then posted back on
 * the main looper. buildTraceDiagnostics merges those maps with traceroute hops and getNetworkType
 * into string fields, which formatUserInfo and formatEntry render with quoting.
 */
package com.prinetra.yyxyparents.diagnostics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.prinetra.common_work.constant.HttpConstants
import com.prinetra.common_work.diagnostics.NetworkProbeResult
import com.prinetra.common_work.diagnostics.TracerouteResult
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

object NetworkDiagnostics {
    /**
     * 运行网络诊断并回调脚本结果。
     */
    fun runDiagnostics(context: Context, pageURL: String, completion: (String, List<Map<String, Any>>) -> Unit) {
        // A new single-thread executor is made on each call; calling shutdown right after execute
        // still lets the queued task finish, and then the thread ends.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            runPageProbes(pageURL, completion)
        }
        executor.shutdown()
    }
    /**
     * 构建日志与字段集合。
     */
    fun buildTraceDiagnostics(
        context: Context,
        traceroute: TracerouteResult,
        probes: List<Map<String, Any>>
    ): Pair<String, Map<String, String>> {
        val fields = mutableMapOf<String, String>()
        fields["host"] = traceroute.targetHost
        fields["apiHost"] = HttpConstants.DOMAIN
        fields["h5Host"] = HttpConstants.DOMAIN_HK
        fields["networkType"] = getNetworkType(context)
        // Maps with no String "name" are skipped, and missing fields default to fail, 0 and "".
        // For example, name=dns_a.com, success=true, durationMs=12, detail=resolved gives
        // probe_dns_a.com = "ok 12ms resolved".
        probes.forEach { probe ->
            val name = probe["name"] as? String ?: return@forEach
            val success = probe["success"] as? Boolean ?: false
            val durationMs = probe["durationMs"] as? Int ?: 0
            val detail = probe["detail"] as? String ?: ""
            fields["probe_$name"] = "${if (success) "ok" else "fail"} ${durationMs}ms $detail"
        }
        traceroute.hops.forEach { hop ->
            val key = String.format("hop_%02d", hop.index)
            fields[key] = if (hop.rttMs != null) {
                "${hop.host} ${String.format("%.1f", hop.rttMs)}ms"
            } else {
                "* timeout"
            }
        }
        // The error is only added when it is non-null and non-empty, so a clean traceroute has no
        // tracerouteError key.
        traceroute.error?.takeIf { it.isNotEmpty() }?.let { fields["tracerouteError"] = it }
        fields["tracerouteFinished"] = if (traceroute.finished) "1" else "0"
        fields["tracerouteDurationMs"] = traceroute.durationMs.toString()
        val log = "[H5诊断] host=${traceroute.targetHost}"
        return Pair(log, fields)
    }
    /**
     * 获取当前网络类型描述。
     */
    fun getNetworkType(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "unknown"
        // On API 23 and above, the active network's capabilities decide the result, and Wi-Fi is
        // checked before cellular, so a network with both reports "wifi".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return "none"
            val caps = connectivityManager.getNetworkCapabilities(network) ?: return "none"
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "wwan"
                else -> "unknown"
            }
        }
        // Older APIs cannot tell the transport here, so this only separates connected ("unknown")
        // from not connected ("none").
        @Suppress("DEPRECATION")
        return if (connectivityManager.activeNetworkInfo?.isConnected == true) "unknown" else "none"
    }
    /**
     * 将诊断字段按键排序后格式化为 `userInfo` 块。
     */
    fun formatUserInfo(reason: String, userInfo: Map<String, String>): String {
        val builder = StringBuilder()
        builder.append("User Data:\n")
        builder.append("  NSExceptionUserInfo: {\n")
        // toSortedMap orders keys by natural String order, so the output is stable whatever order
        // the fields were inserted in.
        userInfo.toSortedMap().forEach { (key, value) ->
            builder.append("    ")
                .append(formatEntry(key, value))
                .append(";\n")
        }
        builder.append("  }")
        return builder.toString()
    }
    /**
     * 格式化单条字段为 `key = value`。
     */
    fun formatEntry(key: String, value: String): String {
        // For example, ("tracerouteDurationMs", "1500") gives tracerouteDurationMs = 1500, while
        // ("probe_x", "ok 12ms") gives "probe_x" = "ok 12ms".
        val safeKey = if (key.startsWith("hop_") || key.startsWith("probe_")) "\"$key\"" else key
        val safeValue = if (value.needsQuoting()) "\"$value\"" else value
        return "$safeKey = $safeValue"
    }
    /**
     * 计算需要等待的探测数量。
     */
    private fun countProbes(pageURL: String): Int {
        val host = try {
            URL(pageURL).host
        } catch (_: Throwable) {
            null
        }
        // This count must equal the number of probes runPageProbes starts: the four HTTP probes
        // always run, and DNS and TLS are added only when the URL parses to a non-empty host.
        return if (host.isNullOrEmpty()) 4 else 6
    }
    /**
     * 执行页面相关探测并回调结果。
     */
    private fun runPageProbes(pageURL: String, completion: (String, List<Map<String, Any>>) -> Unit) {
        val results = mutableListOf<NetworkProbeResult>()
        val total = countProbes(pageURL)
        // The latch starts at the expected probe count, and each recordResult call lowers it by
        // one. If the count were higher than the number of probes run, await would block for the
        // full 30 seconds.
        val latch = CountDownLatch(total)
        // Adding to the list is synchronized on the list itself, so results appended from any
        // thread are not lost.
        val recordResult: (NetworkProbeResult) -> Unit = { result ->
            synchronized(results) { results.add(result) }
            latch.countDown()
        }
        val host = try {
            URL(pageURL).host
        } catch (_: Throwable) {
            null
        }
        if (!host.isNullOrEmpty()) {
            probeDns(host, recordResult)
            probeSslPort(host, 443, recordResult)
        }
        probeHttp("transPage", pageURL, allowNotFound = false, completion = recordResult)
        probeHttp("h5Host", HttpConstants.DOMAIN_HK, allowNotFound = true, completion = recordResult)
        probeHttp("apiGateway", HttpConstants.DOMAIN, allowNotFound = true, completion = recordResult)
        probeHttp("officialSite", "https://www.official-site.example/", allowNotFound = false, completion = recordResult)
        // The wait is capped at 30 seconds, and the boolean result is ignored, so the log holds
        // whatever probes recorded by then.
        latch.await(30, TimeUnit.SECONDS)
        val rawLog = results.joinToString(" | ") { item ->
            "${item.name}: ${if (item.success) "ok" else "fail"} ${item.durationMs}ms (${item.detail})"
        }
        val rawResults = results.map { it.toMap() }
        // The completion is always invoked on the main thread, whatever thread the probes ran on.
        Handler(Looper.getMainLooper()).post { completion(rawLog, rawResults) }
    }
    /**
     * 判断是否需要给字段加引号。
     */
    private fun String.needsQuoting(): Boolean {
        // A value is quoted if it contains a space, a scheme separator or a dot, so hosts, URLs
        // and "ok 12ms ..." strings come out quoted.
        return contains(' ') || contains("://") || contains('.')
    }
    /**
     * 探测 DNS 结果。
     */
    private fun probeDns(host: String, completion: (NetworkProbeResult) -> Unit) {
        val start = System.currentTimeMillis()
        val resolved = try {
            InetAddress.getAllByName(host).isNotEmpty()
        } catch (_: Throwable) {
            false
        }
        // The duration covers the lookup whether it succeeded or threw.
        val duration = (System.currentTimeMillis() - start).toInt()
        completion(
            NetworkProbeResult(
                name = "dns_$host",
                success = resolved,
                durationMs = duration,
                detail = if (resolved) "resolved" else "failed"
            )
        )
    }
    /**
     * 探测 HTTP 请求结果并在 404 场景给出兜底判定。
     */
    private fun probeHttp(
        name: String,
        urlString: String,
        allowNotFound: Boolean,
        completion: (NetworkProbeResult) -> Unit
    ) {
        val url = try {
            URL(urlString)
        } catch (_: Throwable) {
            null
        }
        // An unparseable URL is reported straight away as a failure with 0ms, and no request is
        // made.
        if (url == null) {
            completion(NetworkProbeResult(name, false, 0, "invalid url"))
            return
        }
        val start = System.currentTimeMillis()
        var result = NetworkProbeResult(name, false, 0, "timeout")
        try {
            // HEAD is tried first, and GET is tried only when HEAD yields no status code. Each
            // request has its own 5000ms connect and read timeouts, and the duration counts from
            // the start of the first attempt.
            val headStatus = requestStatusCode(url, "HEAD", 5000)
            if (headStatus != null) {
                result = recordHttpResult(allowNotFound, name, headStatus, "HEAD", (System.currentTimeMillis() - start).toInt())
            } else {
                val getStatus = requestStatusCode(url, "GET", 5000)
                if (getStatus != null) {
                    result = recordHttpResult(allowNotFound, name, getStatus, "GET", (System.currentTimeMillis() - start).toInt())
                } else {
                    result = NetworkProbeResult(name, false, (System.currentTimeMillis() - start).toInt(), "request failed")
                }
            }
        } catch (throwable: Throwable) {
            // This branch gives the exception message, or "request failed" when the message is
            // null; the initial "timeout" result is replaced on every path.
            result = NetworkProbeResult(name, false, (System.currentTimeMillis() - start).toInt(), throwable.message ?: "request failed")
        }
        completion(result)
    }
    /**
     * 记录 HTTP 探测结果。
     */
    private fun recordHttpResult(
        allowNotFound: Boolean,
        name: String,
        statusCode: Int,
        method: String,
        durationMs: Int
    ): NetworkProbeResult {
        // Because redirects are not followed, 3xx codes arrive as is and count as success. With
        // allowNotFound, a 405 counts as success with detail "HEAD status 405", and a 404 gives
        // "HEAD status 404 (gateway reachable)".
        val success = (statusCode in 200..399) || (allowNotFound && (statusCode == 404 || statusCode == 405))
        val detail = if (allowNotFound && statusCode == 404) {
            "$method status 404 (gateway reachable)"
        } else {
            "$method status $statusCode"
        }
        return NetworkProbeResult(name, success, durationMs, detail)
    }
    /**
     * 对单个主机和端口进行 SSL 连通探测。
     */
    private fun probeSslPort(host: String, port: Int, completion: (NetworkProbeResult) -> Unit) {
        val start = System.currentTimeMillis()
        var success = false
        var detail = "timeout"
        try {
            val factory = SSLSocketFactory.getDefault() as SSLSocketFactory
            // An unconnected socket is created first so that connect can apply its own 3000ms
            // timeout. connect on an SSLSocket only opens the TCP connection, so "connected"
            // reflects port reachability.
            val socket = factory.createSocket() as SSLSocket
            socket.use {
                socket.soTimeout = 3000
                socket.connect(InetSocketAddress(host, port), 3000)
                success = true
                detail = "connected"
            }
        } catch (throwable: Throwable) {
            // Any failure, including the cast or timeout, leaves success false, and the exception
            // message becomes the detail.
            detail = throwable.message ?: "connect failed"
        }
        val duration = (System.currentTimeMillis() - start).toInt()
        completion(NetworkProbeResult("tcp_$host:$port", success, duration, detail))
    }
    /**
     * 请求目标 URL，并返回状态码。
     */
    private fun requestStatusCode(url: URL, method: String, timeoutMs: Int): Int? {
        // Redirects and caches are turned off so that the first response's own status is reported.
        // disconnect in finally releases the connection on both success and failure.
        val connection = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = method
            connectTimeout = timeoutMs
            readTimeout = timeoutMs
            instanceFollowRedirects = false
            useCaches = false
        }
        return try {
            connection.connect()
            connection.responseCode
        } catch (_: Exception) {
            null
        } finally {
            connection.disconnect()
        }
    }
}
