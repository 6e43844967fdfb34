package com.prinetra.yyxyparents.http

import org.junit.rules.ExternalResource
import java.io.File

/**
 * The backend stand-in (stubs/server) for the test classes that need it, as their @ClassRule: start() runs
 * stubs/server/start.sh (a no-op when the server already runs), stop() stops it only if start() started it,
 * and logged() reads what the server writes to its log for the user (the SMS code, the captcha answer).
 */
object BackendServer : ExternalResource() {
    /**
     * True only when this process's start.sh launched the server, so a server started elsewhere is
     * left running.
     */
    private var startedHere = false
    /**
     * SERVER_WORK names the server's working folder; without it target/server is used.
     */
    private val log = File(System.getenv("SERVER_WORK") ?: "target/server", "server.log")

    override fun before() = start()

    override fun after() = stop()

    fun start() {
        // Output starting with "started" means this call launched the server; any other output
        // means it was already up.
        if (script("start.sh").startsWith("started")) startedHere = true
    }

    fun stop() {
        if (startedHere) script("stop.sh")
        startedHere = false
    }

    /** The rest of the last log line holding [marker], e.g. logged("SMS to 13800000001 [login]: ") is the code. */
    fun logged(marker: String): String = log.readLines().last { marker in it }.substringAfter(marker)

    /** The log's lines from line [from] on. */
    fun lines(from: Int = 0): List<String> = log.readLines().drop(from)

    private fun script(name: String): String {
        // stderr is merged into stdout, so a failing script's message ends up in check()'s text.
        val process = ProcessBuilder("bash", "stubs/server/$name").redirectErrorStream(true).start()
        // The output is read to the end before waitFor(), so a script that prints a lot can't
        // stall on a full pipe.
        val out = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { out }
        return out
    }
}
