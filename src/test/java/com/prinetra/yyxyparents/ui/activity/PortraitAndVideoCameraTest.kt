/*
 * Tests the H5 bridge's face-portrait and video-picker calls from start to finish. The bridge
 * starts a camera activity, and the test builds that activity from the started intent. It then
 * gives the activity a picture or video through the camera libraries' hooks, and passes the
 * activity result back to the page to read the JSON answer. The Faces shadow replaces face
 * detection: its static count decides how many faces any picture has, so each portrait test sets
 * it before taking a picture. NATIVE graphics mode gives real bitmap pixels, which the brightness
 * check reads. Server effects are checked in BackendServer log lines after a position noted before
 * the action.
 */
package com.prinetra.yyxyparents.ui.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.FaceDetector
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import camera.lib.core.CameraController
import camera.lib.core.util.ScreenUtils
import camera.ui.CameraFragment
import camera.ui.ResultShowFragment
import com.cjt2325.cameralibrary.JCameraView_header
import com.cjt2325.cameralibrary.R
import com.cjt2325.cameralibrary.activity.WXCameraActivity_header
import com.google.gson.JsonParser
import com.prinetra.yyxyparents.http.BackendServer
import com.tornetec.besttimer.cameracore.activity.CameraMixActivity
import com.tornetec.besttimer.cameracore.camera1.CameraMsgManager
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.util.concurrent.TimeUnit

