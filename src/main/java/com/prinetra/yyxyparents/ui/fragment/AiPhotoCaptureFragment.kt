/*
 * Runs a full-screen camera screen on the legacy android.hardware.Camera API, opening the camera
 * when the SurfaceView's surface is created and releasing it when the surface or the view is
 * destroyed. The arguments choose single-shot mode, where one photo or album pick goes straight to
 * the AiPhotoCaptureCallback, or multi-page mode (action "2" or "3"), where paths collect in
 * capturedPaths up to maxPhotoCount and are handed over together. Each shutter press decodes,
 * rotates and saves a JPEG on a single background executor, then posts the result back through
 * mainHandler, which checks isAdded before touching views. A quota fetched from the server can
 * disable capturing and decides whether the VIP banner shows. updatePreviewState rebuilds button
 * visibility, the thumbnail, the count badge and the constraints from capturedPaths and
 * previewMode after every change.
 */
package com.prinetra.yyxyparents.ui.fragment

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.common.util.DialogHelper
import app.share.util.ImageUtils
import app.share.common.widget.listener.PreviewPanelListener
import app.share.common.widget.listener.VipBannerListener
import com.bumptech.glide.Glide
import com.prinetra.common_work.bean.PhotoSolveQuotaBean
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.callback.AiPhotoCaptureCallback
import com.prinetra.yyxyparents.http.HttpSet
import com.prinetra.yyxyparents.ui.widget.AiPhotoCapturePreviewPanel
import com.prinetra.yyxyparents.ui.widget.AiPhotoModeSegment
import com.prinetra.yyxyparents.ui.widget.AiPhotoVipBannerState
import com.prinetra.yyxyparents.ui.widget.AiPhotoVipBannerView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.lzy.okgo.model.Response
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs

class AiPhotoCaptureFragment : Fragment() {
    private lateinit var surfaceView: SurfaceView
    private lateinit var surfaceHolder: SurfaceHolder
    private lateinit var flashButton: ImageView
    private lateinit var previewFlashButton: ImageView
    private lateinit var captureButton: ImageView
    private lateinit var albumButton: ImageView
    private lateinit var backButton: View
    private lateinit var titleBar: View
    private lateinit var operationArea: View
    private lateinit var focusAnimationView: View
    private lateinit var zoom1xText: TextView
    private lateinit var zoom2xText: TextView
    private lateinit var zoom3xText: TextView
    private lateinit var zoomContainer: View
    private lateinit var titleText: TextView
    private lateinit var hintText: TextView
    private lateinit var centerTipsText: TextView
    private lateinit var modeSegment: AiPhotoModeSegment
    private lateinit var capturePreviewPanel: AiPhotoCapturePreviewPanel
    private lateinit var vipBannerView: AiPhotoVipBannerView
    private lateinit var thumbnailButton: FrameLayout
    private lateinit var thumbnailImage: ImageView
    private lateinit var countBadge: TextView
    private lateinit var startGradingButton: TextView
    /**
     * Set from outside through setCaptureCallback; while it is null, captured photos, album
     * requests and VIP clicks are silently dropped.
     */
    private var captureCallback: AiPhotoCaptureCallback? = null
    private var loadingPopup: LoadingPopupView? = null
    private var camera: Camera? = null
    private var flashEnabled = false
    /**
     * True from the start of a focus request until the autoFocus callback, an exception or
     * releaseCamera clears it; focusAt ignores taps while it is set.
     */
    private var focusing = false
    /**
     * When true, in multi-page mode, the capture preview panel is shown above the operation area;
     * handleBack, a new capture and emptying the list all reset it to false.
     */
    private var previewMode = false
    /**
     * Wall-clock time of the last accepted focus tap, used by focusAt to drop taps that come
     * within 500 ms of it.
     */
    private var lastFocusTime = 0L
    private var selectedZoomIndex = 0
    /**
     * The camera's maximum zoom step, read in setupZoom; applyZoom maps the 1x, 2x and 3x buttons
     * onto the range 0..maxZoom.
     */
    private var maxZoom = 0
    private var zoomSupported = false
    /**
     * Indexed by the zoom button index: button 0 is 1x, button 1 is 2x, button 2 is 3x.
     */
    private val zoomScales = floatArrayOf(1f, 2f, 3f)
    /**
     * "2" and "3" select multi-page mode (see isMultiPageMode); any other value, including the
     * empty string onViewCreated falls back to, is single-shot.
     */
    private var captureAction = "1"
    /**
     * The image type reported with the finished composition; the mode segment can change it, and
     * it is fixed to "1" in single-shot mode.
     */
    private var currentType = "1"
    private var maxPhotoCount = 1
    /**
     * Paths of captured or picked images in display order; the last entry feeds the thumbnail, and
     * the preview panel may reorder it or remove entries.
     */
    private val capturedPaths = mutableListOf<String>()
    private var loginAcctId = ""
    private var schoolId = ""
    private var parentId = ""
    private var userId = ""
    private var pageUrl = ""
    /**
     * Null until the quota request succeeds; while null, capturing is never treated as exhausted
     * and no banner is shown.
     */
    private var remainingQuota: Int? = null
    /**
     * When true the quota is ignored: isQuotaExhausted and shouldShowVipBanner both return false.
     */
    private var memberUnlimited = false
    companion object {
        /**
         * Null arguments are replaced before being stored: action defaults to "1" and the other
         * values to the empty string, so later reads never see null.
         */
        fun newInstance(
            action: String?,
            count: String?,
            loginAcctId: String?,
            schoolId: String?,
            parentId: String?,
            userId: String?,
            pageUrl: String?,
        ): AiPhotoCaptureFragment {
            val fragment = AiPhotoCaptureFragment()
            fragment.arguments = Bundle().apply {
                putString("action", action ?: "1")
                putString("count", count ?: "")
                putString("loginAcctId", loginAcctId ?: "")
                putString("schoolId", schoolId ?: "")
                putString("parentId", parentId ?: "")
                putString("userId", userId ?: "")
                putString("pageUrl", pageUrl ?: "")
            }
            return fragment
        }
        /**
         * An explicit positive count wins. Otherwise multi-page actions allow 3 and anything else
         * allows 1. For example, ("2", "5") gives 5, ("2", "0") gives 3 and ("1", null) gives 1.
         */
        private fun resolveMaxCount(action: String?, count: String?): Int {
            val resolvedCount = count?.toIntOrNull()?.takeIf { it > 0 }
            if (resolvedCount != null) return resolvedCount
            return if (action == "2" || action == "3") 3 else 1
        }
    }

