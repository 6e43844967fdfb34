package com.tencent.smtt.sdk

import android.app.Activity
import android.net.Uri
import android.webkit.JavascriptInterface
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class X5WebViewTest {
    private val webView = WebView(Robolectric.buildActivity(Activity::class.java).setup().get())
    private val systemWebView = webView.getChildAt(0) as android.webkit.WebView

    class Bridge {
        @JavascriptInterface
        fun popViewController(json: String) {}
    }

    @Test
    fun settingsScriptsAndLoadsReachTheSystemWebView() {
        val bridge = Bridge()
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(bridge, "js_yy")
        webView.loadUrl("https://example.org/page")

        assertTrue(systemWebView.settings.javaScriptEnabled)
        assertSame(bridge, shadowOf(systemWebView).getJavascriptInterface("js_yy"))
        assertEquals("https://example.org/page", shadowOf(systemWebView).lastLoadedUrl)
    }

    @Test
    fun systemClientEventsReachTheAppsOverrides() {
        val heard = mutableListOf<String>()
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                heard += "override ${request.url}"
                return true
            }
            override fun onPageFinished(view: WebView, url: String) {
                assertSame(webView, view)
                heard += "finished $url"
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) { heard += "title $title" }
        }
        val systemClient = shadowOf(systemWebView).webViewClient
        val request = object : android.webkit.WebResourceRequest {
            override fun getUrl() = Uri.parse("https://example.org/next")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        assertTrue(systemClient.shouldOverrideUrlLoading(systemWebView, request))
        systemClient.onPageFinished(systemWebView, "https://example.org/next")
        shadowOf(systemWebView).webChromeClient.onReceivedTitle(systemWebView, "Next")

        assertEquals(listOf("override https://example.org/next", "finished https://example.org/next", "title Next"), heard)
    }
}
