/*
 * Loads a URL passed in as an intent extra into a WebView with JavaScript and DOM storage turned
 * on. The companion builds the intent and starts the activity. The back key and the page-callable
 * bridge method follow the same rule: step back through web history first, and finish the activity
 * only when there is no history left. An empty or missing URL shows a toast and closes the
 * activity.
 */
package com.prinetra.yyxyparents.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.prinetra.common_work.BaseConstants
import com.prinetra.yyxyparents.R
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 内置协议页。
 */
class AgreementWebActivity : AppCompatActivity() {

    /**
     * This is assigned in onCreate before the empty-URL check. So onBackPressed and the bridge can
     * always use it after creation.
     */
    private lateinit var webView: WebView

    companion object UrlLauncher {

        @JvmStatic
        fun open(from: Context, url: String) {
            openWithTitle(from, url, null)
        }

        /**
         * The title extra is only added when it is non-null. The onCreate shown here reads only
         * the URL extra.
         */
        fun openWithTitle(from: Context, url: String, title: String?) {
            val intent = Intent(from, AgreementWebActivity::class.java)
            intent.putExtra(BaseConstants.URL, url)
            if (title != null) {
                intent.putExtra("title", title)
            }
            from.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement_web)
        // A missing extra becomes "". That sends it to the toast-and-finish branch below instead
        // of calling loadUrl.
        val url = intent.getStringExtra(BaseConstants.URL).orEmpty()

        findViewById<View>(R.id.actionBar).visibility = View.GONE

        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Page scripts can reach the bridge as js_yy, for example by calling
        // js_yy.popViewController(...).
        webView.addJavascriptInterface(AgreementJsBridge(this, webView), "js_yy")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        }
        webView.webChromeClient = AgreementChromeClient()

        if (url.isNotEmpty()) {
            webView.loadUrl(url)
        } else {
            Toast.makeText(this, "链接为空", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    @Keep
    class AgreementJsBridge(
        private val activity: AgreementWebActivity,
        private val webView: WebView
    ) {
        /**
         * JavaScript interface calls arrive off the UI thread. For that reason the WebView
         * navigation and finish are posted with runOnUiThread.
         */
        @JavascriptInterface
        @Keep
        fun popViewController(json: String) {
            activity.runOnUiThread {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    activity.finish()
                }
            }
        }
    }

    private class AgreementChromeClient : WebChromeClient()
}
