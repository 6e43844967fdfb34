/*
 * Runs network diagnostics for a page URL off the caller's thread and reports them through
 * CrashReporter. scheduleUpload drops blank URLs and URLs without a host. It then queues
 * uploadDiagnostics on one shared single-thread executor, so runs happen one at a time in
 * submission order. Each run waits for the probe callback, traces the page's host, combines both
 * into a pair and reports it.
 */
package com.prinetra.yyxyparents.diagnostics

import android.content.Context
import android.net.Uri
import app.crash.CrashReporter
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object H5NetworkDiagnosticsCoordinator {
    private val EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()

    fun scheduleUpload(context: Context, pageURL: String) {
        if (pageURL.isBlank()) {
            return
        }

        val host = Uri.parse(pageURL).host ?: return
        EXECUTOR.execute { uploadDiagnostics(context, pageURL, host) }
    }

    private fun uploadDiagnostics(context: Context, pageURL: String, traceHost: String) {
        val latch = CountDownLatch(1)
        var probeResults: List<Map<String, Any>> = emptyList()
        NetworkDiagnostics.runDiagnostics(context.applicationContext, pageURL) { _, results ->
            probeResults = results
            latch.countDown()
        }
        // Waits without a timeout so the callback has written probeResults before it is read
        // below; the latch also makes that write visible to this thread.
        latch.await()

        val traceResult = HTTraceroute.traceHost(traceHost)
        val diagnostics = NetworkDiagnostics.buildTraceDiagnostics(
            context.applicationContext,
            traceResult,
            probeResults
        )
        CrashReporter.report(context.applicationContext, diagnostics.first, diagnostics.second)
    }
}
