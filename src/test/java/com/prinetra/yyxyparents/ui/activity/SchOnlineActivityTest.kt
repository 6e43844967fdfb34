/*
 * Robolectric tests that drive SchOnlineActivity the way the H5 page does. Each test signs in
 * through an H5Page, calls the page's hiKLiveVideoPlay bridge method with a device id and a JSON
 * list of open periods, and builds the activity from the intent the app then starts. The helpers
 * below find the HKRealPlayFragment, the data binding of the content view, and showing dialogs by
 * their exact message text. serverSaw reads the BackendServer log only from a size recorded
 * beforehand, so just this test's requests count. Server answers arrive on the main looper, so
 * tests wait with idleUntil, and the @After hook lets outstanding calls settle.
 */
package com.prinetra.yyxyparents.ui.activity

import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.prinetra.baselibrary.hikvizsdk.fragment.HKRealPlayFragment
import com.prinetra.baselibrary.hikvizsdk.model.PlayStatus
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.ui.present.SchOnlinePresent
import com.prinetra.yyxyparents.http.BackendServer
import app.binding.PlayerLayoutBinding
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** Campus live video, opened by the page's hiKLiveVideoPlay, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SchOnlineActivityTest {
    /**
     * BackendServer wraps the whole class as a rule, so all tests share it, and its log keeps
     * growing from one test to the next.
     */
    companion object {
        @ClassRule @JvmField
        val server = BackendServer
    }

    /**
     * Runs after every test, so answers still on their way from OkGo are handled here and do not
     * reach the main looper during the next test.
     */
    @After
    fun answersLandInTheirOwnTest() = settleServerCalls()

    /**
     * Set by openFromPage, so openFromPage must run before a test reads page.login or
     * page.answersFor.
     */
    private lateinit var page: H5Page

    /**
     * Signs in, opens the H5 shell and lets the page ask for the live video of [deviceId] with the open periods [time]
     * (and the page's [h5token]); [beforeOpen] runs before the screen opens.
     */
    private fun openFromPage(deviceId: String, time: String, h5token: H5Page.() -> String = { "$userId~~${login.token}~~{}~~C3001~~Parent~~live" },
                             beforeOpen: () -> Unit = {}): SchOnlineActivity {
        // Each open builds a new page; the default h5token lambda reads this page's userId and
        // login.token.
        page = H5Page("13800000001", "Parent@1001")
        // The h5token goes into the query as it is: the default joins six fields with "~~", while
        // anH5tokenWithoutSeparatorsStillOpensTheScreen passes a bare token.
        val path = "https://app.platform.example/web/parent/index.html?h5token=${page.h5token()}"
        // Gson.toJson turns the periods string into a quoted JSON string, so "[]" becomes
        // "\"[]\"", which puts the list into the message as a string value.
        page.bridge.hiKLiveVideoPlay("""{"pageUrl":"live","deviceId":"$deviceId","schoolId":"S100","classId":"K301","time":${Gson().toJson(time)},"path":"$path"}""")
        // The screen is built from this intent, so it sees exactly the extras the bridge call put
        // in.
        val intent = page.nextStarted()
        // Runs after the intent exists but before setup, so anything changed here, such as the
        // OkGo client in the offline test, is already in place when onCreate makes its first
        // requests.
        beforeOpen()
        return Robolectric.buildActivity(SchOnlineActivity::class.java, intent).setup().get()
    }

    /**
     * Returns null unless a dialog is still showing and its android.R.id.message text matches
     * exactly, so idleUntil can poll on it.
     */
    private fun shown(message: String) =
        ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<android.widget.TextView>(android.R.id.message)?.text == message }

    /**
     * Null until the screen has added its player fragment.
     */
    private fun SchOnlineActivity.player(): HKRealPlayFragment? =
        supportFragmentManager.fragments.filterIsInstance<HKRealPlayFragment>().firstOrNull()

    /**
     * The layout's root is the content view's first child; the !! fails the test if it was not
     * inflated through data binding.
     */
    private fun SchOnlineActivity.binding(): PlayerLayoutBinding =
        androidx.databinding.DataBindingUtil.getBinding(findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!

    /**
     * Only log lines after index from count, and only if the request answered 200.
     */
    private fun serverSaw(path: String, from: Int): Boolean = BackendServer.lines(from).any { "$path -> 200" in it }

    @Test
    fun openPathPlaysWithWatermarkAndHeartbeatAndBackEndsTheRecord() {
        // A fresh install, which has not shown the scale tip yet (SPUtils keeps its preferences across tests).
        SPUtils.getInstance().remove("KEY_HAVE_SHOW_SCALE_TIP")
        // The log size is taken before opening, so the record, heartbeat and end requests are
        // looked for only among this test's lines.
        val logFrom = BackendServer.lines().size
        // A period from 00:00 to 23:59:59 covers any time the test runs, so the open-time check
        // passes.
        val activity = openFromPage("5001", """[{"beginTime":"00:00","endTime":"23:59:59"}]""")
        // Playback and audio are both awaited; device 5001 allows sound, unlike 5002 in
        // soundIsRefusedWhenParentRadioIsNotOne.
        idleUntil { activity.player()?.playStatus == PlayStatus.PLAYING && activity.player()!!.isAudioEnabled }
        val binding = activity.binding()
        assertTrue(activity.player()!!.requireArguments().getString("url")!!.startsWith("rtsp://"))
        assertTrue(serverSaw("/schoollineviewrecord/addSchoolLineViewRecord", logFrom))
        assertEquals("Grade 3 Class 1 camera", binding.title.text.toString())
        assertEquals(View.VISIBLE, binding.tvVideoWatermark.visibility)
        assertEquals("13800000001", binding.tvVideoWatermark.text.toString())
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertEquals(View.VISIBLE, binding.scaleTip.visibility)
        // The watch count comes from a later answer, so it is polled rather than read at once.
        idleUntil { binding.tvWatchNum.text.toString() == "当前观看人数: 1人" }

        // The heartbeat's timer; the scale tip is gone after its 2 s.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        // Moving the clock on 30 s fires the heartbeat timer; its request then goes over the
        // network, so the log line is polled.
        idleUntil { serverSaw("/schoollineviewrecord/heartbeatSchoolLineViewRecord", logFrom) }
        assertEquals(View.GONE, binding.scaleTip.visibility)

        binding.ivFullscreenV.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)

        // Back sends the end request before the screen finishes.
        activity.onBackPressed()
        idleUntil { activity.isFinishing }
        assertTrue(serverSaw("/schoollineviewrecord/endSchoolLineViewRecord", logFrom))
        // Closing also sends refreshCampusOnlineList to the H5 page.
        page.idle { page.answersFor("refreshCampusOnlineList").isNotEmpty() }
        // Once the screen has closed, the default token header is the signed-in user's token
        // again.
        assertEquals(UserInstance.getInstance().token, OkGo.getInstance().commonHeaders.get("token"))
    }

    @Test
    fun outsideTheOpenPeriodsTheDialogShowsAndTheScreenCloses() {
        // The period starts two hours from now and ends three hours from now. For example, at
        // 10:15 it is 12:15 to 13:15, and at 22:30 it is 00:30 to 01:30, so the current time never
        // falls inside it.
        val later = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 2) }
        val begin = String.format("%02d:%02d", later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE))
        later.add(Calendar.HOUR_OF_DAY, 1)
        val end = String.format("%02d:%02d", later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE))
        val logFrom = BackendServer.lines().size
        val activity = openFromPage("5001", """[{"beginTime":"$begin","endTime":"$end"}]""")

        idleUntil { shown("当前不在开放时间内！") != null }
        // The screen closes only after a delay, so the clock is moved on 3 s before finishing is
        // polled.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        idleUntil { activity.isFinishing }
        // Closing because of the open hours still ends the record.
        assertTrue(serverSaw("/schoollineviewrecord/endSchoolLineViewRecord", logFrom))
    }

    @Test
    fun soundIsRefusedWhenParentRadioIsNotOne() {
        // The periods list is empty here, yet the player still starts; audio stays off for this
        // device.
        val activity = openFromPage("5002", "[]")
        idleUntil { activity.player()?.playStatus == PlayStatus.PLAYING }
        assertFalse(activity.player()!!.isAudioEnabled)

        activity.binding().ivSoundV.performClick()
        // Tapping sound is refused with a toast, and audio stays off.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("暂不支持播放声音", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.player()!!.isAudioEnabled)
    }

    @Test
    fun anH5tokenWithoutSeparatorsStillOpensTheScreen() {
        val activity = openFromPage("5001", """[{"beginTime":"00:00","endTime":"23:59:59"}]""", h5token = { login.token })
        // A bare token still opens the screen, and the open period is shown as begin~end.
        assertEquals("00:00~23:59:59", activity.binding().openTime.text.toString())
    }

    @Test
    fun withoutTheNetworkTheFailuresAreShownAndSoundIsRefused() {
        // The original client is kept so the finally block can put it back, because OkGo is shared
        // by later tests.
        val client = OkGo.getInstance().okHttpClient
        try {
            val activity = openFromPage("5001", "[]", beforeOpen = {
                OkGo.getInstance().okHttpClient = client.newBuilder().addInterceptor { throw IOException("offline") }.build()
            })
            idleUntil { shown("新增观看记录失败，请稍后重试") != null }
            // No device info has come. ToastUtils' toast carries its text in its own view.
            activity.binding().ivSoundV.performClick()
            // With no device info yet, the sound tap shows a ToastUtils toast, whose text is read
            // from the toast's own message view.
            idleUntil { ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text == "没有视频在播放" }

            shown("新增观看记录失败，请稍后重试")!!.dismiss()
            // The heartbeat is called straight on the presenter instead of waiting for its timer;
            // with the network down it fails and shows its own dialog.
            activity.presenter.heartbeatSchoolLineViewRecord(activity, page.login.token, "S100", "5001", "v1")
            idleUntil { shown("心跳上报失败，请稍后重试") != null }
        } finally {
            OkGo.getInstance().okHttpClient = client
        }
    }

    @Test
    fun aRecordTheServerRefusesShowsItsReason() {
        openFromPage("5009", "[]")
        // Device 5009's record request is refused, and the dialog shows the server's reason.
        idleUntil { shown("设备不存在") != null }
    }

    @Test
    fun aHeartbeatOverlappingTheEndOfTheRecordLeavesTheUsersToken() {
        // A known user token, so the header can be checked after the heartbeat and end calls,
        // which use a different token.
        UserInstance.getInstance().loginBean = LoginBean().apply { token = "user-token" }
        val app = RuntimeEnvironment.getApplication()
        val presenter = SchOnlinePresent()
        val looper = shadowOf(Looper.getMainLooper())
        presenter.heartbeatSchoolLineViewRecord(app, "h5-token", "S100", "5001", "v1")
        // This runs only what is queued now; the heartbeat's network answer comes later.
        looper.idle()
        // The heartbeat's answer has come but is not handled yet when the end request starts.
        val end = System.currentTimeMillis() + 20_000
        // Spins without idling until the heartbeat's answer is queued on the main looper, so the
        // end request starts while that answer is still unhandled; check fails after 20 s.
        while (looper.isIdle) { check(System.currentTimeMillis() < end); Thread.sleep(20) }
        var ended = false
        presenter.endSchoolLineViewRecord(app, "h5-token", "S100", "v1") { ended = true }
        idleUntil { ended }
        // Even with the two calls overlapping, the default header ends up as the user's token.
        assertEquals("user-token", OkGo.getInstance().commonHeaders.get("token"))
    }
}
