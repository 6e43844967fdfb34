/*
 * Checks the OkGo setup done when the Robolectric application starts, then runs real requests
 * through it against a JDK HttpServer on loopback. The server answers each /ok request with a JSON
 * body whose message echoes the raw query, so a test can see which parameters were sent. Callbacks
 * are posted to the main looper, which the await helper drains until a result appears. A stopped
 * server is used to reach the error path after OkGo's retries.
 */
package com.prinetra.common_work.base_application

import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.Response
import com.prinetra.common_work.BaseConstants
import com.prinetra.common_work.okGo.httpOkGo.base.BaseBean
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class HtBaseApplicationTest {
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which is read back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ok") { exchange ->
            val query = exchange.requestURI.rawQuery
            val bytes = """{"code":"200","message":"$query","extraData":["a","b"]}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong()); exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun onCreateSetsUpOkGoAndInstance() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, HtBaseApplication.instance)
        val client = OkGo.getInstance().okHttpClient
        // The constants are in seconds and the client reports milliseconds, hence the factor of
        // 1000.
        assertEquals(BaseConstants.OKGO_CONNECTTIMEOUT * 1000, client.connectTimeoutMillis().toLong())
        assertEquals(BaseConstants.OKGO_READTIMEOUT * 1000, client.readTimeoutMillis().toLong())
        assertTrue(client.cookieJar() is CookieJarImpl)
        assertTrue(client.interceptors().any { it is HttpLoggingInterceptor })
        assertEquals(BaseConstants.OKGO_RETRYCOUNT, OkGo.getInstance().retryCount)
    }

    /**
     * Polls for up to ten seconds, idling the main looper each time so posted callbacks run. A
     * non-null result ends the wait; if none appears, it throws AssertionError.
     */
    private fun <T> await(result: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            result()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no callback")
    }

    private class BeanCallback(val done: (Response<BaseBean<List<String>>>, Boolean) -> Unit) : AbsCallback<BaseBean<List<String>>>() {
        /**
         * The body is parsed with Gson and a TypeToken so that the generic list element type
         * survives erasure.
         */
        override fun convertResponse(response: okhttp3.Response): BaseBean<List<String>> =
            Gson().fromJson(response.body()!!.string(), object : TypeToken<BaseBean<List<String>>>() {}.type)

        override fun onSuccess(response: Response<BaseBean<List<String>>>) = done(response, true)
        override fun onError(response: Response<BaseBean<List<String>>>) = done(response, false)
    }

    @Test
    fun requestReachesLoopbackServerAndCallbackGetsParsedBody() {
        var got: Pair<Response<BaseBean<List<String>>>, Boolean>? = null
        OkGo.get<BaseBean<List<String>>>("http://127.0.0.1:${server.address.port}/ok")
            .tag(this).params("phone", "13800000000")
            .execute(BeanCallback { response, ok -> got = response to ok })
        val (response, ok) = await { got }
        assertTrue(ok)
        assertTrue(response.body().isSuccess)
        // The server echoes the raw query, so this message shows the param was sent as a query
        // string on the GET.
        assertEquals("phone=13800000000", response.body().message)
        assertEquals(listOf("a", "b"), response.body().extraData)
    }

    @Test
    fun refusedConnectionReachesOnErrorAfterRetries() {
        val port = server.address.port
        // Stopping the server first makes the port refuse connections, so every attempt fails and
        // onError gets a response with no body and an exception.
        server.stop(0)
        var got: Pair<Response<BaseBean<List<String>>>, Boolean>? = null
        OkGo.post<BaseBean<List<String>>>("http://127.0.0.1:$port/ok").params("a", "b")
            .execute(BeanCallback { response, ok -> got = response to ok })
        val (response, ok) = await { got }
        assertTrue(!ok)
        assertNull(response.body())
        assertNotNull(response.exception)
    }
}
