/*
 * Drives WebBrowActivity's js_yy bridge under Robolectric. Each test opens the page with open()
 * and calls a TsJavascriptInterface method with the JSON string the page would pass. It then plays
 * the activities and dialogs the activity starts through their shadows, and waits with until() for
 * the script the WebView evaluated last or for a toast. Uploads and downloads go to BackendServer,
 * and serve() puts test files there first.
 */
package com.prinetra.yyxyparents.ui.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.webkit.WebChromeClient
import android.widget.TextView
import androidx.core.content.FileProvider
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.PictureSelector
import com.prinetra.campus.paylibrary.WXPayCallbackActivity
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.bean.UserInfoBean
import com.prinetra.yyxyparents.http.BackendServer
import com.prinetra.yyxyparents.http.HttpSet
import com.prinetra.yyxyparents.js.TsJavascriptInterface
import com.prinetra.common_work.bean.UploadResultBean
import com.prinetra.common_work.inter.UploadImgListener
import com.prinetra.yyxyparents.http.WebHttpSet
import com.lzy.okgo.model.Response
import cn.sharesdk.framework.Platform
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowEnvironment
import org.json.JSONObject
import org.robolectric.shadows.ShadowMediaScannerConnection
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import wxpay.PayManager
import java.io.File
import java.time.Duration

