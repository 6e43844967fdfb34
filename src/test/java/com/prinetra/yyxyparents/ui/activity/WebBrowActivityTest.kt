package com.prinetra.yyxyparents.ui.activity

import android.app.Activity
import android.view.View
import android.webkit.WebView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.js.TsJavascriptInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The H5 shell (J12): a launched page loads in the WebView, and the page's js_yy calls are answered through triggerByNative. */
@RunWith(RobolectricTestRunner::class)
class WebBrowActivityTest {
    @Test
    fun launchedPageLoadsAndItsBridgeAnswers() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = "https://app.platform.example/web/parent/index.html"
        WebBrowActivity.launch(opener, url)
        val activity = Robolectric.buildActivity(WebBrowActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val webView = shadowOf(activity.mWebView.getChildAt(0) as android.webkit.WebView)
        assertEquals(url, webView.lastLoadedUrl)

        val bridge = webView.getJavascriptInterface("js_yy") as TsJavascriptInterface
        bridge.getSystemInfo("""{"pageUrl":"index"}""")
        ShadowLooper.idleMainLooper()

        val script = webView.lastEvaluatedJavascript
        assertTrue(script, script.startsWith("javascript:triggerByNative('{") && "\"method\":\"getSystemInfo\"" in script
                && "\"pageUrl\":\"index\"" in script && "\"isVerifyPass\":\"1\"" in script)
    }

    /** A page the H5 opens with openUrl and safeAreaAdaptation "1" keeps its content above the system bars (WebBrowInsetsListener); other pages leave the inset alone. */
    @Test
    fun openUrlSafeAreaKeepsContentAboveSystemBars() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebBrowActivity.launch(opener, "https://app.platform.example/web/parent/index.html")
        val shell = Robolectric.buildActivity(WebBrowActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val bridge = shadowOf(shell.mWebView.getChildAt(0) as WebView).getJavascriptInterface("js_yy") as TsJavascriptInterface
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 40, 0, 96)).build()
        for ((safeArea, bottom) in listOf("1" to 96, "0" to 0)) {
            bridge.openUrl("""{"path":"https://app.platform.example/web/parent/notice.html","safeAreaAdaptation":"$safeArea"}""")
            ShadowLooper.idleMainLooper()
            val page = Robolectric.buildActivity(WebBrowActivity::class.java, shadowOf(shell).nextStartedActivity).setup().get()
            val content = page.findViewById<View>(R.id.contentContainer)
            ViewCompat.dispatchApplyWindowInsets(content, insets)
            assertEquals(safeArea, bottom, content.paddingBottom)
        }
    }
}
