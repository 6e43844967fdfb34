package com.prinetra.yyxyparents.http

import java.io.File

/**
 * The backend stand-in (stubs/server) for the tests that need it: start() runs stubs/server/start.sh (a no-op
 * when the server already runs), stop() stops it only if start() started it, and logged() reads what the server
 * writes to its log for the user (the SMS code, the captcha answer).
 */
object BackendServer {
    private var startedHere = false
    private val log = File(System.getenv("SERVER_WORK") ?: "target/server", "server.log")

    fun start() {
        if (script("start.sh").startsWith("started")) startedHere = true
    }

    fun stop() {
        if (startedHere) script("stop.sh")
        startedHere = false
    }

    /** The rest of the last log line holding [marker], e.g. logged("SMS to 13800000001 [login]: ") is the code. */
    fun logged(marker: String): String = log.readLines().last { marker in it }.substringAfter(marker)

    private fun script(name: String): String {
        val process = ProcessBuilder("bash", "stubs/server/$name").redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { out }
        return out
    }
}
