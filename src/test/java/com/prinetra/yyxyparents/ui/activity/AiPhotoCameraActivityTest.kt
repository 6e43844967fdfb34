/*
 * Exercises the AI photo capture screen end to end. An H5Page signs in and calls the bridge's
 * aiPhotoPicker, and the intent it starts is built into AiPhotoCameraActivity, whose
 * AiPhotoCaptureFragment gets its surface and reads its quota from the stubs/server backend. The
 * PictureCamera shadow makes every takePicture return the grey JPEG that device() prepares before
 * each test, along with a 90-degree camera orientation and zoom and torch parameters. Tests tap
 * the fragment's buttons, hand the finished screen back to the page with receiveResult, and
 * inspect the page's answers. openFromPage sets the page, controller and screenStarted fields that
 * the later steps of a test rely on.
 */
package com.prinetra.yyxyparents.ui.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.Camera
import android.util.Base64
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.http.BackendServer
import com.prinetra.yyxyparents.ui.fragment.AiPhotoCaptureFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.io.ByteArrayOutputStream

/** AI photo capture, opened by the page's aiPhotoPicker for a result, against the backend stand-in's quota and uploads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [AiPhotoCameraActivityTest.PictureCamera::class])
class AiPhotoCameraActivityTest {
    /** The device's camera: Robolectric's, whose shutter gives the JPEG a test sets. */
    @Implements(Camera::class)
    class PictureCamera : ShadowCamera() {
        /**
         * Robolectric injects the Camera this shadow belongs to, and it is passed on to the
         * picture callback.
         */
        @RealObject
        private lateinit var camera: Camera

        /**
         * Only the JPEG callback is called, synchronously and with the shared picture; the shutter
         * and raw callbacks are ignored.
         */
        @Implementation
        override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            jpeg?.onPictureTaken(picture, camera)
        }

        companion object {
            /**
             * Shared by every shadow instance and empty until device() fills it.
             */
            var picture = ByteArray(0)
        }
    }

    companion object {
        @ClassRule @JvmField
        val server = BackendServer
    }

    @After
    fun answersLandInTheirOwnTest() = settleServerCalls()

    @Before
    fun device() {
        // Granted before each screen is built, so opening the screen needs no camera permission
        // answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { orientation = 90 })
        val camera = Camera.open(0)
        // The zoom and flash assertions read these values back through a newly opened camera, so
        // the tests rely on the shadow camera keeping its parameters across release and open.
        camera.parameters.apply { set("zoom-supported", "true"); set("max-zoom", "30"); set("flash-mode-values", "off,torch") }
        camera.release()
        val jpeg = ByteArrayOutputStream()
        // A 640x480 landscape frame, so the turn for the 90-degree orientation shows up as swapped
        // width and height in aSingleShotGoesToThePageInChunks.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
        PictureCamera.picture = jpeg.toByteArray()
    }

    private lateinit var page: H5Page

    /** The page asks for an AI photo; the camera screen opens with its capture fragment, the surface up and the quota read. */
    private fun openFromPage(phone: String, password: String, action: String): Pair<AiPhotoCameraActivity, AiPhotoCaptureFragment> {
        page = H5Page(phone, password)
        // The log length is noted so that the quota wait below counts only lines written after
        // this request.
        val logFrom = BackendServer.lines().size
        // action is passed through as given; in these tests 1 goes with the single-shot flow and 2
        // with the multi-page composition.
        page.bridge.aiPhotoPicker("""{"pageUrl":"solve","action":"$action","loginAcctId":"${page.user.account.loginAcctId}","schoolId":"S100","parentId":"${page.userId}","userId":"${page.userId}"}""")
        val started = page.nextStarted()
        // setup takes the activity through create, start and resume and makes it visible; the
        // controller is kept so that a test can recreate the screen.
        controller = Robolectric.buildActivity(AiPhotoCameraActivity::class.java, started).setup()
        val screen = controller.get()
        val fragment = captureOf(screen)
        // Robolectric's fake surface holder does not call its callbacks by itself, so
        // surfaceCreated is called by hand on each registered callback.
        surfaceOf(fragment).forEach { it.surfaceCreated(surface(fragment).holder) }
        // Waits for the server log to show a 200 answer to the quota request, so the buttons and
        // banner already reflect the quota.
        page.idle { BackendServer.lines(logFrom).any { "/aiassistant/photo/solve/quota -> 200" in it } }
        screenStarted = started
        return screen to fragment
    }

    private fun captureOf(screen: AiPhotoCameraActivity) =
        screen.supportFragmentManager.findFragmentByTag("AiPhotoCaptureFragment") as AiPhotoCaptureFragment
    private fun surface(fragment: AiPhotoCaptureFragment) = fragment.requireView().findViewById<SurfaceView>(R.id.surfaceView)
    private fun surfaceOf(fragment: AiPhotoCaptureFragment) = shadowOf(surface(fragment)).fakeSurfaceHolder.callbacks.toList()

    private lateinit var screenStarted: android.content.Intent
    private lateinit var controller: ActivityController<AiPhotoCameraActivity>

    private fun View.view(id: Int): View = findViewById(id)

    @Test
    fun theQuotaGatesCaptureAtNoneAndWarnsAtOne() {
        // 13800000001 hides the banner, 13800000004 shows the one-left title with capture still
        // enabled, and 13800000002 has both capture and album disabled.
        val (more, moreFragment) = openFromPage("13800000001", "Parent@1001", "1")
        assertTrue(moreFragment.requireView().view(R.id.btnCapture).isEnabled)
        assertEquals(View.GONE, moreFragment.requireView().view(R.id.vipBannerView).visibility)
        more.finish()

        val (one, oneFragment) = openFromPage("13800000004", "Parent@1004", "1")
        assertTrue(oneFragment.requireView().view(R.id.btnCapture).isEnabled)
        assertEquals(View.VISIBLE, oneFragment.requireView().view(R.id.vipBannerView).visibility)
        assertEquals("仅剩 1 次免费机会", (oneFragment.requireView().view(R.id.vipTitle) as TextView).text.toString())
        one.finish()

        val (none, noneFragment) = openFromPage("13800000002", "Parent@1002", "1")
        val view = noneFragment.requireView()
        assertFalse(view.view(R.id.btnCapture).isEnabled)
        assertFalse(view.view(R.id.btnAlbum).isEnabled)
        assertEquals("今日免费次数已用完", (view.view(R.id.vipTitle) as TextView).text.toString())
        // With no quota left, the banner's button finishes the screen; once the result reaches the
        // page, the page answers openAIVIP with the pageUrl it asked with.
        view.view(R.id.vipOpenButton).performClick()
        assertTrue(none.isFinishing)
        page.receiveResult(screenStarted, none)
        page.idle { page.answersFor("openAIVIP").isNotEmpty() }
        assertEquals("solve", JsonParser.parseString(page.answersFor("openAIVIP").single()).asJsonObject["pageUrl"].asString)
    }

    @Test
    fun aSingleShotGoesToThePageInChunks() {
        val (screen, fragment) = openFromPage("13800000001", "Parent@1001", "1")
        val view = fragment.requireView()
        // The zoom reaches 30, the max-zoom value set in device().
        view.view(R.id.zoom3x).performClick()
        assertEquals(30, Camera.open(0).parameters.zoom)
        view.view(R.id.btnFlash).performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open(0).parameters.flashMode)

        view.view(R.id.btnCapture).performClick()
        page.idle { screen.isFinishing }
        page.receiveResult(screenStarted, screen)
        // The page's answers for one shot end with an index of -1, so the wait lasts until that
        // closing answer has arrived.
        page.idle { page.answersFor("aiPhotoPicker").any { "\"index\":\"-1\"" in it } }

        val answers = page.answersFor("aiPhotoPicker").map { JsonParser.parseString(it).asJsonObject }
        // Exactly two answers arrive: index 0 carries the photo data and -1 closes the sequence.
        assertEquals(listOf("0", "-1"), answers.map { it["index"].asString })
        val jpeg = Base64.decode(answers[0]["base64Str"].asString, Base64.DEFAULT)
        val photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        // The camera's 90 degrees are turned back: the 640x480 frame comes out upright.
        assertEquals(480 to 640, photo.width to photo.height)
        assertEquals("1", answers[0]["imgType"].asString)
    }

    @Test
    fun aCompositionOfSeveralPagesIsUploadedAndItsFileIdsSent() {
        val (screen, fragment) = openFromPage("13800000001", "Parent@1001", "2")
        val view = fragment.requireView()
        // Each shot must show in the count badge, as 1, then 2, then 3, before the next tap.
        repeat(3) {
            view.view(R.id.btnCapture).performClick()
            page.idle { (view.view(R.id.countBadge) as TextView).text.toString() == "${it + 1}" }
        }
        assertFalse(view.view(R.id.btnCapture).isEnabled)

        // Counting starts here so that only uploads triggered by grading are counted, one
        // /file/upload per page.
        val logFrom = BackendServer.lines().size
        view.view(R.id.startGradingButton).performClick()
        assertTrue(screen.isFinishing)
        page.receiveResult(screenStarted, screen)
        page.idle { page.answersFor("aiPhotoPicker").isNotEmpty() }

        val answer = JsonParser.parseString(page.answersFor("aiPhotoPicker").single()).asJsonObject
        assertEquals("2", answer["imgType"].asString)
        assertEquals("3", answer["imgCount"].asString)
        assertEquals(3, answer["fileIds"].asString.split(",").size)
        assertEquals(3, BackendServer.lines(logFrom).count { "/file/upload -> 200" in it })
    }

    @Test
    fun aRecreatedScreenStillHandsItsShotBack() {
        openFromPage("13800000001", "Parent@1001", "1")
        // recreate destroys and rebuilds the activity, so the fragment is looked up again by its
        // tag and its surface callbacks are called again.
        val screen = controller.recreate().get()
        val fragment = captureOf(screen)
        surfaceOf(fragment).forEach { it.surfaceCreated(surface(fragment).holder) }
        fragment.requireView().view(R.id.btnCapture).performClick()
        page.idle { screen.isFinishing }
        // The result is checked on the recreated screen itself, through its photo_path extra,
        // without going through the page.
        assertTrue(shadowOf(screen).resultIntent.hasExtra("photo_path"))
    }

    @Test
    fun tapToFocusStillWorksAfterAFocusThatLostItsCamera() {
        val (_, fragment) = openFromPage("13800000001", "Parent@1001", "1")
        val focus = fragment.requireView().view(R.id.focusAnimationView)
        val holder = surface(fragment).holder
        // The centre focus is running on the camera when the surface goes, and the next one comes once it has gone again.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        surfaceOf(fragment).forEach { it.surfaceDestroyed(holder); it.surfaceCreated(holder); it.surfaceDestroyed(holder) }
        // Real time passes here as well as looper time: the sleeps give work outside the main
        // thread time to finish, and the 2 s idle runs the delayed posts that hide the focus view.
        Thread.sleep(600)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(View.INVISIBLE, focus.visibility)
        Thread.sleep(600)
        val now = SystemClock.uptimeMillis()
        // A touch at (20, 20) after all of this must still show the focus view straight after
        // dispatch.
        surface(fragment).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        assertEquals(View.VISIBLE, focus.visibility)
    }
}
