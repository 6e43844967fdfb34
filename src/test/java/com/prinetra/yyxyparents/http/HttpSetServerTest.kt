/*
 * Calls HttpSet against the stubs/server backend that BackendServer runs for the class, checking
 * link pages, SMS-code login, password login and token refresh. Each call goes through answer,
 * which hands HttpSet a JsonCallback that stores the response and then idles the main looper until
 * the response arrives or 20 seconds pass. Values the server only writes to its log, such as the
 * captcha answer and the SMS code, are read back with BackendServer.logged. Refusals are checked
 * through the BaseException code carried on the error response.
 */
package com.prinetra.yyxyparents.http

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.bean.PageUrlBean
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.yyxyparents.bean.CaptchaImageRes
import com.prinetra.yyxyparents.bean.UserInfoBean
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** HttpSet's calls against the backend stand-in (stubs/server), reached through the surefire argLine settings. */
@RunWith(RobolectricTestRunner::class)
class HttpSetServerTest {
    companion object {
        /** An account of stubs/server/data.json, with one parent identity (U2001). */
        private const val PHONE = "13800000001"

        /**
         * As a ClassRule, BackendServer starts before the first test of the class and stops after
         * the last; JvmField exposes it as the static field JUnit looks for.
         */
        @ClassRule @JvmField
        val server = BackendServer
    }

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Starts one HttpSet call and runs the main looper until its callback has the answer. Inline and reified, so
     * that each callback's class names its concrete type, which the callback converts the body to.
     */
    private inline fun <reified T> answer(call: (JsonCallback<T>) -> Unit): Response<T> {
        var result: Response<T>? = null
        call(object : JsonCallback<T>() {
            override fun afterConvertSuccess(bean: T) {}
            // Success and error both set result, so the wait below ends either way.
            override fun onSuccess(response: Response<T>) { result = response }
            override fun onError(response: Response<T>) { result = response }
        })
        val end = System.currentTimeMillis() + 20_000
        // The callback is delivered on the main looper, which Robolectric runs only when idled, so
        // the loop idles it every 20 ms; after 20 s without an answer the test fails.
        while (result == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return result ?: throw AssertionError("no answer from the server")
    }

    /**
     * An error that is not a BaseException makes the cast throw, which fails the test.
     */
    private fun errorCode(response: Response<*>) = (response.exception as BaseException).code

    @Test
    fun linksPointAtPagesTheServerServes() {
        val links = answer<JavaBaseBean<PageUrlBean>> { HttpSet.getLinks(context, it) }.body().message
        for (url in listOf(links.index, links.qrCode, links.transPage)) {
            // Each page is fetched directly with OkGo's OkHttpClient and must answer 200; the URL
            // serves as the assertion message.
            OkGo.getInstance().okHttpClient.newCall(Request.Builder().url(url).build()).execute().use {
                assertEquals(url, 200, it.code())
            }
        }
    }

    @Test
    fun codeLoginTakesTheSentCodeOnceAndRefusesAWrongOne() {
        val captcha = answer<JavaBaseBean<CaptchaImageRes>> { HttpSet.authCaptchaImage(context, it) }.body().message
        val captchaAnswer = BackendServer.logged("captcha ${captcha.credential}: ")
        val codeToken = answer<JavaBaseBean<String>> {
            HttpSet.sendCodePlus(context, PHONE, "login", "4", captcha.credential, captchaAnswer, it)
        }.body().message
        val code = BackendServer.logged("SMS to $PHONE [login]: ")
        // Each digit is raised by one, with 9 wrapping to 0, so every position differs: 4829
        // becomes 5930.
        val wrongCode = code.map { if (it == '9') '0' else it + 1 }.joinToString("")

        // The wrong code is tried first, then the right one, then the right one again, so a code
        // that has already been used must be refused just like a wrong one.
        assertEquals("2101", errorCode(answer<JavaBaseBean<UserInfoBean>> { HttpSet.verifyCodeLogin(context, codeToken, wrongCode, it) }))
        val user = answer<JavaBaseBean<UserInfoBean>> { HttpSet.verifyCodeLogin(context, codeToken, code, it) }.body().message
        assertEquals(PHONE, user.account.phoneNo)
        assertEquals("U2001", user.filterUser().userId)
        assertEquals("2101", errorCode(answer<JavaBaseBean<UserInfoBean>> { HttpSet.verifyCodeLogin(context, codeToken, code, it) }))
    }

    @Test
    fun passwordLoginWithAWrongPasswordIsRefused() {
        val response = answer<JavaBaseBean<UserInfoBean>> { HttpSet.accountLogin(context, PHONE, "not-the-password", it) }
        assertEquals("400", errorCode(response))
        assertNull(response.body())
    }

    @Test
    fun refreshWithAnUnknownRefreshTokenIsRefused() {
        val response = answer<JavaBaseBean<LoginBean>> { HttpSet.loginRefreshToken(context, "not-a-refresh-token", it) }
        assertEquals("401", errorCode(response))
    }
}
