/*
 * Runs JsonCallback against a loopback JDK HttpServer serving three canned bodies: a success, a
 * business error code with a message, and HTML. A success body must be parsed into the declared
 * generic type and reach afterConvertSuccess. A non-200 code in the body must become a
 * BaseException in onError, with its message toasted unless showErrorFromServer returns false. An
 * unparsable body must reach onError with no toast. Retries are turned off, so each failure
 * arrives after one attempt.
 */
package com.prinetra.common_work.okGo.httpOkGo.base

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class JsonCallbackTest {
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        mapOf(
            "/ok" to """{"code":"200","message":{"id":13812345678,"name":"a"}}""",
            "/busy" to """{"code":"2440","message":"操作频繁：请120秒后重试；"}""",
            "/html" to "<html>gateway</html>"
        ).forEach { (path, body) ->
            server.createContext(path) { exchange ->
                val bytes = body.toByteArray()
                // Every path answers HTTP 200, so the error case is carried only by the code field
                // in the JSON.
                exchange.sendResponseHeaders(200, bytes.size.toLong()); exchange.responseBody.use { it.write(bytes) }
            }
        }
        server.start()
        OkGo.getInstance().setRetryCount(0)
    }

    @After
    fun stopServer() = server.stop(0)

    /** What the callback saw: the body given to afterConvertSuccess, or the error response. */
    private class Seen {
        // Written from callbacks run on the main looper and read by the test thread after the
        // wait.
        var converted: JavaBaseBean<Map<String, Any>>? = null
        var error: Response<JavaBaseBean<Map<String, Any>>>? = null
        var finished = false
    }

    /**
     * Waits until onFinish, idling the main looper every 20 ms so the callbacks posted there run;
     * ten seconds without onFinish fail the test.
     */
    private fun get(path: String, showServerError: Boolean = true): Seen {
        val seen = Seen()
        OkGo.get<JavaBaseBean<Map<String, Any>>>("http://127.0.0.1:${server.address.port}$path")
            .execute(object : JsonCallback<JavaBaseBean<Map<String, Any>>>() {
                override fun afterConvertSuccess(bean: JavaBaseBean<Map<String, Any>>?) {
                    seen.converted = bean
                }

                override fun showErrorFromServer() = showServerError

                override fun onError(response: Response<JavaBaseBean<Map<String, Any>>>) {
                    // super.onError keeps JsonCallback's own error handling in the path under
                    // test.
                    super.onError(response)
                    seen.error = response
                }

                override fun onFinish() {
                    seen.finished = true
                }
            })
        val end = System.currentTimeMillis() + 10_000
        while (!seen.finished && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue("no callback", seen.finished)
        return seen
    }

    @Test
    fun successBodyIsParsedIntoTheTypeArgumentKeepingWholeNumbers() {
        val seen = get("/ok")
        assertNull(seen.error)
        assertEquals("200", seen.converted!!.code)
        // A whole number in an Object slot stays a Long with all its digits.
        assertEquals(13812345678L, seen.converted!!.message["id"])
        assertEquals("a", seen.converted!!.message["name"])
    }

    @Test
    fun serverErrorCodeBecomesBaseExceptionAndIsToastedUnlessTheSubclassDeclines() {
        val seen = get("/busy")
        assertNull(seen.converted)
        val exception = seen.error!!.exception as BaseException
        assertEquals("2440", exception.code)
        assertEquals("操作频繁：请120秒后重试；", exception.message)
        assertEquals("操作频繁：请120秒后重试；", ShadowToast.getTextOfLatestToast())

        // reset clears the toasts counted so far, so the count below covers only the second
        // request.
        ShadowToast.reset()
        get("/busy", showServerError = false)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun unparsableBodyGoesToOnErrorWithoutToast() {
        val seen = get("/html")
        assertNull(seen.converted)
        // A parse failure arrives as some exception other than BaseException and shows no toast.
        assertFalse(seen.error!!.exception is BaseException)
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
