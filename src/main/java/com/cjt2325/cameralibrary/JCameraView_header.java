/*
 * A full-screen camera view that previews through a GL surface, takes a photo or video, and shows
 * the result for the user to retake or confirm. Camera work goes through the shared
 * CameraController singleton and a CameraMachine, which call back into this view through
 * resetState, confirmState, showPicture and showVideo. A photo must contain a detected face. When
 * a capture URL is set, the photo is compressed, sent for background matting, and the returned
 * image is loaded in its place. The photo area is sized on a 1080x1680 design grid, and the same
 * rectangle sets the mask and the crop fractions sent to the camera.
 */
package com.cjt2325.cameralibrary;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.FaceDetector;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cjt2325.cameralibrary.bean.CameraMattingBean;
import com.cjt2325.cameralibrary.manage.CameraHttpSet;
import com.cjt2325.cameralibrary.util.BitmapUtil;
import com.cjt2325.cameralibrary.view.MaskView;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;

import camera.lib.core.CameraController;
import camera.lib.core.listener.CaptureListener;
import camera.lib.core.listener.ErrorListener;
import camera.lib.core.listener.JCameraListener;
import camera.lib.core.listener.TypeListener;
import camera.lib.core.state.CameraMachine;
import camera.lib.core.util.FileUtil;
import camera.lib.core.util.LogUtil;
import camera.lib.core.util.ScreenUtils;
import camera.lib.core.view.CameraView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Response;

public class JCameraView_header extends RelativeLayout implements CameraController.CameraOpenCallback, SurfaceHolder.Callback, CameraView {
    public final Context context;
    public View captureView;
    public GLSurfaceView videoPreview;
    public ImageView photoImage;
    public ImageView areaImage;
    public RelativeLayout photoContainer;
    public RelativeLayout errorLayout;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    public CaptureLayout_header captureLayout;
    public TextView skipView;
    public TextView backIcon;
    public FoucsView focusView;
    public MaskView maskView;
    public TextView lightReduceView;
    public TextView lightAddView;
    public TextView errorRetakeView;
    public TextView tipView;

    /**
     * Preview height divided by width, set once in onMeasure; it stays 0 until the first measure.
     */
    public float screenProportion = 0f;
    public int maxDuration = 0;


    public MediaPlayer mediaPlayer;
    public int screenWidth;
    /**
     * Minimum change in pinch distance, in pixels, that triggers a zoom step: screen width / 16,
     * e.g. 1080 / 16 = 67.
     */
    public int zoomGap = 0;//缩放因子
    /**
     * When true, the next two-finger move takes its distance as the new pinch baseline in
     * oldDistance.
     */
    public boolean firstTouch = true;
    public float oldDistance = 0f;
    public boolean flashOn = false;//闪光灯状态标记
    public ErrorListener errorListener;
    public JCameraListener jCameraListener;
    /**
     * Unadjusted photo on display; every brightness change redraws from this bitmap, so
     * adjustments do not stack on an already adjusted image.
     */
    public Bitmap photoBitmap;
    public Bitmap firstFrame;
    public String videoPath;
    public ResultCallback resultCallback;
    /**
     * Matting service address; when empty, showPicture shows the photo directly with no network
     * request.
     */
    public String captureUrl;
    /**
     * Sent unchanged as the group argument of the matting request.
     */
    public String group="2";
    /**
     * Background choice from the capture layout: 3 skips matting, 2 picks the second color, and
     * any other value uses the default color.
     */
    public int bgType=1;
    public CameraMachine cameraHelper;
    /**
     * Size limit string from the user info bundle; showPicture divides it by 1000 to get the
     * compression limit in KB.
     */
    public String size="";



    public interface ResultCallback {
        void onResult(String type);
    }

    public JCameraView_header(Context context) {
        this(context, null);
    }

    public JCameraView_header(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView_header(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Reads the styled attributes for this view; only the maximum record duration is used.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.JCameraView, defStyleAttr, 0);
        //相机view的可配置属性
        maxDuration = typedArray.getInteger(R.styleable.JCameraView_duration_max, 10 * 1000);//缺省值是10s
        typedArray.recycle();//使用完TypedArray之后回收
        // The camera helper has to exist before initView, because the listeners registered there
        // call cameraHelper.
        initCamera();//初始化相机
        initView();//初始化view
    }

