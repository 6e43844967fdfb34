package com.prinetra.yyxyparents.ui.activity

import android.app.Activity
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
}
