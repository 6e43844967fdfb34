/*
 * Drives the H5 shell's accountBinding bridge call for WeChat with a WeChat user the server
 * already ties to a phone, then checks the screen that results. The test launches WebBrowActivity
 * from a bare activity and sets the next user the WeChat platform hands back. It calls the js_yy
 * bridge object directly, as the page would, confirms the dialog and reads the screen that opens.
 * The next user is set before the bridge call so that it is in place when the bind asks for the
 * WeChat user.
 */
package com.prinetra.yyxyparents.ui.activity

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.sharesdk.framework.PlatformDb
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.http.BackendServer
import com.prinetra.yyxyparents.js.TsJavascriptInterface
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Binding WeChat from an H5 page (WebBrowActivity's accountBinding): a WeChat account already in use opens BindingFailActivity. */
@RunWith(RobolectricTestRunner::class)
class BindingFailActivityTest {
    companion object {
        @ClassRule @JvmField
        val server = BackendServer
    }

    @After
    fun answersLandInTheirOwnTest() = settleServerCalls()

    @Test
    fun aWeChatAccountInUseShowsItsNameAndClosesOnISeeIt() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebBrowActivity.launch(opener, "https://app.platform.example/web/parent/index.html")
        val web = opened(WebBrowActivity::class.java)
        // The WeChat account of 13800000001 in stubs/server/data.json.
        ShareSDK.getPlatform(Wechat.NAME).setNextUser(PlatformDb("wx-openid-1001", "Parent One", "wx-token"))
        val bridge = shadowOf(web.mWebView.getChildAt(0) as WebView).getJavascriptInterface("js_yy") as TsJavascriptInterface

        bridge.accountBinding("""{"action":"wechat","pageUrl":"index"}""")
        // android.R.id.button1 is the standard positive button of an AlertDialog; the bind goes on
        // only after this confirmation.
        clickInDialog(android.R.id.button1)

        val activity = opened(BindingFailActivity::class.java)
        // tip1 must name the WeChat user set above.
        assertTrue(activity.findViewById<TextView>(R.id.tip1).text.contains("Parent One"))
        activity.findViewById<View>(R.id.i_see_it).performClick()
        idleUntil { activity.isFinishing }
    }
}