    public final void initCamera() {

        //获取屏幕宽度
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Integer pixel step for pinch zoom, derived from the screen width.
        zoomGap = (int) (screenWidth / 16f);
        LogUtil.i("zoom = " + zoomGap);
        // This view is passed twice: once as the open callback and once as the CameraView that
        // receives state changes.
        cameraHelper = new CameraMachine(getContext(), this, this);
    }

    public final void initView() {
        // Clears the no-draw flag that a ViewGroup sets by default, so this layout's own onDraw
        // can run.
        setWillNotDraw(false);
        View view = LayoutInflater.from(context).inflate(R.layout.camera_view_header, this);
        captureView = view.findViewById(R.id.layout_capture);
        videoPreview = view.findViewById(R.id.video_preview);
        photoImage = view.findViewById(R.id.image_photo);
        areaImage = view.findViewById(R.id.image_area);
        photoContainer = view.findViewById(R.id.image_photo_rl);

        errorLayout = view.findViewById(R.id.capture_error_rl);
        progressLayout = view.findViewById(R.id.progress_bar_rl);
        progressBar = view.findViewById(R.id.progress_bar);

        captureLayout = view.findViewById(R.id.capture_layout);
        captureLayout.setDuration(maxDuration);
        skipView = view.findViewById(R.id.tv_skip);
        focusView = view.findViewById(R.id.fouce_view);
        maskView = view.findViewById(R.id.maskview);
        lightReduceView = view.findViewById(R.id.tv_light_reduce);
        lightAddView = view.findViewById(R.id.tv_light_add);


        // Surface callbacks start the camera: surfaceCreated opens it and surfaceDestroyed
        // releases it.
        videoPreview.getHolder().addCallback(this);
        backIcon = view.findViewById(R.id.back_icon);
        errorRetakeView = view.findViewById(R.id.error_retake_pic);
        tipView = view.findViewById(R.id.into_tip1);


        captureView.getViewTreeObserver().addOnGlobalLayoutListener(new  ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the photo area is computed only once, after the
                // first layout gives captureView a real size.
                captureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                calculatePhotoLayoutParams();
            }
        });

        //录制视频（拍照）的监听
        captureLayout.setCaptureLisenter(new CaptureListener() {
            @Override
            public void recordError() {
                if (errorListener != null) {
                    errorListener.onError();
                }
            }

            @Override
            public void takePictures() {//点击了拍照按钮
                if (resultCallback != null)
                    resultCallback.onResult("");
                // Crop fractions come from the same photo rectangle as the mask. With a 1080x1500
                // view the rectangle is 588x821 with top 270, which gives width 0.544, height
                // 0.547, left (1 - 0.544) / 2 = 0.228 (centred) and top 0.18.
                float widthPx = captureView.getWidth();
                float heightPx = captureView.getHeight();
                ViewGroup.MarginLayoutParams  params=calculatePhotoLayoutParams();
                CameraController.getInstance().setCropRect(params.width / widthPx, params.height / heightPx, (1- params.width / widthPx) / 2, params.topMargin / heightPx
                );
                CameraController.getInstance().setPreviewSize(widthPx, heightPx);
                cameraHelper.capture();
                // The progress layout stays up until showPicture, loadImage or showErrorLayout
                // hides it.
                showProgress();
            }

            @Override
            public void recordStart() {//开始录制
                cameraHelper.record(videoPreview.getHolder().getSurface(), screenProportion);
            }

            @Override
            public void recordEnd(long time) {//停止录制
                cameraHelper.stopRecord(false, time);
            }

            @Override
            public void recordZoom(float zoom) {//缩放录制
                LogUtil.i("recordZoom");
                cameraHelper.zoom(zoom, 144);
            }

            @Override
            public void recordShort(final long time) {
                // Shows the "recording too short" message, then posts the stop with discard so it
                // runs 1500 ms after recording began; a 400 ms clip waits a further 1100 ms.
                captureLayout.setTextWithAnimation("录制时间过短");
                JCameraView_header.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraHelper.stopRecord(true, time);
                    }
                }, 1500 - time);
            }
        });
        //预览界面的（重拍和确定）
        captureLayout.setTypeLisenter(new TypeListener() {
            @Override
            public void cancel() {//重拍
                cameraHelper.cancel(videoPreview.getHolder(), screenProportion);
            }

            @Override
            public void confirm() {//确认
                cameraHelper.confirm();

            }
        });
        // The return button and the back icon both end the same way, by asking the listener to
        // quit.
        captureLayout.setReturnLisenter(() -> onReturnClick());
        captureLayout.setBgTypeListener(bgType -> setBgType(bgType));
        backIcon.setOnClickListener(v-> onBackClick(v));
        captureLayout.setExchangeLisenter(() -> onExchange());
        captureLayout.setLightListener(() -> onLight());
        skipView.setOnClickListener(v -> onSkip(v));
        lightAddView.setOnClickListener(v -> onLightAdd(v));
        lightReduceView.setOnClickListener(v -> onLightReduce(v));
        errorRetakeView.setOnClickListener(v -> onErrorRetake(v));
    }

    private void setBgType(int bgType) {
        this.bgType=bgType;
    }

    private void onReturnClick() {
        if (jCameraListener != null) {
            jCameraListener.quit();
        }
    }
    private void onBackClick(View v){
        if (jCameraListener != null) {
            jCameraListener.quit();
        }
    }

    private void onExchange(){
        cameraHelper.switchCamera(videoPreview.getHolder(), screenProportion);
    }

    private void onLight(){
        // Flips the flash on the controller first, then updates the local flag and the button
        // state so they stay in step.
        if (flashOn) {
            CameraController.getInstance().turnFlashOff();
        } else {
            CameraController.getInstance().turnFlashOn();
        }
        flashOn = !flashOn;
        captureLayout.setFlashState(flashOn);
    }
    private void onSkip(View v){
        if (jCameraListener != null) {
            jCameraListener.skip();
            // After the listener handles the skip, the preview is restarted on the current
            // surface.
            onCameraOpened();
        }
    }
    private void onLightAdd(View v){
        // Changes the shared brightness by a fixed 0.4 step and redraws from the untouched
        // photoBitmap.
        CameraController.getInstance().adjustBrightness(0.4f);
        photoImage.setImageBitmap(CameraController.getInstance().applyBrightness(photoBitmap));
    }
    private void onLightReduce(View v){
        CameraController.getInstance().adjustBrightness(-0.4f);
        photoImage.setImageBitmap(CameraController.getInstance().applyBrightness(photoBitmap));
    }
    private void onErrorRetake(View v){
        // Retake after an error: cancel returns the camera to preview, and the error overlay is
        // hidden.
        cameraHelper.cancel(videoPreview.getHolder(), screenProportion);
        errorLayout.setVisibility(GONE);
    }

    public final void showErrorLayout() {
        errorLayout.setVisibility(VISIBLE);
        // An error ends the wait, so the progress spinner is hidden as well.
        hideProgressLayout();
    }

    //全程跟进状态
    @Override
    public void resetState(int state) {
        // Called by the state machine; the capture buttons go back to their initial state whatever
        // the state.
        captureLayout.resetCaptureLayout();
        switch (state) {
            case CameraMachine.TYPE_PICTURE:
                photoImage.setVisibility(INVISIBLE);
                areaImage.setVisibility(VISIBLE);
                photoContainer.setVisibility(INVISIBLE);
                errorLayout.setVisibility(GONE);
                // Picture state: hides the photo and shows the guide area with the translucent
                // mask again.
                maskView.setBackGroundColor(R.color.wxcamera_aa000000);
                break;
            case CameraMachine.TYPE_VIDEO://视频
                stopVideo();
                // Video state: stops playback, deletes the recorded file and restores a full-size
                // preview before restarting the camera on it.
                FileUtil.deleteFile(videoPath);
                videoPreview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                cameraHelper.start(videoPreview.getHolder(), screenProportion);
                break;
            case CameraMachine.TYPE_DEFAULT://返回了初始状态
                videoPreview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                break;
        }
    }

    //确认拍摄结果
    @Override
    public void confirmState(int state) {
        // Confirm path: for a picture, the photo is handed over with the current brightness
        // applied; for a video, playback stops, preview restarts and the listener gets the file
        // path and first frame.
        captureLayout.resetCaptureLayout();
        switch (state) {
            case CameraMachine.TYPE_PICTURE:
                photoImage.setVisibility(INVISIBLE);
                areaImage.setVisibility(VISIBLE);
                photoContainer.setVisibility(INVISIBLE);
                photoContainer.setVisibility(GONE);
                maskView.setBackGroundColor(R.color.wxcamera_aa000000);
                if (jCameraListener != null) {
                    jCameraListener.captureSuccess(CameraController.getInstance().applyBrightness(photoBitmap));
                }
                break;
            case CameraMachine.TYPE_VIDEO:
                stopVideo();
                videoPreview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                cameraHelper.start(videoPreview.getHolder(), screenProportion);
                if (jCameraListener != null) {
                    jCameraListener.recordSuccess(videoPath, firstFrame);
                }
                break;
        }
    }


    public void onPause() {
        LogUtil.i("JCameraView onPause");
        // Stops playback and clears the photo UI before the controller pauses, so nothing is left
        // drawing on the surface.
        stopVideo();
        resetState(CameraMachine.TYPE_PICTURE);
        CameraController.getInstance().setPreviewing(false);
        CameraController.getInstance().onPause(context);
    }

    public void onResume() {
        LogUtil.i("JCameraView onResume");
        resetState(CameraMachine.TYPE_DEFAULT);
        CameraController.getInstance().onResume(context);
        // Returns the layout to default, resumes the controller and then restarts the preview on
        // the existing surface holder.
        cameraHelper.start(videoPreview.getHolder(), screenProportion);
    }

    //初始化预览镜头
    @Override
    public void onCameraOpened() {
        // Runs once the camera has opened; it starts the preview on this view's surface at the
        // measured proportion.
        CameraController.getInstance().doStartPreview(videoPreview.getHolder(), screenProportion);//开启预览
    }

    //按1080x1680的比例计算照片区域的大小和上边距，并同步给遮罩
    public final ViewGroup.MarginLayoutParams calculatePhotoLayoutParams() {
        int[] location = new int[2];
        photoImage.getLocationInWindow(location);
        float viewWidth = captureView.getWidth();
        float viewHeight = captureView.getHeight();
        float photoHeight;
        float photoWidth;
        float topMargin;
        // 0.64285713 is 1080 / 1680. In a narrower view the height decides the size: at 1080x1920
        // the height is 1920*821/1680 = 938, the width is 588*938/821 = 672, and the top is
        // 1920*360/1680 = 411.
        if (0.64285713f > viewWidth / viewHeight) {
            photoHeight = viewHeight * 821f / 1680f;
            photoWidth = 588f * photoHeight / 821f;
            topMargin = viewHeight * 360f / 1680f;
        } else {
            // In a wider or equal view the width decides the size, and the top margin moves up by
            // half the height that a 1080:1680 frame would lose. At 1080x1500 the width is 588,
            // the height is 821, and the top is 360 - (1680 - 1500) / 2 = 270.
            photoWidth = viewWidth * 588f / 1080f;
            topMargin = 360f * viewWidth / 1080f - (viewWidth * 1680f / 1080f - viewHeight) / 2f;
            photoHeight = 821f * photoWidth / 588f;
        }
        // Changes the photo view's existing params in place and also returns them, so takePictures
        // can derive crop fractions from the same numbers.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) photoImage.getLayoutParams();
        layoutParams.width = (int) photoWidth;
        layoutParams.height = (int) photoHeight;
        layoutParams.topMargin = (int) topMargin;
        maskView.setMaskArea(photoWidth, photoHeight, topMargin);
        return layoutParams;
    }

    //显示对焦框并播放动画
    @Override
    public boolean handleFocus(float x, float y) {
        // A touch at or below the top of the capture layout is not a focus tap, and returning
        // false reports it as unhandled.
        if (y > captureLayout.getTop()) {
            return false;
        }
        focusView.setVisibility(VISIBLE);

        // Clamps the centre so the focus box stays fully on screen and above the capture layout;
        // the half-size is integer division of the view width, used for both axes.
        if (x < focusView.getWidth() / 2) {
            x = focusView.getWidth() / 2;
        }
        if (x > screenWidth - focusView.getWidth() / 2) {
            x = screenWidth - focusView.getWidth() / 2;
        }
        if (y < focusView.getWidth() / 2) {
            y = focusView.getWidth() / 2;
        }
        if (y > captureLayout.getTop() - focusView.getWidth() / 2) {
            y = captureLayout.getTop() - focusView.getWidth() / 2;
        }
        focusView.setX(x - focusView.getWidth() / 2);
        focusView.setY(y - focusView.getHeight() / 2);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(focusView, "scaleX", 1, 0.6f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(focusView, "scaleY", 1, 0.6f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(focusView, "alpha", 1f, 0.3f, 1f, 0.3f, 1f, 0.3f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        //设置同一时间开始播放，不写就是顺序播放
        animatorSet.play(scaleX).with(scaleY).before(alpha);
        animatorSet.setDuration(400);
        animatorSet.start();
        return true;
    }

    //加载图片
    public final void loadImage(String path, boolean fullScreen, int density) {
        // Loads the matted image as a full ARGB_8888 software bitmap, without disk caching, so
        // each URL is fetched fresh.
        Glide
                .with(JCameraView_header.this)
                .asBitmap()
                .apply(
                        new RequestOptions()
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .disallowHardwareConfig().diskCacheStrategy(DiskCacheStrategy.NONE))
                .load(path)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Gives the result the density of the compressed upload bitmap before it
                        // is shown.
                        resource.setDensity(density);
                        showPhoto(resource, fullScreen);
                        hideProgressLayout();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        showErrorLayout();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                });
    }


    //maskview的事件
    public final void onPreviewClick(float x, float y) {
        // Asks the camera to focus at the tap point; the callback hides the focus box when
        // focusing ends.
        cameraHelper.focus(x, y, () -> hideFocus());
    }

    //touch事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stores the down point for tap detection and seeds lastY for the brightness drag.
                downX = event.getX();
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // One finger drags brightness: upward movement is positive, as a share of screen
                // height, e.g. 192 px up on a 1920 px screen adds 0.1.
                if (event.getPointerCount() == 1) {
                    firstTouch = true;
                    float moveY = event.getY();
                    // Dragging up gives a positive change and dragging down a negative one, as a
                    // fraction of screen height moved since the previous event.
                    float changeY = lastY - moveY;
                    lastY = moveY;
                    changeY = changeY / ScreenUtils.getScreenHeight(context);
                    // Adjusts the shared brightness and redraws the photo from the original
                    // bitmap.
                    CameraController.getInstance().adjustBrightness(changeY);
                    photoImage.setImageBitmap(CameraController.getInstance().applyBrightness(photoBitmap));
                }
                // Two fingers zoom: the distance is compared to the baseline, and a step is sent
                // only when the change reaches zoomGap. After a step firstTouch is set again, so
                // the next move starts a fresh baseline.
                if (event.getPointerCount() == 2) {
                    float point_1_X = event.getX(0);
                    float point_1_Y = event.getY(0);
                    float point_2_X = event.getX(1);
                    float point_2_Y = event.getY(1);

                    float result = (float) Math.sqrt(Math.pow(point_1_X - point_2_X, 2) + Math.pow(point_1_Y - point_2_Y, 2));
                    if (firstTouch) {
                        oldDistance = result;
                        firstTouch = false;
                    }
                    int zoom = (int) (result - oldDistance);
                    // Integer division is non-zero only when the absolute change is at least
                    // zoomGap, e.g. 70 / 67 = 1 but 60 / 67 = 0.
                    if (zoom / zoomGap != 0) {
                        firstTouch = true;
                        cameraHelper.zoom(result - oldDistance, 145);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //maskview的单击事件
                firstTouch = true;
                if (event.getPointerCount() == 1) {
                    float changeY = event.getY();
                    float changeX = event.getX();
                    float moveY = downY - changeY;
                    float moveX = downX - changeX;
                    // Lifting within 20 px of the down point on both axes counts as a tap and
                    // triggers focus.
                    if (Math.abs(moveY) < 20 && Math.abs(moveX) < 20) {
                        onPreviewClick(event.getX(), event.getY());
                    }
                }
                break;
        }
        // Consumes every event so this view receives the whole gesture.
        return true;
    }

    public float downY = 0;
    public float downX = 0;
    private float lastY = 0;

    //隐藏foucView
    private void hideFocus() {
        focusView.setVisibility(INVISIBLE);
    }


    //播放视频，并展示拍摄预览
    @Override
    public void showVideo(final Bitmap bitmap, final String url) {
        // Keeps the path and first frame for confirmState, then starts playback off the UI thread.
        videoPath = url;
        firstFrame = bitmap;
        new Thread(() -> playVideo(url)).start();
    }


    //播放视频
    private void playVideo(String url) {
        try {
            // Reuses an existing player by resetting it; a new one is created only after stopVideo
            // has released and cleared it.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(url);
            mediaPlayer.setSurface(videoPreview.getHolder().getSurface());
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Resizes the preview to the video's aspect ratio once the size is known; playback
            // starts from the prepared callback after the synchronous prepare.
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> setVideoViewSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight()));
            mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopVideo() {
        // Releases only a player that is playing; otherwise the player and its reference are kept.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void setVideoViewSize(float videoWidth, float videoHeight) {
        // Only landscape video is resized, to full width and a centred proportional height; e.g.
        // 1920x1080 in a 1080 px wide view becomes 1080 * 1080 / 1920 = 607 px tall.
        if (videoWidth > videoHeight) {
            int height = (int) (videoHeight / videoWidth * getWidth());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoPreview.setLayoutParams(layoutParams);
        }
    }

    public void setErrorLisenter(ErrorListener errorLisenter) {
        this.errorListener = errorLisenter;
        // The same error listener also goes to the shared camera controller.
        CameraController.getInstance().setErrorListener(errorLisenter);//把错误监听传给了相机管理类
    }

    public void setJCameraLisenter(JCameraListener jCameraLisenter) {
        this.jCameraListener = jCameraLisenter;
    }


    public void setFeatures(int state) {
        this.captureLayout.setButtonFeatures(state);
    }

    public void setTip(String tip) {
        captureLayout.setTip(tip);
    }

    public void setSaveVideoPath(String path) {
        CameraController.getInstance().setSaveVideoPath(path);
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public void setMediaQuality(int quality) {
        CameraController.getInstance().setMediaQuality(quality);
    }

    public GLSurfaceView getVideoView() {
        return videoPreview;
    }

    public void cancelCapture() {
        if (captureLayout != null) {
            captureLayout.cancelCapture();
        }
    }

    public void setCaptureUrl(String url) {
        this.captureUrl = url;//设置 更换图片的地址
    }


    public void setGroup(String group) {
        this.group = group;
    }

    public void setUserInfo(Bundle userInfo) {
        // With no user info, the name block is hidden and the method returns early, so the skip
        // view stays visible.
        if (userInfo == null) {
            LinearLayout llName = findViewById(R.id.ll_name);
            llName.setVisibility(GONE);
            return;
        } else {
            TextView tvName = findViewById(R.id.tv_name);
            tvName.setText(userInfo.getString("NAME"));
            TextView tvClass = findViewById(R.id.tv_class);
            tvClass.setText(userInfo.getString("CLASS"));
            TextView tvType = findViewById(R.id.tv_type);
            tvType.setText(userInfo.getString("TYPE"));
            // The SIZE string is kept for showPicture, which turns it into the compression limit.
            size=userInfo.getString("SIZE");
            String idCardNumber=userInfo.getString("ID_CARD_NUMBER");
            TextView tvIdCardNumber = findViewById(R.id.tv_id_card_number);
            // The ID line is filled only when a number is present; otherwise it is blanked and
            // hidden.
            tvIdCardNumber.setText(idCardNumber!=null&&!idCardNumber.isEmpty()?"身份证："+userInfo.getString("ID_CARD_NUMBER"):"");
            if (idCardNumber==null||idCardNumber.isEmpty()){
                tvIdCardNumber.setVisibility(GONE);
            }

        }
        // Once user info is shown, skipping is no longer offered.
        skipView.setVisibility(GONE);
    }

    public void hideTipView() {
        if (tipView != null) {
            tipView.setVisibility(GONE);
        }
    }

    //质量压缩，直到图片不大于kbSize
    public final Bitmap compressBitmap(Bitmap image, double kbSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at quality 100 first, then lowers quality by 10 while the JPEG exceeds kbSize
        // (bytes / 1024, integer). The sequence is 90, 80, down to 10, then 0 is raised to 1,
        // tried once, and the loop stops whatever the size.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        while (baos.toByteArray().length / 1024 > kbSize) {    //循环判断如果压缩后图片是否大于limit,大于继续压缩
            baos.reset();//重置baos即清空baos
            quality -= 10;//每次都减少10
            if (quality <= 0) {
                quality = 1;
            }
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
            if (quality == 1) {
                break;
            }
        }
        byte[] data = baos.toByteArray();
        // Returns a bitmap decoded from the final JPEG bytes, so it carries the compression loss.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int videoWidth = videoPreview.getMeasuredWidth();
        int videoHeight = videoPreview.getMeasuredHeight();
        // The proportion is measured only once, on the first measure, from the preview view:
        // height / width, e.g. 1920 / 1080 = 1.78.
        if (screenProportion == 0) {
            screenProportion = (float) videoHeight / (float) videoWidth;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i("JCameraView SurfaceCreated");
        // Opens the camera on a background thread, passing this view as the open callback whose
        // onCameraOpened starts the preview.
        new Thread() {
            @Override
            public void run() {
                CameraController.getInstance().openCamera(JCameraView_header.this);
            }
        }.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i("JCameraView SurfaceDestroyed");
        // Camera resources are released when the preview surface goes away.
        CameraController.getInstance().destroyCamera();
    }

    //判断该bitmap子图是否包含人脸
    public final boolean hasFace(Bitmap bitmap) {
        int num = 0;
        // Detects up to 5 faces on an RGB_565 copy of the bitmap and reports whether at least one
        // was found.
        FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 5);
        FaceDetector.Face[] faces = new FaceDetector.Face[5];
        Bitmap rgb565Bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        num = faceDetector.findFaces(rgb565Bitmap, faces);
        if (num > 0) {
            return true;
        } else {
            return false;
        }
    }

    public final void showPhoto(Bitmap resource, boolean fullScreen) {
        // Full-screen results stretch to fill the view, and others keep their aspect ratio
        // centred.
        if (fullScreen) {
            photoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        photoBitmap = resource;
        photoImage.setVisibility(VISIBLE);
        photoContainer.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
        areaImage.setVisibility(INVISIBLE);
        // Shows the photo with the current brightness, switches the mask to solid, and shows the
        // confirm and brightness buttons.
        photoImage.setImageBitmap(CameraController.getInstance().applyBrightness(photoBitmap));
        maskView.setBackGroundColor(R.color.wxcamera_black);
        captureLayout.showConfirmButtons();
        captureLayout.showAdjustButtons();
    }

    @Override
    public void showPicture(Bitmap bitmap, boolean fullScreen) {
        //添加人脸识别，
        boolean face = hasFace(bitmap);
        // A photo with no detected face goes straight to the error layout and is not shown.
        if (!face) {
            showErrorLayout();
            return;
        }
        // Matting runs only when a capture URL is set and the background type is not 3. The limit
        // defaults to 100 KB, or SIZE / 1000, e.g. "200000" gives 200 KB.
        if (!TextUtils.isEmpty(captureUrl) && bgType != 3) {
            double size = 100;
            if(!TextUtils.isEmpty(this.size)){
                size=Double.parseDouble(this.size)/1000d;
            }
            Bitmap compressedBitmap= compressBitmap(bitmap,size);
            String bgColor = "#3AA7E6";
            // Background type 2 picks the second color, and any other value keeps the default.
            switch (bgType){
                case 2:
                    bgColor = "#FFFFFF";
                    break;
            }
            CameraHttpSet.getMatting(context, captureUrl, BitmapUtil.convertBitmapToBase64(compressedBitmap), group, bgColor, new JsonCallback<JavaBaseBean<CameraMattingBean>>() {
                @Override
                public JavaBaseBean<CameraMattingBean> convertResponse(Response response) throws Exception {
                    return super.convertResponse(response);
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<JavaBaseBean<CameraMattingBean>> response) {
                    super.onError(response);
                    showErrorLayout();
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<JavaBaseBean<CameraMattingBean>> response) {
                    super.onSuccess(response);
                    // If the host activity is finishing, the response is dropped and nothing is
                    // drawn.
                    if (context instanceof Activity) {
                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                    }
                    CameraMattingBean result = response.body().getMessage();
                    // The result counts only when the body has ret_code 0 and a non-empty URL; any
                    // other response shows the error layout.
                    if (result != null && result.getRet_code() == 0 && !TextUtils.isEmpty(result.getUrl())) {
                        loadImage(result.getUrl(), fullScreen, compressedBitmap.getDensity());
                    } else {
                        showErrorLayout();
                    }

                }

                @Override
                public void afterConvertSuccess(JavaBaseBean<CameraMattingBean> data) {

                }
            });
        } else {
            // Without matting, the captured bitmap is shown directly and the progress layout is
            // hidden right away.
            showPhoto(bitmap, fullScreen);
            hideProgressLayout();
        }

    }


    public final void showProgress() {
        progressLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public final void hideProgressLayout() {
        progressLayout.setVisibility(GONE);
        progressBar.setVisibility(GONE);

    }
}