    /**
     * One worker thread, so captures are decoded and saved one at a time in the order taken;
     * onDestroyView shuts it down.
     */
    private val imageExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Background work posts every view update through this handler so that it runs on the UI
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.frag_ai_photo_capture, container, false)

    /**
     * The loading popup is dismissed through a posted message. shutdownNow interrupts any save
     * still running, and the camera is released before the views go away.
     */
    override fun onDestroyView() {
        cancelLoadingPopup()
        imageExecutor.shutdownNow()
        releaseCamera()
        super.onDestroyView()
    }

    /**
     * Turns the torch off whenever the fragment stops, so the light is not left on in the
     * background, and resets the icon to match.
     */
    override fun onStop() {
        super.onStop()
        try {
            val params = camera?.parameters
            if (params != null) {
                params.flashMode = "off"
                camera?.parameters = params
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        flashEnabled = false
        updateFlashIcon()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before anything else because isMultiPageMode, maxPhotoCount and
        // currentType decide what updateModeUi shows.
        captureAction = arguments?.getString("action").orEmpty()
        maxPhotoCount = resolveMaxCount(
            action = captureAction,
            count = arguments?.getString("count"),
        )
        currentType = if (isMultiPageMode()) captureAction else "1"
        loginAcctId = arguments?.getString("loginAcctId").orEmpty()
        schoolId = arguments?.getString("schoolId").orEmpty()
        parentId = arguments?.getString("parentId").orEmpty()
        userId = arguments?.getString("userId").orEmpty()
        pageUrl = arguments?.getString("pageUrl").orEmpty()
        bindViews(view)
        // Places the camera surface in the media-overlay layer so that the sibling overlay views
        // can be drawn above it; scheduleBringToFront raises them as well.
        surfaceView.setZOrderMediaOverlay(true)
        setupWindowInsets(view)
        // The setup order matters: views must be bound before listeners and mode UI, and the
        // surface callback is added last so that the camera opens after the UI state exists.
        onPreSetup()
        setupListeners()
        updateModeUi()
        setupSurfaceCallback()
        // The quota is loaded asynchronously; until it arrives, buttons stay enabled and the
        // banner stays hidden.
        fetchPhotoQuota()
        scheduleBringToFront(view)
    }

    private fun bindViews(view: View) {
        surfaceView = view.findViewById(R.id.surfaceView)
        surfaceHolder = surfaceView.holder
        titleBar = view.findViewById(R.id.titleBar)
        backButton = view.findViewById(R.id.btnBack)
        titleText = view.findViewById(R.id.tvTitle)
        flashButton = view.findViewById(R.id.btnFlash)
        previewFlashButton = view.findViewById(R.id.btnPreviewFlash)
        zoomContainer = view.findViewById(R.id.zoomContainer)
        zoom1xText = view.findViewById(R.id.zoom1x)
        zoom2xText = view.findViewById(R.id.zoom2x)
        zoom3xText = view.findViewById(R.id.zoom3x)
        focusAnimationView = view.findViewById(R.id.focusAnimationView)
        centerTipsText = view.findViewById(R.id.centerTipsLabel)
        hintText = view.findViewById(R.id.tvHint)
        modeSegment = view.findViewById(R.id.modeSegment)
        capturePreviewPanel = view.findViewById(R.id.capturePreviewPanel)
        vipBannerView = view.findViewById(R.id.vipBannerView)
        operationArea = view.findViewById(R.id.operationArea)
        albumButton = view.findViewById(R.id.btnAlbum)
        captureButton = view.findViewById(R.id.btnCapture)
        thumbnailButton = view.findViewById(R.id.thumbnailButton)
        thumbnailImage = view.findViewById(R.id.thumbnailImage)
        countBadge = view.findViewById(R.id.countBadge)
        startGradingButton = view.findViewById(R.id.startGradingButton)
    }

    /**
     * Pushes the title bar below the status bar and lifts the operation area above the navigation
     * bar. The insets are returned unconsumed so that child views still receive them.
     */
    private fun setupWindowInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            titleBar.setPadding(0, systemBars.top, 0, 0)
            val params = operationArea.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = systemBars.bottom
            operationArea.layoutParams = params
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * Posted so that it runs after the first layout pass; the listed overlays are moved to the top
     * of their parent's drawing order, above the camera surface.
     */
    private fun scheduleBringToFront(view: View) {
        view.post {
            titleBar.bringToFront()
            modeSegment.bringToFront()
            capturePreviewPanel.bringToFront()
            zoomContainer.bringToFront()
            previewFlashButton.bringToFront()
            vipBannerView.bringToFront()
            operationArea.bringToFront()
        }
    }

    private fun setupListeners() {
        backButton.setOnClickListener { handleBack() }
        albumButton.setOnClickListener { openAlbum() }
        captureButton.setOnClickListener { takePhoto() }
        flashButton.setOnClickListener { toggleFlash(flashButton) }
        previewFlashButton.setOnClickListener { toggleFlash(previewFlashButton) }
        thumbnailButton.setOnClickListener {
            // The thumbnail toggles between the stacked preview panel and the plain operation
            // area.
            previewMode = !previewMode
            updatePreviewState()
        }
        startGradingButton.setOnClickListener { finishComposition() }
        modeSegment.listener = { switchLanguage(it) }
        capturePreviewPanel.listener =
            object : PreviewPanelListener {
                // The panel reports the full reordered list, which replaces capturedPaths. The
                // badge and thumbnail are refreshed only when the list is not empty.
                override fun onOrderChanged(paths: List<String>) {
                    capturedPaths.clear()
                    capturedPaths += paths
                    if (capturedPaths.isNotEmpty()) {
                        countBadge.text = capturedPaths.size.toString()
                        Glide.with(this@AiPhotoCaptureFragment)
                            .load(capturedPaths.last())
                            .centerCrop()
                            .into(thumbnailImage)
                    }
                }

                // A tap on a panel thumbnail deletes that image. When the last image is removed,
                // preview mode ends and the multi-page controls return to their empty state.
                override fun onThumbClick(index: Int) {
                    if (index in capturedPaths.indices) {
                        capturedPaths.removeAt(index)
                        if (capturedPaths.isEmpty()) previewMode = false
                        capturePreviewPanel.setImagePaths(capturedPaths)
                        updatePreviewState()
                    }
                }
            }
        vipBannerView.listener =
            object : VipBannerListener {
                override fun onOpenClick() {
                    captureCallback?.onOpenVip(pageUrl)
                }
            }
        // Every touch on the preview is consumed; only ACTION_DOWN starts a tap-to-focus.
        surfaceView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                focusAt(event)
            }
            true
        }
        zoom1xText.setOnClickListener { selectZoom(0) }
        zoom2xText.setOnClickListener { selectZoom(1) }
        zoom3xText.setOnClickListener { selectZoom(2) }
    }

    /**
     * Ties the camera's lifetime to the surface: it opens on creation, its preview size is
     * reconfigured on each change, and it is released on destruction.
     */
    private fun setupSurfaceCallback() {
        surfaceHolder.addCallback(
            object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    try {
                        // Camera.open() with no id opens the first back-facing camera and returns
                        // null if there is none, which is why the calls below use safe calls.
                        val currentCamera = Camera.open()
                        camera = currentCamera
                        // Orientation and zoom are configured before startPreview; the first
                        // centre focus is scheduled once the preview is running.
                        currentCamera?.setDisplayOrientation(getCameraDisplayOrientation())
                        currentCamera?.setPreviewDisplay(holder)
                        setupZoom()
                        currentCamera?.startPreview()
                        scheduleCenterFocus()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(context, "相机打开失败", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int,
                ) {
                    val currentCamera = camera ?: return
                    try {
                        // The preview has to be stopped before its size can be changed.
                        currentCamera.stopPreview()
                        val params = currentCamera.parameters
                        val previewSize =
                            chooseOptimalSize(params.supportedPreviewSizes, height, width)
                        if (previewSize != null) {
                            params.setPreviewSize(previewSize.width, previewSize.height)
                            currentCamera.parameters = params
                        }
                        currentCamera.setPreviewDisplay(holder)
                        currentCamera.startPreview()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    releaseCamera()
                }
            },
        )
    }

    private fun onPreSetup() {}

    /**
     * Sets tips, hint and control visibility for the mode. Multi-page mode leaves the button
     * visibility to updatePreviewState, while single-shot mode hides every multi-page control.
     */
    private fun updateModeUi() {
        if (isMultiPageMode()) {
            titleText.setText("")
            modeSegment.visibility = View.VISIBLE
            modeSegment.setInitialImgType(currentType)
            centerTipsText.text = "${maxPhotoCount}页\n将作文纸完全至于框内\n逐页拍摄更清晰"
            hintText.setText("$maxPhotoCount")
            updatePreviewState()
        } else {
            titleText.setText("")
            modeSegment.visibility = View.GONE
            centerTipsText.text = "平行纸面拍照\n题目对齐参考线"
            hintText.setText("对齐参考线确保题目清晰可见")
            albumButton.visibility = View.VISIBLE
            flashButton.visibility = View.VISIBLE
            previewFlashButton.visibility = View.GONE
            capturePreviewPanel.visibility = View.GONE
            thumbnailButton.visibility = View.GONE
            startGradingButton.visibility = View.GONE
        }
        // Marks the 1x button as selected. The camera may not exist yet; applyZoom then does
        // nothing, and setupZoom applies 1x again once the camera opens.
        selectZoom(0)
    }

    /**
     * Centres the focus ring on the touch point, using 84 px as the width before the view has been
     * measured. The ring shrinks from 2x to 1x over 250 ms and is hidden 500 ms after that.
     */
    private fun showFocusAnimation(x: Float, y: Float) {
        val layoutParams = focusAnimationView.layoutParams as FrameLayout.LayoutParams
        val size = (if (focusAnimationView.width > 0) focusAnimationView.width else 84) / 2f
        layoutParams.leftMargin = (x - size).toInt()
        layoutParams.topMargin = (y - size).toInt()
        focusAnimationView.layoutParams = layoutParams
        focusAnimationView.visibility = View.VISIBLE
        focusAnimationView.scaleX = 2f
        focusAnimationView.scaleY = 2f
        focusAnimationView.alpha = 1f
        focusAnimationView
            .animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(250L)
            .withEndAction { focusAnimationView.postDelayed({ focusAnimationView.visibility = View.INVISIBLE }, 500L) }
            .start()
    }

    /**
     * Hides the whole zoom row if zoom is unsupported or maxZoom is 0, and otherwise hides the
     * buttons the camera cannot reach.
     */
    private fun setupZoom() {
        val currentCamera = camera ?: return
        try {
            val params = currentCamera.parameters
            if (!params.isZoomSupported) {
                zoomContainer.visibility = View.GONE
                zoomSupported = false
                return
            }
            maxZoom = params.maxZoom
            zoomSupported = maxZoom > 0
            if (!zoomSupported) {
                zoomContainer.visibility = View.GONE
                return
            }
            // Treats every 10 zoom steps as one extra unit of magnification. For example, maxZoom
            // 5 gives 1.5, which hides 2x and 3x; maxZoom 15 gives 2.5, which hides only 3x;
            // maxZoom 30 or more keeps all three buttons.
            val v: Float = (maxZoom / 10f).plus(1f)
            if (v < 2f) {
                zoom2xText.visibility = View.GONE
                zoom3xText.visibility = View.GONE
            } else if (v < 3f) {
                zoom3xText.visibility = View.GONE
            }
            selectZoom(0)
        } catch (e: Exception) {
            zoomContainer.visibility = View.GONE
            zoomSupported = false
        }
    }

    /**
     * Works only when the camera lists torch mode. It flips flashEnabled, writes torch or "off",
     * and refreshes both flash icons, so the two buttons always show the same state.
     */
    private fun toggleFlash(view: ImageView) {
        val currentCamera = camera ?: return
        try {
            val params = currentCamera.parameters
            val flashModes = params.supportedFlashModes ?: emptyList()
            val supportsTorch = flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)
            if (!supportsTorch) {
                Toast.makeText(context, "当前设备不支持闪光灯", Toast.LENGTH_SHORT).show()
                return
            }
            flashEnabled = !flashEnabled
            params.flashMode = if (flashEnabled) Camera.Parameters.FLASH_MODE_TORCH else "off"
            currentCamera.parameters = params
            updateFlashIcon()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isMultiPageMode(): Boolean = captureAction == "2" || captureAction == "3"

    /**
     * An exhausted quota disables both capture and album. The page limit disables only the
     * shutter, and only in multi-page mode; disabled buttons are dimmed to 40% alpha.
     */
    private fun updateCaptureButtons() {
        val isCapturePaused = isQuotaExhausted()
        val limitReached = isMultiPageMode() && capturedPaths.size >= maxPhotoCount
        val enabled = !isCapturePaused && !limitReached
        captureButton.isEnabled = enabled
        captureButton.alpha = if (enabled) 1f else 0.4f
        albumButton.isEnabled = !isCapturePaused
        albumButton.alpha = if (isCapturePaused) 0.4f else 1f
    }

    private fun isQuotaExhausted(): Boolean =
        !memberUnlimited && remainingQuota == 0

    /**
     * Does nothing in single-shot mode. Without captured images it shows album and flash; with
     * images it shows the thumbnail, badge and start button instead. previewMode then decides
     * between the preview panel and the operation-area layout.
     */
    private fun updatePreviewState() {
        if (!isMultiPageMode()) return
        val hasCapturedImages = capturedPaths.isNotEmpty()
        albumButton.visibility = if (hasCapturedImages) View.GONE else View.VISIBLE
        flashButton.visibility = if (hasCapturedImages) View.GONE else View.VISIBLE
        thumbnailButton.visibility = if (hasCapturedImages) View.VISIBLE else View.GONE
        startGradingButton.visibility = if (hasCapturedImages) View.VISIBLE else View.GONE
        countBadge.visibility = if (hasCapturedImages) View.VISIBLE else View.GONE
        if (hasCapturedImages) {
            countBadge.text = capturedPaths.size.toString()
            Glide.with(this)
                .load(capturedPaths.last())
                .centerCrop()
                .into(thumbnailImage)
        }
        if (previewMode) {
            capturePreviewPanel.visibility = View.VISIBLE
            capturePreviewPanel.setImagePaths(capturedPaths)
            previewFlashButton.visibility = View.VISIBLE
            updateFlashIcon()
            layoutPreviewConstraints()
        } else {
            capturePreviewPanel.visibility = View.GONE
            // Outside preview mode the floating flash button stands in for the main flash button,
            // which is hidden once images exist.
            previewFlashButton.visibility = if (hasCapturedImages) View.VISIBLE else View.GONE
            updateFlashIcon()
            layoutOperationConstraints()
        }
        updateCaptureButtons()
        updateVipBanner()
    }

    private fun updateFlashIcon() {
        val resId = if (flashEnabled) R.drawable.photo_flashlight_on else R.drawable.photo_flashlight_off
        flashButton.setImageResource(resId)
        previewFlashButton.setImageResource(resId)
    }

    /**
     * The banner needs both shouldShowVipBanner and a state from getVipBannerState; both accept
     * only a remaining quota of 0 or 1.
     */
    private fun updateVipBanner() {
        if (!shouldShowVipBanner()) {
            vipBannerView.visibility = View.GONE
            return
        }
        val state = getVipBannerState() ?: return
        vipBannerView.showState(state)
        vipBannerView.visibility = View.VISIBLE
    }

    /**
     * Buttons hidden by setupZoom are skipped, so their selection styling never changes. The
     * camera zoom is applied only when zoom is supported.
     */
    private fun selectZoom(index: Int) {
        selectedZoomIndex = index
        val textViews = arrayOf(zoom1xText, zoom2xText, zoom3xText)
        textViews.forEachIndexed { i, textView ->
            if (textView.visibility != View.VISIBLE) return@forEachIndexed
            val selected = i == index
            textView.isSelected = selected
            textView.setBackgroundResource(if (selected) R.drawable.shape_ai_zoom_selected else 0)
            textView.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
        if (zoomSupported) applyZoom(index)
    }

    private fun getVipBannerState(): AiPhotoVipBannerState? {
        // 0 maps to EXHAUSTED and 1 to LAST_ONE; any other value, including null, gives no state.
        return when (remainingQuota) {
            0 -> AiPhotoVipBannerState.EXHAUSTED
            1 -> AiPhotoVipBannerState.LAST_ONE
            else -> null
        }
    }

    /**
     * Rotates a rect in the camera's centred -1000..1000 space by a multiple of 90 degrees,
     * keeping left < right and top < bottom. For example, (100,200,200,300) at 90 becomes
     * (200,-200,300,-100). Other angles return the rect unchanged.
     */
    private fun rotateRect(rect: Rect, orientation: Int): Rect {
        val left = rect.left
        val top = rect.top
        val right = rect.right
        val bottom = rect.bottom
        return when (orientation) {
            0 -> Rect(left, top, right, bottom)
            90 -> Rect(top, -right, bottom, -left)
            180 -> Rect(-right, -bottom, -left, -top)
            270 -> Rect(-bottom, left, -top, right)
            else -> rect
        }
    }

    /**
     * Rejects paths beyond maxPhotoCount with a toast. Otherwise it appends the path and returns
     * to the operation view so that the new thumbnail and count are shown.
     */
    private fun addCapturedPath(path: String) {
        if (capturedPaths.size >= maxPhotoCount) {
            Toast.makeText(context, "$maxPhotoCount", Toast.LENGTH_SHORT).show()
            return
        }
        capturedPaths.add(path)
        previewMode = false
        updatePreviewState()
    }

    private fun shouldShowVipBanner(): Boolean {
        if (memberUnlimited) return false
        val quota = remainingQuota ?: return false
        return quota == 0 || quota == 1
    }

    /**
     * Multi-page mode collects the path; single-shot mode hands it to the callback at once and
     * keeps nothing locally.
     */
    private fun handleCapturedPath(path: String) {
        if (isMultiPageMode()) {
            addCapturedPath(path)
        } else {
            captureCallback?.onPhotoCaptured(path)
        }
    }

    /**
     * Converts the button scale to a zoom step as (scale - 1) * maxZoom / 2. With maxZoom 60, 1x
     * gives 0, 2x gives 30 and 3x gives 60. The result is clamped to 0..maxZoom, and an index out
     * of range falls back to 1x.
     */
    private fun applyZoom(index: Int) {
        val currentCamera = camera ?: return
        if (!zoomSupported) return
        try {
            val params = currentCamera.parameters
            if (!params.isZoomSupported) return
            val scale = if (index in zoomScales.indices) zoomScales[index] else 1f
            val ratio = (scale - 1f) * maxZoom / 2f
            params.zoom = ratio.toInt().coerceIn(0, maxZoom)
            currentCamera.parameters = params
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Maps a view point to the camera's -1000..1000 focus coordinate space
    private fun buildFocusArea(x: Float, y: Float, width: Int, height: Int): Camera.Area {
        // width / 2 is integer division before the float subtraction. For example, with width
        // 1080, x = 0 gives -1000, x = 540 gives 0 and x = 1080 gives 1000.
        val centerX = ((x - width / 2) / width) * 2000
        val centerY = ((y - height / 2) / height) * 2000
        // The focus box spans 100 units in each direction; clamping keeps it inside the valid
        // range near the edges.
        val halfSize = 50
        val left = (centerX - halfSize).toInt().coerceIn(-1000, 1000)
        val top = (centerY - halfSize).toInt().coerceIn(-1000, 1000)
        val right = (centerX + halfSize).toInt().coerceIn(-1000, 1000)
        val bottom = (centerY + halfSize).toInt().coerceIn(-1000, 1000)
        // The rect is rotated by the same angle as the display so that screen taps map onto sensor
        // coordinates.
        val rect = rotateRect(Rect(left, top, right, bottom), getCameraDisplayOrientation())
        return Camera.Area(rect, 1000)
    }

    /**
     * Checks the quota and the page limit first, then disables the shutter and shows the loading
     * popup until resetCaptureState runs on one of the three result paths.
     */
    private fun takePhoto() {
        if (isQuotaExhausted()) return
        if (isMultiPageMode() && capturedPaths.size >= maxPhotoCount) {
            Toast.makeText(context, "$maxPhotoCount", Toast.LENGTH_SHORT).show()
            return
        }
        val currentCamera = camera ?: return
        captureButton.isEnabled = false
        showLoadingDialog()
        currentCamera.takePicture(null, null) { data, pictureCamera ->
            val bytes = data.copyOf()
            val orientation = getCameraDisplayOrientation()
            try {
                // Preview stops after takePicture, so it is restarted here so the viewfinder does
                // not stay frozen.
                pictureCamera.startPreview()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Decoding and saving run off the UI thread. Each outcome posts back through
            // mainHandler and skips the UI work if the fragment has been detached in the meantime.
            imageExecutor.execute {
                try {
                    val rotatedBitmap = decodeRotatedBitmap(bytes, orientation)
                    if (rotatedBitmap == null) {
                        mainHandler.post {
                            if (!isAdded) return@post
                            resetCaptureState()
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
                        }
                        return@execute
                    }
                    val path = saveBitmapToCache(rotatedBitmap)
                    mainHandler.post {
                        if (!isAdded) return@post
                        handleCapturedPath(path)
                        resetCaptureState()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mainHandler.post {
                        if (!isAdded) return@post
                        resetCaptureState()
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Switching is immediate while nothing has been captured. Otherwise a confirm dialog either
     * clears the photos and switches, or on cancel puts the segment back to currentType.
     */
    private fun switchLanguage(newType: String) {
        if (capturedPaths.isEmpty()) {
            currentType = newType
            modeSegment.setSelectedImgType(newType)
            return
        }
        DialogHelper.showConfirmDialog(
            requireContext(),
            "",
            "切换语种将清空已拍摄的照片，是否继续？",
            {
                capturedPaths.clear()
                previewMode = false
                currentType = newType
                modeSegment.setSelectedImgType(newType)
                updatePreviewState()
                true
            },
            {
                modeSegment.setSelectedImgType(currentType)
                true
            },
        )
    }

    /**
     * Skips the request when any id is empty, which leaves remainingQuota null and capturing
     * unrestricted.
     */
    private fun fetchPhotoQuota() {
        if (
            loginAcctId.isEmpty() ||
            schoolId.isEmpty() ||
            parentId.isEmpty() ||
            userId.isEmpty()
        ) {
            return
        }
        HttpSet.getPhotoSolveQuota(
            requireContext(),
            loginAcctId,
            schoolId,
            parentId,
            userId,
            object : JsonCallback<JavaBaseBean<PhotoSolveQuotaBean>>() {
                override fun onSuccess(response: Response<JavaBaseBean<PhotoSolveQuotaBean>>) {
                    // A missing body or message leaves the earlier quota unchanged. The fields are
                    // set before the UI update is posted to the UI thread.
                    val quotaBean = response.body()?.message ?: return
                    remainingQuota = quotaBean.remaining
                    memberUnlimited = quotaBean.isMemberUnlimited
                    activity?.runOnUiThread {
                        updateVipBanner()
                        updateCaptureButtons()
                    }
                }

                override fun afterConvertSuccess(bean: JavaBaseBean<PhotoSolveQuotaBean>?) {}

                // A failed request is ignored and leaves the quota unknown.
                override fun onError(response: Response<JavaBaseBean<PhotoSolveQuotaBean>>) {}
            },
        )
    }

    /**
     * Sends a copy of the list, so later edits here do not change what the callback received.
     */
    private fun finishComposition() {
        if (capturedPaths.isEmpty()) {
            Toast.makeText(context, "请先拍摄作文", Toast.LENGTH_SHORT).show()
            return
        }
        captureCallback?.onCompositionFinish(capturedPaths.toList(), currentType)
    }

    /**
     * Asks the callback to pick at most the number of remaining slots in multi-page mode, or
     * maxPhotoCount in single-shot mode. For example, with 3 allowed and 1 captured, it asks for
     * 2.
     */
    private fun openAlbum() {
        if (isQuotaExhausted()) return
        val selectableCount =
            if (isMultiPageMode()) (maxPhotoCount - capturedPaths.size).coerceAtLeast(0) else maxPhotoCount
        if (selectableCount <= 0) {
            Toast.makeText(context, "$maxPhotoCount", Toast.LENGTH_SHORT).show()
            return
        }
        captureCallback?.onAlbumClick(selectableCount)
    }

    private fun decodeRotatedBitmap(data: ByteArray, orientation: Int): Bitmap? {
        // Decodes with the shared helper, passing 2048 as its size argument. Null means the bytes
        // could not be decoded, and the caller shows an error toast.
        val bitmap = ImageUtils.decodeSampledBytes(data, 2048) ?: return null
        if (orientation == 0) return bitmap
        val matrix = Matrix().apply { postRotate(orientation.toFloat()) }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // createBitmap can return the same instance, so the source is recycled only when a new
        // bitmap was made.
        if (rotated != bitmap) bitmap.recycle()
        return rotated
    }

    /**
     * Entry point for the album result. Multi-page mode adds each path, and once the limit is hit
     * each extra path shows a toast instead; single-shot mode uses only the first path.
     */
    fun onPhotosSelected(paths: List<String>) {
        if (isMultiPageMode()) {
            paths.forEach(::addCapturedPath)
        } else if (paths.isNotEmpty()) {
            captureCallback?.onPhotoCaptured(paths.first())
        }
    }

    @Suppress("DEPRECATION")
    private fun getCameraDisplayOrientation(): Int {
        // Combines the display rotation with camera 0's sensor orientation, wrapping the result
        // into 0..359. For example, a sensor at 90 with rotation 0 gives 90, and with ROTATION_270
        // it gives -180 + 360 = 180.
        val rotation = requireActivity().windowManager.defaultDisplay.rotation
        val degrees =
            when (rotation) {
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> 0
            }
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(0, cameraInfo)
        val rotate = cameraInfo.orientation - degrees
        return if (rotate < 0) rotate + 360 else rotate
    }

    /**
     * Back first asks before discarding captured pages, then closes the preview panel, and only
     * then finishes the activity.
     */
    private fun handleBack() {
        if (isMultiPageMode() && capturedPaths.isNotEmpty()) {
            DialogHelper.showConfirmDialog(
                requireContext(),
                "",
                "",
                { requireActivity().finish(); true },
                { true },
            )
            return
        }
        if (previewMode) {
            previewMode = false
            updatePreviewState()
            return
        }
        requireActivity().finish()
    }

    // Prefers sizes within 0.1 of the target aspect ratio, falling back to the closest height
    private fun chooseOptimalSize(
        sizes: List<Camera.Size>?,
        width: Int,
        height: Int,
    ): Camera.Size? {
        // The tolerance check compares against width / height; the fallback loop ignores aspect
        // ratio and picks only the closest height. Ties keep the first size found.
        val targetRatio = width.toDouble() / height
        if (sizes == null) return null
        var optimalSize: Camera.Size? = null
        var minDiff = Double.MAX_VALUE
        for (size in sizes) {
            val ratio = size.width.toDouble() / size.height
            if (abs(ratio - targetRatio) > 0.1) continue
            val diff = abs(size.height - height).toDouble()
            if (diff < minDiff) {
                optimalSize = size
                minDiff = diff
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE
            for (size in sizes) {
                if (abs(size.height - height).toDouble() < minDiff) {
                    optimalSize = size
                    minDiff = abs(size.height - height).toDouble()
                }
            }
        }
        return optimalSize
    }

    /**
     * Drops taps within 500 ms of the last accepted one or while a focus is still in progress. The
     * ring animation is shown even when no camera is open.
     */
    private fun focusAt(event: MotionEvent) {
        val now = System.currentTimeMillis()
        if (now - lastFocusTime < 500 || focusing) return
        lastFocusTime = now
        focusing = true
        showFocusAnimation(event.x, event.y)
        try {
            val currentCamera = camera ?: run { focusing = false; return }
            // Any running focus is cancelled before switching to auto mode with a single area at
            // the tap.
            currentCamera.cancelAutoFocus()
            val params = currentCamera.parameters
            params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            params.focusAreas = listOf(
                buildFocusArea(event.x, event.y, surfaceView.width, surfaceView.height),
            )
            currentCamera.parameters = params
            currentCamera.autoFocus { _, _ -> focusing = false }
        } catch (e: Exception) {
            e.printStackTrace()
            focusing = false
        }
    }

    /**
     * Called on every result path of takePhoto: it dismisses the loading popup and re-enables the
     * shutter according to the quota and the page limit.
     */
    private fun resetCaptureState() {
        cancelLoadingPopup()
        updateCaptureButtons()
    }

    /**
     * Safe to call more than once, since later calls find camera null; both surfaceDestroyed and
     * onDestroyView call it.
     */
    private fun releaseCamera() {
        camera?.stopPreview()
        camera?.release()
        camera = null
        // A focus still running on the released camera never calls back.
        focusing = false
    }

    /**
     * In preview mode the zoom row sits above the preview panel and the flash button above the
     * zoom row. layoutOperationConstraints anchors the zoom row to the operation area instead.
     */
    private fun layoutPreviewConstraints() {
        val zoomLayoutParams = zoomContainer.layoutParams as ConstraintLayout.LayoutParams
        zoomLayoutParams.bottomToTop = R.id.capturePreviewPanel
        zoomLayoutParams.bottomMargin = 10
        zoomContainer.layoutParams = zoomLayoutParams
        val flashLayoutParams = previewFlashButton.layoutParams as ConstraintLayout.LayoutParams
        flashLayoutParams.bottomToTop = R.id.zoomContainer
        flashLayoutParams.bottomMargin = 10
        previewFlashButton.layoutParams = flashLayoutParams
    }

    private fun layoutOperationConstraints() {
        val zoomLayoutParams = zoomContainer.layoutParams as ConstraintLayout.LayoutParams
        zoomLayoutParams.bottomToTop = R.id.operationArea
        zoomLayoutParams.bottomMargin = 10
        zoomContainer.layoutParams = zoomLayoutParams
        val flashLayoutParams = previewFlashButton.layoutParams as ConstraintLayout.LayoutParams
        flashLayoutParams.bottomToTop = R.id.zoomContainer
        flashLayoutParams.bottomMargin = 10
        previewFlashButton.layoutParams = flashLayoutParams
    }

    /**
     * Posted, so the popup is dismissed after any pending showLoadingDialog post on the same
     * handler rather than before it.
     */
    private fun cancelLoadingPopup() {
        mainHandler.post {
            loadingPopup?.dismiss()
            loadingPopup = null
        }
    }

    private fun saveBitmapToCache(bitmap: Bitmap): String {
        // The timestamp makes the name unique per capture; the single-thread executor keeps saves
        // from running at the same time.
        val cacheFile = File(requireContext().cacheDir, "ai_photo_${System.currentTimeMillis()}.jpg")
        FileOutputStream(cacheFile).use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
        }
        // The bitmap is recycled after compressing, so callers must not use it after this returns.
        bitmap.recycle()
        return cacheFile.absolutePath
    }

    /**
     * Waits 350 ms so the surface has a size, then sends a synthetic tap at the centre through
     * focusAt, which applies the same debounce. The event is recycled straight after.
     */
    private fun scheduleCenterFocus() {
        surfaceView.postDelayed(
            {
                if (surfaceView.width > 0 && surfaceView.height > 0) {
                    val centerEvent =
                        MotionEvent.obtain(
                            System.currentTimeMillis(),
                            System.currentTimeMillis(),
                            MotionEvent.ACTION_DOWN,
                            surfaceView.width / 2f,
                            surfaceView.height / 2f,
                            0,
                        )
                    focusAt(centerEvent)
                    centerEvent.recycle()
                }
            },
            350L,
        )
    }

    fun setCaptureCallback(callback: AiPhotoCaptureCallback) {
        captureCallback = callback
    }

    /**
     * Any earlier popup is dismissed before a new one is created, so at most one loading popup is
     * referenced at a time.
     */
    private fun showLoadingDialog() {
        val currentActivity = activity ?: return
        mainHandler.post {
            loadingPopup?.dismiss()
            loadingPopup = XPopup.Builder(currentActivity).asLoading("").also { it.show() }
        }
    }
}
