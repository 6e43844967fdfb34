/*
 * Checks how the H5 shell reacts to losing and regaining the network, and what its diagnostics
 * write to Bugly's user data. online sets the active network info and capabilities of the shadow
 * ConnectivityManager. The tests then call the network callback the shell registered directly, and
 * advance the main looper by hand so that delayed work runs. The last test calls HTTraceroute's
 * private ping parser by reflection on two sample output lines.
 */
package com.prinetra.yyxyparents.ui.activity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import app.share.util.SdkInitializer
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.diagnostics.HTTraceroute
import com.prinetra.yyxyparents.http.BackendServer
import com.tencent.bugly.crashreport.CrashReport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** Losing the network in the H5 shell: the error screen, the reload on reconnect, and the diagnostics sent to Bugly. */
@RunWith(RobolectricTestRunner::class)
class NetworkLossTest {
    companion object {
        @ClassRule @JvmField
        val server = BackendServer

        const val INDEX = "https://app.platform.example/web/parent/index.html"
    }

    @After
    fun answersLandInTheirOwnTest() = settleServerCalls()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read uses the current application's service.
     */
    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)

    private fun online(connected: Boolean) {
        // Offline means no active network info at all; online means a connected Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(if (connected)
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        else null)
        // Capabilities are set only when online: internet access over Wi-Fi, matching the "wifi"
        // network type the diagnostics test expects.
        if (connected) shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
    }

    @Test
    fun aDisconnectOpensTheErrorScreenWhichWaitsForTheNetworkAndReconnectingReloadsThePage() {
        val activity = launched(INDEX)
        val network = connectivity.activeNetwork
        // single() fails unless exactly one callback is registered, which is the one the shell
        // registered at launch.
        val callback = shadowOf(connectivity).networkCallbacks.single()

        // The state changes before the callback fires, so whatever the shell checks inside onLost
        // already reads offline.
        online(false)
        callback.onLost(network)
        val errorIntent = nextStarted()
        assertEquals(NetworkErrorActivity::class.java.name, errorIntent.component?.className)
        assertEquals(INDEX, errorIntent.getStringExtra("extra_page_url"))
        val error = Robolectric.buildActivity(NetworkErrorActivity::class.java, errorIntent).setup().get()
        // Neither back nor refresh closes the error screen while offline; a second of looper time
        // shows that no delayed close follows either.
        error.onBackPressed()
        error.findViewById<View>(R.id.refreshBtn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(error.isFinishing)

        online(true)
        // Once the network is back, the error screen closes and the shell's page reloads at least
        // once.
        callback.onAvailable(network)
        idleUntil { error.isFinishing }
        assertTrue(activity.page().reloadInvocations >= 1)
    }

    @Test
    fun theReloadOverlaysRefreshSendsTheLoopbackDiagnosticsToBugly() {
        // The app's start initialises Bugly.
        SdkInitializer.initCrashReport(app)
        online(true)
        val activity = launched(INDEX)
        // Fires the page-start event by hand. Eight seconds of looper time then pass before the
        // overlay's refresh button is clicked.
        activity.page().webViewClient.onPageStarted(activity.mWebView.getChildAt(0) as android.webkit.WebView, INDEX, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))

        activity.findViewById<View>(R.id.reload_overlay_refresh_btn).performClick()

        // app.platform.example and the API hosts resolve to the backend stand-in on 127.0.0.1.
        idleUntil { CrashReport.getUserData(app, "tracerouteFinished") != null }
        assertEquals("wifi", CrashReport.getUserData(app, "networkType"))
        assertTrue(CrashReport.getUserData(app, "probe_tcp_app.platform.example:443")!!.startsWith("ok "))
        assertTrue(CrashReport.getUserData(app, "probe_dns_app.platform.example")!!.startsWith("ok "))
    }

    @Test
    fun pingRepliesFromNamedHostsGiveTheirAddresses() {
        // The parser is private and takes a String and a primitive int, so the lookup needs Int's
        // primitive class.
        val parse = HTTraceroute::class.java.getDeclaredMethod("parsePingOutput", String::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
        // A "Time to live exceeded" line is an intermediate hop: its address comes from the
        // parentheses, it has no time and it is not the target.
        val router = parse.invoke(HTTraceroute, "From _gateway (192.168.1.1) icmp_seq=1 Time to live exceeded", 1) as HTTraceroute.PingHopResult
        assertEquals(HTTraceroute.PingHopResult(1, "192.168.1.1", null, false), router)
        // A reply line gives the address in parentheses and its time, 12.3 ms, and marks the
        // target as reached.
        val target = parse.invoke(HTTraceroute, "64 bytes from dns.google (8.8.8.8): icmp_seq=1 ttl=117 time=12.3 ms", 2) as HTTraceroute.PingHopResult
        assertEquals(HTTraceroute.PingHopResult(2, "8.8.8.8", 12.3, true), target)
    }
}