/**
 * The H5 bridge's pickers, uploads, saving, recording, share, mini program and pay: the
 * test plays the page through js_yy, answers the pickers and the camera with files it made, and reads what the
 * page is told through triggerByNative; uploads go to the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WebBrowMediaTest {
    companion object {
        @ClassRule @JvmField
        val server = BackendServer
    }

    /**
     * Runs settleServerCalls after every test, whether it passed or failed.
     */
    @After
    fun answersLandInTheirOwnTest() = settleServerCalls()

    /**
     * The Robolectric application; permissions granted or denied through shadowOf(context) apply
     * to it, and every test file is written under its cacheDir.
     */
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<WebBrowActivity>
    private lateinit var activity: WebBrowActivity
    private lateinit var web: ShadowWebView
    private val page get() = web.getJavascriptInterface("js_yy") as TsJavascriptInterface
    /**
     * Holds only the latest evaluated script, or "" before any, so a check sees just the most
     * recent message to the page; a later evaluation hides an earlier answer, which the camera
     * step of the image-picker test relies on.
     */
    private val told get() = web.lastEvaluatedJavascript.orEmpty()

    /** FileProvider keeps each authority's roots for the process, and every test here has new directories. */
    @Before
    fun forgetProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Storage reported as mounted, so any Environment.getExternalStorageState check in the
        // activity finds the public directories available for the DCIM saves below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    /** The latest toast's text, also for ToastUtils' toasts, which carry it in their own view. */
    private val toast: String?
        get() = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() }

    /** idleUntil, telling on a time-out what the page was told last. */
    private fun until(done: () -> Boolean) = try {
        idleUntil(done)
    } catch (e: IllegalStateException) {
        // Keeps idleUntil's exception as the cause, so a time-out fails the test as an assertion.
        throw AssertionError("page told: $told; toast: $toast", e)
    }

    /** Signs the parent in against the stand-in (the uploads need the token), then opens the H5 page as the app does. */
    private fun open(signedIn: Boolean = true) {
        // UserInstance is one shared singleton, so the login is cleared first; a signed-out test
        // would otherwise run with the previous test's token.
        UserInstance.getInstance().loginBean = null
        if (signedIn) {
            // Signing in takes two calls: accountLogin with the phone number and password answers
            // the user's info, whose filtered userId and loginCredential go to gotoLogin, and the
            // LoginBean in that answer becomes the current login.
            val user = answer<JavaBaseBean<UserInfoBean>> { HttpSet.accountLogin(context, "13800000001", "Parent@1001", it) }.message
            UserInstance.getInstance().loginBean =
                answer<JavaBaseBean<LoginBean>> { HttpSet.gotoLogin(context, user.filterUser().userId, user.loginCredential, it) }.message
        }
        // Granted up front so the pickers, camera, recorder and saves run without a prompt;
        // aDeniedCameraStillAnswersTheFileInput denies CAMERA again afterwards.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // A throwaway activity only calls launch; the intent it started then builds
        // WebBrowActivity, so the activity receives exactly what launch puts in.
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebBrowActivity.launch(opener, "https://app.platform.example/web/parent/index.html")
        controller = Robolectric.buildActivity(WebBrowActivity::class.java, shadowOf(opener).nextStartedActivity).setup()
        activity = controller.get()
        web = activity.page()
    }

    /** Puts [file] on the backend stand-in as the app's uploads do, for the page to hand its URL in. */
    private fun serve(file: File): String {
        // Stays null until onUploadSuccess sets it on the main looper, which idleUntil keeps
        // running; an upload error throws from the callback and fails the test there.
        var url: String? = null
        WebHttpSet.uploadFileAuto(activity, file.path, "10083", object : UploadImgListener {
            override fun onUploadSuccess(result: UploadResultBean) { url = result.url }
            override fun onError(response: Response<JavaBaseBean<UploadResultBean>>, message: String) = throw AssertionError(message)
        })
        idleUntil { url != null }
        return url!!
    }

    /**
     * Writes a width×48 bitmap at quality 90 into cacheDir, overwriting a file of that name;
     * jpeg("s.jpg", 24) gives a 24×48 JPEG, and format = PNG gives a PNG despite the helper's
     * name.
     */
    private fun jpeg(name: String, width: Int = 64, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): File = File(context.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(width, 48, Bitmap.Config.ARGB_8888).compress(format, 90, it) }
    }

    /** Runs PictureSelectorActivity as started for [request], answers the system picker with [picked] and hands its result back. */
    private fun answerPicker(request: Intent, picked: Intent, beforeHandingBack: (Intent) -> Unit = {}) {
        // The picker starts the system picker for result as soon as it is set up; that request is
        // answered with [picked], and once the picker finishes its result goes back to the
        // activity, after [beforeHandingBack] has had a chance to register metadata for the path
        // the picker reports.
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, request).setup().get()
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        until { picker.isFinishing }
        val result = shadowOf(picker).resultIntent
        beforeHandingBack(result)
        // receiveResult finds the request code by the intent the activity started, so it must be
        // given that same request intent.
        shadowOf(activity).receiveResult(request, shadowOf(picker).resultCode, result)
    }

    /** Confirms the open dialog that says [message] (the signature warning may be open as well). */
    private fun answerDialog(message: String) {
        // Idling first shows a dialog posted to the main looper; lastOrNull takes the newest
        // showing dialog with exactly that text, and the second idle runs what the positive button
        // posts.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }
        (dialog ?: throw AssertionError("no dialog saying $message")).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun imagePickerSendsTheChosenImagesAsBase64() {
        open(signedIn = false)
        // size is in bytes: 204800 is 200 KiB, far above the 64×48 JPEG, so the pick passes.
        page.imagePicker("""{"pageUrl":"p","action":"album","count":"2","size":"204800"}""")
        answerPicker(shadowOf(activity).nextStartedActivity, Intent().setData(Uri.fromFile(jpeg("a.jpg"))))
        until { "\"method\":\"imagePicker\"" in told }
        val images = told.substringAfter("\"images\":\"").substringBefore('"')
        // A JPEG starts with the 0xFF 0xD8 marker, so a first decoded byte of 0xFF shows images
        // carries the picked file's bytes.
        assertEquals(0xFF.toByte(), Base64.decode(images, Base64.DEFAULT)[0])

        page.imagePicker("""{"pageUrl":"p","action":"camera","size":"204800"}""")
        val camera = shadowOf(activity).nextStartedActivity
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, camera).setup().get()
        val capture = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // Plays the camera: the photo it would write to EXTRA_OUTPUT is registered as that URI's
        // content, and the capture is answered RESULT_OK with no data.
        shadowOf(context.contentResolver).registerInputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), jpeg("b.jpg", 32).inputStream())
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null)
        until { picker.isFinishing }
        shadowOf(activity).receiveResult(camera, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // told still holds the album answer until the camera answer replaces it, so the wait also
        // requires different images; the 32-wide photo encodes to other bytes.
        until { "\"method\":\"imagePicker\"" in told && "\"images\":\"$images\"" !in told }
    }

    @Test
    fun videoPickerChecksTheDurationAndUploadsTheVideo() {
        open()
        // 3000 patterned bytes, not a playable video, so its duration comes only from the metadata
        // the hook registers: 42000 ms is 42 s, inside the 60 s limit.
        val video = File(context.cacheDir, "v.mp4").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        page.videoPicker("""{"pageUrl":"p","action":"album","duration":"60"}""")
        answerPicker(shadowOf(activity).nextStartedActivity, Intent().setData(Uri.fromFile(video))) { result ->
            val path = PictureSelector.obtainMultipleResult(result).single().path
            // Registered under the path the picker reports, the key ShadowMediaMetadataRetriever
            // looks metadata up by.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "42000")
        }
        until { "\"method\":\"videoPicker\"" in told }
        // A fileId shows the video was uploaded, and size 3000 is the file's byte count.
        assertTrue(told, "\"fileId\":\"" in told && "\"size\":\"3000\"" in told)
    }

    @Test
    fun filePickerUploadsThroughTheTransferTokenAndRefusesAFileOverTheLimit() {
        open()
        // A content URI from the app's X5FileProvider, as a document picker returns; 2048 bytes is
        // under the 10240-byte limit and pdf is an allowed type.
        val doc = File(context.cacheDir, "notes.pdf").apply { writeBytes(ByteArray(2048)) }
        val docUri = FileProvider.getUriForFile(context, "com.prinetra.yyxyparents.X5FileProvider", doc)
        page.filePicker("""{"pageUrl":"p","id":"20001","size":"10240","allowFileTypes":"pdf,doc"}""")
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(docUri))
        until { "\"method\":\"filePicker\"" in told }
        assertTrue(told, "\"name\":\"notes.pdf\"" in told && "\"size\":\"2048\"" in told && "\"suffix\":\"pdf\"" in told)
        // BackendServer's log for the document path must begin with an upload it answered with
        // 200.
        assertTrue(BackendServer.logged("/document/DocuContent/").startsWith("upload -> 200"))
    }

    @Test
    fun filesOutsideThePagesLimitsAreRefusedAndNotUploaded() {
        open()
        // Comparing this upload-line count with [before] at the end shows none of the three
        // refused picks reached an upload.
        val uploads = { BackendServer.lines().count { "/upload -> " in it } }
        val before = uploads()
        // Idles once instead of waiting on told, since a refusal shows a toast and sends the page
        // nothing.
        val pickFile = { file: File, param: String ->
            page.filePicker(param)
            val pick = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                Intent().setData(FileProvider.getUriForFile(context, "com.prinetra.yyxyparents.X5FileProvider", file)))
            ShadowLooper.idleMainLooper()
        }
        // 2 × 1024 × 1024 = 2097152 bytes against a size of 1048576 (1 MiB), so the toast names
        // the 1M limit.
        pickFile(File(context.cacheDir, "big.pdf").apply { writeBytes(ByteArray(2 * 1024 * 1024)) },
            """{"pageUrl":"p","id":"20001","size":"1048576","allowFileTypes":"pdf"}""")
        assertEquals("单个文件最大支持1M", toast)
        // Ten bytes pass the size check, but txt is not in "pdf,doc", and the toast lists the
        // allowed types from the parameter.
        pickFile(File(context.cacheDir, "notes.txt").apply { writeBytes(ByteArray(10)) },
            """{"pageUrl":"p","id":"20001","size":"1048576","allowFileTypes":"pdf,doc"}""")
        assertEquals("文件类型格式仅支持pdf,doc", toast)

        val video = File(context.cacheDir, "long.mp4").apply { writeBytes(ByteArray(100)) }
        // The registered 180000 ms is 180 s, over the 120 s limit, so the pick is refused with a
        // toast.
        page.videoPicker("""{"pageUrl":"p","action":"album","duration":"120"}""")
        answerPicker(shadowOf(activity).nextStartedActivity, Intent().setData(Uri.fromFile(video))) { result ->
            ShadowMediaMetadataRetriever.addMetadata(PictureSelector.obtainMultipleResult(result).single().path, MediaMetadataRetriever.METADATA_KEY_DURATION, "180000")
        }
        until { toast == "请选择时长小于2分钟的视频" }
        // No picker has answered in this test, so "Picker" absent from told means none of the
        // three refusals reached the page.
        assertTrue(told, "Picker" !in told)
        assertEquals(before, uploads())
    }

    /**
     * Parameters of a single-file input accepting images, without capture, as the WebView passes
     * them to onShowFileChooser.
     */
    private val imageInput = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle() = null
        override fun getFilenameHint() = null
        override fun createIntent() = Intent()
    }

    @Test
    fun pickersWithoutASizeOrADurationTakeThePick() {
        open()
        // No size is given, so the image is taken whatever its size; the file pick below likewise
        // has no size.
        page.imagePicker("""{"pageUrl":"p","action":"album","count":"1"}""")
        answerPicker(shadowOf(activity).nextStartedActivity, Intent().setData(Uri.fromFile(jpeg("nosize.jpg"))))
        until { "\"method\":\"imagePicker\"" in told }

        page.filePicker("""{"pageUrl":"p","id":"20001","allowFileTypes":"pdf"}""")
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(context,
            "com.prinetra.yyxyparents.X5FileProvider", File(context.cacheDir, "nosize.pdf").apply { writeBytes(ByteArray(2048)) })))
        until { "\"method\":\"filePicker\"" in told }

        // No metadata is registered for noduration.mp4, so its duration is unknown, and the pick
        // is still accepted despite the 60 s limit.
        page.videoPicker("""{"pageUrl":"p","action":"album","duration":"60"}""")
        answerPicker(shadowOf(activity).nextStartedActivity, Intent().setData(Uri.fromFile(File(context.cacheDir, "noduration.mp4").apply { writeBytes(ByteArray(3000)) })))
        until { "\"method\":\"videoPicker\"" in told }
    }

    @Test
    fun aDeniedCameraStillAnswersTheFileInput() {
        open(signedIn = false)
        // Denied after open() granted it, so the file input meets a camera without permission.
        shadowOf(context).denyPermissions(Manifest.permission.CAMERA)
        app.permission.AppPreferences.getOrCreateInstance(context).putInt(Manifest.permission.CAMERA, -1) // never asked before
        // Starts as an empty array, not null, so the final assertNull proves the callback was
        // called with null.
        var chosen: Array<Uri>? = arrayOf()
        web.webChromeClient.onShowFileChooser(activity.mWebView.getChildAt(0) as android.webkit.WebView, { chosen = it }, imageInput)
        val asked = shadowOf(activity).lastRequestedPermission
        // Answers the activity's own request with PERMISSION_DENIED for each permission it asked
        // for.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        ShadowLooper.idleMainLooper()
        // Null is the WebView's signal that the choice was cancelled, so the input is answered and
        // not left waiting.
        assertNull(chosen)
    }

    @Test
    fun fileInputTakesTheCameraPhotoThroughX5FileProvider() {
        open(signedIn = false)
        var chosen: Array<Uri>? = null
        web.webChromeClient.onShowFileChooser(activity.mWebView.getChildAt(0) as android.webkit.WebView, { chosen = it }, imageInput)
        // The activity starts a chooser for result, with the camera intent as the first
        // EXTRA_INITIAL_INTENTS entry.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        @Suppress("DEPRECATION")
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.prinetra.yyxyparents.X5FileProvider", output.authority)
        val photo = jpeg("photo.jpg").readBytes()
        // Writes through the provider URI, as a camera app would, into the file behind it.
        context.contentResolver.openOutputStream(output)!!.use { it.write(photo) }

        // RESULT_OK with no data, as from the camera, so the activity must answer with the output
        // it created, and that file holds the written bytes.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null)
        assertArrayEquals(photo, File(chosen!!.single().path!!).readBytes())
    }

    @Test
    fun picturesProviderServesTheAppsFiles() {
        // No activity is opened: the pictureProvider authority alone must serve a cacheDir file
        // byte for byte.
        val file = jpeg("scan.jpg")
        val uri = FileProvider.getUriForFile(context, "com.prinetra.yyxyparents.pictureProvider", file)
        assertArrayEquals(file.readBytes(), context.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
    }

    @Test
    fun uploadImageAnswersTheFileAndUrlImageToBase64ReadsItBack() {
        open()
        // PNG bytes under a .png name, sent with the data: prefix; NO_WRAP keeps newlines out of
        // the JSON string.
        val bytes = jpeg("up.png", format = Bitmap.CompressFormat.PNG).readBytes()
        page.uploadImage("""{"pageUrl":"p","base64Str":"data:image/png;base64,${Base64.encodeToString(bytes, Base64.NO_WRAP)}","fileName":"up.png"}""")
        until { "\"method\":\"uploadImage\"" in told }
        assertTrue(told, "\"name\":\"up.png\"" in told && "\"size\":\"${bytes.size}\"" in told && "\"suffix\":\"png\"" in told)
        // This fileId goes into the download URL below, so the round trip fetches the uploaded
        // file.
        val fileId = told.substringAfter("\"fileId\":\"").substringBefore('"')

        page.urlImageToBase64("""{"pageUrl":"p","downloadUrl":"https://zoo.platform.example/szxy-growth/file/download/$fileId"}""")
        until { "\"method\":\"urlImageToBase64\"" in told }
        assertArrayEquals(bytes, Base64.decode(told.substringAfter("\"base64Str\":\"").substringBefore('"').replace("\\u003d", "="), Base64.DEFAULT))
    }

    @Test
    fun aFailedUploadIsToldToTheUser() {
        // Signed out, so the upload cannot get its token; the toast reports that and uploadImage
        // is never answered.
        open(signedIn = false)
        page.uploadImage("""{"pageUrl":"p","base64Str":"AAEC","fileName":"x.png"}""")
        until { toast == "获取文件上传token失败" }
        assertTrue("uploadImage" !in told)
    }

    @Test
    fun savingPutsPageImagesAndVideosInTheAlbum() {
        open()
        // Saved files are found here by content, since the activity chooses their names.
        val album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val pressed = jpeg("pressed.jpg", 40).readBytes()
        // A long press on an image hit whose URL is a served copy of the same 40-wide JPEG;
        // onLongClick must consume it, and saving waits for the dialog.
        web.setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE, serve(jpeg("pressed.jpg", 40))))
        assertTrue(web.onLongClickListener.onLongClick(activity.mWebView.getChildAt(0)))
        answerDialog("是否保存图片到本地?")
        until { album.listFiles().orEmpty().any { it.readBytes().contentEquals(pressed) } }

        val bytes = jpeg("s.jpg", 24).readBytes()
        page.saveImageToPhotosAlbum("""{"pageUrl":"p","base64Str":"data:image/jpeg;base64,${Base64.encodeToString(bytes, Base64.NO_WRAP)}"}""")
        until { "\"method\":\"saveImageToPhotosAlbum\"" in told }
        val saved = album.listFiles()!!.single { it.readBytes().contentEquals(bytes) }
        // The saved path must also have been handed to the media scanner.
        assertTrue(saved.path in ShadowMediaScannerConnection.getSavedPaths())

        // A 300,000-byte file served for download; once progress reaches 100 and the file is
        // scanned, the album holds one .mp4 of that length.
        val clip = serve(File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(300_000) { it.toByte() }) })
        page.saveVideoToPhotosAlbum("""{"pageUrl":"p","downloadUrl":"$clip"}""")
        until { "\"progress\":\"100\"" in told }
        val video = album.listFiles()!!.single { it.name.endsWith(".mp4") }
        idleUntil { video.path in ShadowMediaScannerConnection.getSavedPaths() }
        assertEquals(300_000L, video.length())

        // A second save cancelled at once: told must lose its progress message, and after a second
        // of real time and a final idle no progress returns and only the first full copy exists.
        page.saveVideoToPhotosAlbum("""{"pageUrl":"p","downloadUrl":"$clip"}""")
        page.cancelSaveVideoToPhotosAlbum("""{"pageUrl":"p"}""")
        until { "progress" !in told }
        Thread.sleep(1000)
        ShadowLooper.idleMainLooper()
        assertTrue(told, "progress" !in told)
        assertEquals(1, album.listFiles()!!.count { it.name.endsWith(".mp4") && it.length() == 300_000L })
    }

    @Test
    fun audioRecordStepsReachThePageAndDoneUploadsTheRecording() {
        // Each read fills the buffer with 16-bit little-endian samples of amplitude 8000 and a
        // 32-sample period; i restarts at 0, so each buffer starts at phase zero, and the whole
        // requested size is reported read.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource { // a 500 Hz tone at the microphone
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, isBlocking: Boolean): Int {
                for (i in 0 until size / 2) {
                    val sample = (8000 * Math.sin(i * Math.PI / 16)).toInt()
                    data[offset + 2 * i] = sample.toByte()
                    data[offset + 2 * i + 1] = (sample shr 8).toByte()
                }
                return size
            }
        })
        open()
        // RECORD_AUDIO was granted in open(), so the page is told granted true.
        page.requestMicroPhonePermission("""{"pageUrl":"p"}""")
        until { "\"granted\":\"true\"" in told }
        // Begins a recording, waits for its success answer, then advances the main looper's clock
        // by [millis] so timed work posted there runs.
        fun record(millis: Long) {
            page.audioRecord("""{"pageUrl":"p","action":"begin"}""")
            until { "\"action\":\"begin\"" in told && "\"status\":\"success\"" in told }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        }
        fun sent(): JSONObject {
            page.audioRecord("""{"pageUrl":"p","action":"done","callBackType":"fileId"}""")
            until { "\"method\":\"audioRecord\"" in told && "\"fileId\":\"" in told }
            // The page is called with a single-quoted JSON argument; the text between "('" and the
            // last "')" is that JSON.
            return JSONObject(told.substringAfter("('").substringBeforeLast("')"))
        }
        record(150)
        // The recording controls are in the layout while recording, and gone after the cancel
        // below.
        assertTrue(activity.findViewById<android.view.View>(com.prinetra.common_work.R.id.iv_done) != null)
        // The tone is non-zero, so a volume step must reach the page with a volume other than 0.
        assertTrue(told, "\"action\":\"volume\"" in told && "\"volume\":\"0\"" !in told)
        for (action in listOf("pause", "continue")) {
            page.audioRecord("""{"pageUrl":"p","action":"$action"}""")
            until { "\"action\":\"$action\"" in told && "\"status\":\"success\"" in told }
        }
        val short = sent()
        assertEquals("mp3", short.getString("suffix"))
        record(1_000)
        val long = sent()
        // A 150 ms recording must give a non-empty mp3 smaller than a 1000 ms one.
        assertTrue("$short $long", short.getString("size").toLong() in 1 until long.getString("size").toLong())

        // Nothing is recorded before cancel, which must still succeed and remove the controls.
        record(0)
        page.audioRecord("""{"pageUrl":"p","action":"cancel"}""")
        until { "\"action\":\"cancel\"" in told && "\"status\":\"success\"" in told }
        assertNull(activity.findViewById<android.view.View>(com.prinetra.common_work.R.id.iv_done))

        record(500)
        page.audioRecord("""{"pageUrl":"p","action":"done","callBackType":"base64"}""")
        until { "\"base64Str\"" in told }
        val mp3 = Base64.decode(JSONObject(told.substringAfter("('").substringBeforeLast("')")).getString("base64Str"), Base64.DEFAULT)
        // Over 1000 bytes for 500 ms, with 0xFF first and the top three bits of the second byte
        // set, eleven sync bits in all.
        assertTrue(mp3.size > 1_000 && mp3[0] == 0xFF.toByte() && mp3[1].toInt() and 0xE0 == 0xE0) // an MPEG audio frame's sync
    }

    @Test
    fun sharesReachWechatWithTheParametersTheCodeBuilds() {
        open(signedIn = false)
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        // Marks the client valid for the shares below; finally clears it so it does not outlast
        // this test.
        wechat.setClientValid(true)
        try {
            page.shareWechatH5("""{"pageUrl":"p","title":"T","text":"X","shareUrl":"https://app.platform.example/s"}""")
            answerDialog("是否打开微信app")
            // The web-page share takes title, text and URL straight from the parameters, with no
            // image and empty mini-program fields.
            assertEquals("ShareParams{shareType=${Platform.SHARE_WEBPAGE}, title=T, text=X, url=https://app.platform.example/s, imageUrl=null, imageData=null, wxUserName=null, wxPath=null, wxMiniProgramType=0}",
                wechat.lastShared.toString())

            page.shareWechatImage("""{"pageUrl":"p","base64Str":"${Base64.encodeToString(jpeg("share.jpg", 30).readBytes(), Base64.NO_WRAP)}"}""")
            answerDialog("是否打开微信app")
            // imageData is the decoded bitmap, 30×48 as jpeg("share.jpg", 30) made it.
            assertTrue(wechat.lastShared.toString(), "shareType=${Platform.SHARE_IMAGE}," in wechat.lastShared.toString() && "imageData=30x48," in wechat.lastShared.toString())

            page.shareWechatMiniProgram("""{"pageUrl":"p","title":"T","text":"X","image":"https://app.platform.example/i.png","appId":"gh_1","path":"pages/index","webpageUrl":"https://app.platform.example/w","miniProgramType":"2"}""")
            answerDialog("是否打开微信app")
            // url comes from webpageUrl, imageUrl from image, wxUserName from appId, wxPath from
            // path, and the type is parsed from "2".
            assertEquals("ShareParams{shareType=${Platform.SHARE_WXMINIPROGRAM}, title=T, text=X, url=https://app.platform.example/w, imageUrl=https://app.platform.example/i.png, imageData=null, wxUserName=gh_1, wxPath=pages/index, wxMiniProgramType=2}",
                wechat.lastShared.toString())
        } finally {
            wechat.setClientValid(false)
        }
    }

    @Test
    fun goMinProgramSendsTheLaunchRequestToWechat() {
        open(signedIn = false)
        page.goMinProgram("""{"pageUrl":"p","appId":"gh_1","path":"pages/index","miniProgramType":"0"}""")
        answerDialog("是否打开微信app")
        // The launch request is seen through the WeChat SDK's log: a line under its tag must start
        // with sendReq.
        val sdk = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").map { it.msg }
        assertTrue(sdk.toString(), sdk.any { it.startsWith("sendReq") })
    }

    @Test
    fun wxH5PayLoadsThePayPageWithTheRefererAndTheRedirectOnReturn() {
        open(signedIn = false)
        page.wxH5Pay("""{"pageUrl":"p","payUrl":"https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1&package=2&redirect_url=https%3A%2F%2Fapp.platform.example%2Fpaid"}""")
        ShadowLooper.idleMainLooper()
        assertEquals("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1&package=2", web.lastLoadedUrl)
        assertEquals("https://app.school.example", web.lastAdditionalHttpHeaders["Referer"])
        controller.pause().resume()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("https://app.platform.example/paid", web.lastLoadedUrl)
    }

    @Test
    fun payCallbackHandsThePayResultToThePayManager() {
        // With no pay set up, the callback activity finishes right after setup.
        assertTrue(Robolectric.buildActivity(WXPayCallbackActivity::class.java).setup().get().isFinishing)
        val results = mutableListOf<Int>()
        val screen = Robolectric.buildActivity(WXPayCallbackActivity::class.java)
        // PayManager is one shared instance given an API, the screen before setup and a callback;
        // finally clears it so later tests start without them.
        PayManager.getInstance().apply {
            api = WXAPIFactory.createWXAPI(context, "wx_app")
            activity = screen.get()
            callback = object : PayManager.PayCallback {
                override fun onPaySucceeded(errCode: Int) { results += errCode }
                override fun onPayFailed(errCode: Int) { results += errCode }
            }
        }
        try {
            // -2 is WeChat's ERR_USER_CANCEL; it reaches the callback once, a cancel toast shows
            // and the screen finishes.
            screen.setup().get().onResp(PayResp().apply { errCode = -2 })
            assertEquals(listOf(-2), results)
            assertEquals("取消支付", toast)
            assertTrue(screen.get().isFinishing)
        } finally {
            PayManager.instance = null
        }
    }
}