/** The page's face photo with its background cut out and its recorded video, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PortraitAndVideoCameraTest.Faces::class])
class PortraitAndVideoCameraTest {
    /** Android's face detector is native: this one finds the faces a test says the picture holds. */
    @Implements(FaceDetector::class)
    class Faces {
        /**
         * Empty body, so no native detector is created.
         */
        @Implementation
        fun __constructor__(width: Int, height: Int, maxFaces: Int) {}

        /**
         * Ignores the bitmap and reports count faces, leaving the faces array unfilled.
         */
        @Implementation
        fun findFaces(bitmap: Bitmap, faces: Array<FaceDetector.Face?>): Int = count

        companion object {
            /**
             * Static and shared across tests; every portrait test assigns it before taking a
             * picture.
             */
            var count = 0
        }
    }

    companion object {
        @ClassRule @JvmField
        val server = BackendServer
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun answersLandInTheirOwnTest() = settleServerCalls()

    /**
     * Set again before each test, so no page state carries over between tests.
     */
    private lateinit var page: H5Page

    @Before
    fun signIn() {
        // Camera and storage permissions are granted so the camera screens open without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Signs in as the parent of 13800000001.
        page = H5Page("13800000001", "Parent@1001")
    }

    /** The page asks for a face photo; the camera screen opens and the device's next picture is [picture]. */
    private fun takePortrait(picture: Bitmap): Pair<android.content.Intent, WXCameraActivity_header> {
        // The request carries the name and class the camera screen must show, the upload URL, and
        // extraParam. The userId C3001 in extraParam appears in the upload log line checked later.
        page.bridge.takePortraitAndCutout("""{"pageUrl":"face","name":"Child One","grade":"Grade 3 Class 1","type":"学生","size":"200000",""" +
            """"uploadUrl":"https://prod.platform.example/welcome/facematting/uploadFace","extraParam":"userId=C3001&schoolId=S100"}""")
        val started = page.nextStarted()
        // The camera screen is built from the exact intent the bridge started, so it reads the
        // request's extras.
        val screen = Robolectric.buildActivity(WXCameraActivity_header::class.java, started).setup().get()
        assertEquals("Child One", screen.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("Grade 3 Class 1", screen.findViewById<TextView>(R.id.tv_class).text.toString())
        // The request has no id card number, and the screen hides that line.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_id_card_number).visibility)
        // The next picture the camera takes is this bitmap, whatever the device would return.
        CameraController.getInstance().setNextPicture(picture)
        val shutter = screen.findViewById<View>(R.id.capture_button)
        // The shutter is pressed with a down/up pair 100 ms apart, a short tap at (10, 10).
        val now = SystemClock.uptimeMillis()
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10f, 10f, 0))
        return started to screen
    }

    /**
     * A plain 720x1280 skin-coloured bitmap. Whether it has a face is decided by Faces.count, not
     * by its pixels.
     */
    private fun face(): Bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(230, 190, 160)) }

    @Test
    fun aFacePictureIsCutOutUploadedAndAnswered() {
        Faces.count = 1
        val logFrom = BackendServer.lines().size
        val (started, screen) = takePortrait(face())
        val confirm = screen.findViewById<View>(R.id.capture_confirm)
        // Waits for the confirm button, which is shown once processing is done. The matting
        // request must have been answered by then.
        page.idle { confirm.isShown }
        assertTrue(BackendServer.lines(logFrom).any { "/facematting/getMatting -> 200" in it })

        confirm.performClick()
        // Confirming finishes the camera screen, and its result names a non-empty picture file
        // under path_pic.
        assertTrue(screen.isFinishing)
        assertTrue(File(shadowOf(screen).resultIntent.getStringExtra("path_pic")!!).length() > 0)
        // Passes the camera's result back to the page, which then uploads and answers the bridge
        // call.
        page.receiveResult(started, screen)
        page.idle { page.answersFor("takePortraitAndCutout").isNotEmpty() }

        val answer = JsonParser.parseString(page.answersFor("takePortraitAndCutout").single()).asJsonObject
        // Exactly one upload line for C3001 must exist. The file id between "face " and " for"
        // must equal the answer's fileId.
        val upload = BackendServer.lines(logFrom).single { "face " in it && " for C3001" in it }
        assertEquals(upload.substringAfter("face ").substringBefore(" for"), answer["fileId"].asString)
        // Both feature strings in the answer must be non-empty.
        assertTrue(answer["arcfaceFeature"].asString.isNotEmpty() && answer["julonfaceFeature"].asString.isNotEmpty())
    }

    @Test
    fun aPictureWithoutAFaceIsRefused() {
        Faces.count = 0
        val logFrom = BackendServer.lines().size
        val (_, screen) = takePortrait(face())
        // With no face found, the error layout shows, the confirm button stays hidden, and the
        // screen stays open.
        page.idle { screen.findViewById<View>(R.id.capture_error_rl).isShown }
        assertFalse(screen.findViewById<View>(R.id.capture_confirm).isShown)
        assertFalse(screen.isFinishing)
        // The matting endpoint is never called for a picture without a face.
        assertFalse(BackendServer.lines(logFrom).any { "/facematting/getMatting" in it })
    }

    @Test
    fun aDragBrightensByItsDistanceAndAPhotoThatFailsToLoadOffersARetake() {
        Faces.count = 1
        val (_, screen) = takePortrait(face())
        page.idle { screen.findViewById<View>(R.id.capture_confirm).isShown }
        val photo = screen.findViewById<ImageView>(R.id.image_photo)
        // Reads the blue channel of the top-left pixel of the photo shown.
        fun blue() = Color.blue((photo.drawable as BitmapDrawable).bitmap.getPixel(0, 0))
        val before = blue()
        // Walks up from the photo's parent to the JCameraView_header that handles the drag.
        val camera = generateSequence(photo.parent) { it.parent }.filterIsInstance<JCameraView_header>().first()
        val now = SystemClock.uptimeMillis()
        // A vertical drag from y 300 up to y 200, a 100 px move in four steps.
        camera.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
        for (y in listOf(275f, 250f, 225f, 200f)) camera.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100f, y, 0))
        camera.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100f, 200f, 0))
        val after = blue()
        // The expected brightness step is 100 px divided by the screen height. For a height of
        // 1000 that is 0.1, so blue should rise by about 25.5 of 255, within 2.
        val change = 100f / ScreenUtils.getScreenHeight(screen)
        // Applies -change to the controller singleton, the opposite of the drag, after the pixel
        // has been read.
        CameraController.getInstance().adjustBrightness(-change)
        assertEquals(before + change * 255, after.toFloat(), 2f)

        // The matted image cannot be downloaded.
        camera.showProgress()
        // Loading a path that does not exist, with the progress shown, must end with the error
        // layout shown and the progress hidden.
        camera.loadImage(File(screen.cacheDir, "missing.png").path, false, 160)
        page.idle { screen.findViewById<View>(R.id.capture_error_rl).isShown }
        assertFalse(screen.findViewById<View>(R.id.progress_bar_rl).isShown)
    }

    @Test
    fun aRecordedVideoIsUploadedAndItsFileUrlAnswered() {
        // duration "10" in the request becomes a 10 000 ms countdown on the camera fragment.
        page.bridge.videoPicker("""{"pageUrl":"video","action":"camera","duration":"10"}""")
        val started = page.nextStarted()
        val screen = Robolectric.buildActivity(CameraMixActivity::class.java, started).setup().get()
        val camera = screen.supportFragmentManager.fragments.filterIsInstance<CameraFragment>().single()
        assertEquals(10_000L, camera.millisInFuture)

        // A 4096-byte file, so the size in the answer can be checked exactly.
        val recording = File.createTempFile("device", ".mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        // Hands this file to the camera as the next recording.
        CameraMsgManager.handInVideo(recording.path)
        camera.cameraView.recordButton.performClick()
        // The recording stops by itself at the page's duration.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        val result = screen.supportFragmentManager.fragments.filterIsInstance<ResultShowFragment>().single()
        // The result fragment's fileUrl must be a file of the same 4096 bytes.
        val fileUrl = result.requireArguments().getString("fileUrl")!!
        assertEquals(4096L, File(fileUrl).length())
        // ShadowMediaMetadataRetriever gives no metadata unless it is added, so the file's
        // duration is registered here.
        ShadowMediaMetadataRetriever.addMetadata(fileUrl, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")

        screen.window.decorView.buttonLabelled(android.R.string.ok).performClick()
        // Confirming with OK returns the same fileUrl as the activity result.
        assertEquals(fileUrl, shadowOf(screen).resultIntent.getStringExtra("fileUrl"))
        val logFrom = BackendServer.lines().size
        page.receiveResult(started, screen)
        page.idle { page.answersFor("videoPicker").isNotEmpty() }

        assertTrue(BackendServer.lines(logFrom).any { "/file/upload -> 200" in it })
        // The answer reports the file name and its size as the string "4096".
        val answer = JsonParser.parseString(page.answersFor("videoPicker").single()).asJsonObject
        assertEquals(File(fileUrl).name, answer["name"].asString)
        assertEquals("4096", answer["size"].asString)
    }

    /**
     * Searches the view tree for views with the given label and requires exactly one Button among
     * them.
     */
    private fun View.buttonLabelled(text: Int): Button {
        val found = ArrayList<View>()
        findViewsWithText(found, context.getString(text), View.FIND_VIEWS_WITH_TEXT)
        return found.filterIsInstance<Button>().single()
    }
}
