/*
 * A press moves pressState from PRESS_NONE to PRESS_DOWN, and a delayed startRecordRunnable moves
 * it on to PRESS_RECORDING; release, timeout or cancel brings it back through endRecord or
 * cancelCapture. The host calls resetCaptureLayout, showConfirmButtons and showAdjustButtons to
 * switch between shooting and reviewing a shot. All listeners are set after construction and may
 * stay null.
 */
package com.cjt2325.cameralibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import camera.lib.core.listener.CaptureListener;
import camera.lib.core.listener.TypeListener;

/**
 * The button bar of JCameraView_header: a tap on the capture button takes a photo, holding it
 * records (up to the set duration); then retake/keep buttons, the background choice for the
 * cut-out photo, flash and camera switch, and the brightness buttons while a photo is shown.
 */
public class CaptureLayout_header extends FrameLayout {
    /** setButtonFeatures: photos only, recordings only, or both. */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    /**
     * Only BUTTON_STATE_ONLY_CAPTURE and BUTTON_STATE_ONLY_RECORDER are ever compared, so any
     * other value, BUTTON_STATE_BOTH included, allows both photos and recordings.
     */
    public static final int BUTTON_STATE_BOTH = 0x103;

    /** Recordings shorter than this are reported as too short (recordShort). */
    private static final long MIN_RECORD_TIME = 1500;
    /**
     * How long the capture button must be held before startRecordRunnable fires and recording
     * begins; a release sooner counts as a tap.
     */
    private static final long LONG_PRESS_TIME = 500;

    /**
     * pressState is PRESS_NONE when idle, PRESS_DOWN while the finger is down but recording has
     * not begun, and PRESS_RECORDING once startRecord has run; it decides what ACTION_UP does.
     */
    private static final int PRESS_NONE = 0;
    private static final int PRESS_DOWN = 1;
    private static final int PRESS_RECORDING = 2;

    public interface ReturnListener {
        void onReturn();
    }

    public interface BgTypeListener {
        /** 1: blue background, 2: white background, 3: the photo as taken. */
        void onBgType(int bgType);
    }

    public interface ExchangeListener {
        void onExchange();
    }

    public interface LightListener {
        void onLight();
    }

    private final TextView tipView;
    private final View bgTypeBar;
    private final View adjustBar;
    private final View captureButton;
    private final View returnButton;
    private final View cameraOptions;
    private final View lightButton;
    private final View cancelButton;
    private final View confirmButton;
    /**
     * The three background choices in bgType order: the index plus one is the bgType highlighted
     * and reported.
     */
    private final View[] bgTypeViews;

    /**
     * Every use of these listeners checks for null, so events that come before a setter is called
     * are dropped.
     */
    private CaptureListener captureListener;
    private TypeListener typeListener;
    private ReturnListener returnListener;
    private BgTypeListener bgTypeListener;
    private ExchangeListener exchangeListener;
    private LightListener lightListener;

    /**
     * Longest recording in milliseconds, 10 s by default; it is read when startRecord posts the
     * timeout, so a change applies from the next recording on.
     */
    private int duration = 10 * 1000;
    private int buttonState = BUTTON_STATE_BOTH;
    private int pressState = PRESS_NONE;
    /**
     * Set from elapsedRealtime in startRecord; endRecord and cancelCapture subtract it to get the
     * length they report.
     */
    private long recordStartTime;
    /**
     * Y of the ACTION_DOWN; the zoom amount is this minus the current Y.
     */
    private float downY;
    /**
     * The resting tip text that setTextWithAnimation puts back after its message fades.
     */
    private String tip = "";
    private ObjectAnimator tipAnimator;

    /**
     * Kept as fields so removeCallbacks gets the same Runnable objects that postDelayed queued; a
     * fresh method reference at each call would be a different object and would not be removed.
     */
    private final Runnable startRecordRunnable = this::startRecord;
    private final Runnable recordTimeoutRunnable = this::endRecord;

    public CaptureLayout_header(Context context) {
        this(context, null);
    }

    public CaptureLayout_header(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view (attach true) before any findViewById, so every view below comes
        // from camera_capture_layout_header.
        LayoutInflater.from(context).inflate(R.layout.camera_capture_layout_header, this, true);
        tipView = findViewById(R.id.capture_tip);
        bgTypeBar = findViewById(R.id.capture_bg_type);
        adjustBar = findViewById(R.id.capture_adjust);
        captureButton = findViewById(R.id.capture_button);
        returnButton = findViewById(R.id.capture_return);
        cameraOptions = findViewById(R.id.capture_camera_options);
        lightButton = findViewById(R.id.capture_light);
        cancelButton = findViewById(R.id.capture_cancel);
        confirmButton = findViewById(R.id.capture_confirm);
        bgTypeViews = new View[]{findViewById(R.id.bg_type_blue), findViewById(R.id.bg_type_white), findViewById(R.id.bg_type_none)};
        initListeners();
        // Starts with blue (bgType 1) highlighted, without telling bgTypeListener.
        showBgType(1);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        // The capture button takes raw touches rather than clicks, since tap, hold and slide each
        // mean something different.
        captureButton.setOnTouchListener((v, event) -> onCaptureTouch(event));
        returnButton.setOnClickListener(v -> {
            if (returnListener != null) {
                returnListener.onReturn();
            }
        });
        findViewById(R.id.capture_exchange).setOnClickListener(v -> {
            if (exchangeListener != null) {
                exchangeListener.onExchange();
            }
        });
        lightButton.setOnClickListener(v -> {
            if (lightListener != null) {
                lightListener.onLight();
            }
        });
        cancelButton.setOnClickListener(v -> {
            if (typeListener != null) {
                typeListener.cancel();
            }
        });
        confirmButton.setOnClickListener(v -> {
            if (typeListener != null) {
                typeListener.confirm();
            }
        });
        for (int i = 0; i < bgTypeViews.length; i++) {
            // Captured per pass: index 0 gives 1 for blue, 1 gives 2 for white, 2 gives 3 for the
            // photo as taken.
            final int bgType = i + 1;
            bgTypeViews[i].setOnClickListener(v -> {
                // Highlights the choice before telling the listener, so the bar shows it even when
                // no listener is set.
                showBgType(bgType);
                if (bgTypeListener != null) {
                    bgTypeListener.onBgType(bgType);
                }
            });
        }
    }

    // A release before LONG_PRESS_TIME is a photo; holding longer records until release or the
    // duration runs out. Sliding up or down while recording zooms.
    private boolean onCaptureTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pressState = PRESS_DOWN;
                // In photo-only mode no recording is scheduled, so even a long hold ends as a
                // photo on release.
                if (buttonState != BUTTON_STATE_ONLY_CAPTURE) {
                    postDelayed(startRecordRunnable, LONG_PRESS_TIME);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressState == PRESS_RECORDING && captureListener != null) {
                    // Example: down at y 800 and the finger now at 650 gives 150, so sliding up
                    // gives positive values and sliding down negative ones.
                    captureListener.recordZoom(downY - event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // Cancels the pending start, so a release under 500 ms never starts a recording.
                removeCallbacks(startRecordRunnable);
                if (pressState == PRESS_DOWN) {
                    pressState = PRESS_NONE;
                    // In record-only mode a short tap only resets the state and takes no photo.
                    if (buttonState != BUTTON_STATE_ONLY_RECORDER && captureListener != null) {
                        captureListener.takePictures();
                    }
                } else if (pressState == PRESS_RECORDING) {
                    endRecord();
                }
                break;
            // A press that never reached recording takes no photo on cancel; a recording under way
            // is ended and reported just as on release.
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startRecordRunnable);
                if (pressState == PRESS_RECORDING) {
                    endRecord();
                }
                pressState = PRESS_NONE;
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the same gesture coming to this
        // button.
        return true;
    }

    private void startRecord() {
        pressState = PRESS_RECORDING;
        recordStartTime = SystemClock.elapsedRealtime();
        captureButton.setActivated(true);
        if (captureListener != null) {
            captureListener.recordStart();
        }
        // If the finger is still down when duration ms pass, endRecord runs and the later
        // ACTION_UP finds PRESS_NONE and does nothing.
        postDelayed(recordTimeoutRunnable, duration);
    }

    private void endRecord() {
        // Removes the pending timeout so a recording ended by release is not ended a second time.
        removeCallbacks(recordTimeoutRunnable);
        pressState = PRESS_NONE;
        captureButton.setActivated(false);
        long time = SystemClock.elapsedRealtime() - recordStartTime;
        // The state and button are reset before this check, so the button returns to idle even
        // with no listener.
        if (captureListener == null) {
            return;
        }
        // Example: released 1200 ms into recording gives recordShort(1200); 3000 ms gives
        // recordEnd(3000). With the 500 ms wait before recording, a hold must last 2 s in all to
        // count.
        if (time < MIN_RECORD_TIME) {
            captureListener.recordShort(time);
        } else {
            captureListener.recordEnd(time);
        }
    }

    private void showBgType(int bgType) {
        for (int i = 0; i < bgTypeViews.length; i++) {
            // The chosen view gets full opacity and the other two 0.4; a bgType outside 1 to 3
            // dims all three.
            bgTypeViews[i].setAlpha(i + 1 == bgType ? 1f : 0.4f);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setButtonFeatures(int state) {
        buttonState = state;
    }

    public void setCaptureLisenter(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setTypeLisenter(TypeListener typeListener) {
        this.typeListener = typeListener;
    }

    public void setReturnLisenter(ReturnListener returnListener) {
        this.returnListener = returnListener;
    }

    public void setBgTypeListener(BgTypeListener bgTypeListener) {
        this.bgTypeListener = bgTypeListener;
    }

    public void setExchangeLisenter(ExchangeListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    public void setLightListener(LightListener lightListener) {
        this.lightListener = lightListener;
    }

    public void setFlashState(boolean flashOn) {
        // Only swaps the button's image; this class does not switch the flash itself.
        lightButton.setBackgroundResource(flashOn ? R.drawable.photo_flashlight_on : R.drawable.photo_flashlight_off);
    }

    public void setTip(String tip) {
        // Stored so setTextWithAnimation can put it back after its message.
        this.tip = tip;
        tipView.setText(tip);
    }

    /** Shows text for a moment in place of the tip, then the tip again. */
    public void setTextWithAnimation(String text) {
        // Cancelling a running animator also fires its onAnimationEnd, which restores the tip just
        // before the new text replaces it.
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
        tipView.setText(text);
        // Four alpha keyframes spread over 2500 ms: about 833 ms fading in, 833 ms held and 833 ms
        // fading out.
        tipAnimator = ObjectAnimator.ofFloat(tipView, "alpha", 0f, 1f, 1f, 0f);
        tipAnimator.setDuration(2500);
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the resting tip at full opacity, since the keyframes end at alpha 0.
                tipView.setText(tip);
                tipView.setAlpha(1f);
            }
        });
        tipAnimator.start();
    }

    /** Back to taking shots. */
    public void resetCaptureLayout() {
        // Drops both pending runnables so a press or recording left over cannot fire after the
        // reset; no recording callback is sent here.
        removeCallbacks(startRecordRunnable);
        removeCallbacks(recordTimeoutRunnable);
        pressState = PRESS_NONE;
        captureButton.setActivated(false);
        cancelButton.setVisibility(GONE);
        confirmButton.setVisibility(GONE);
        adjustBar.setVisibility(GONE);
        captureButton.setVisibility(VISIBLE);
        returnButton.setVisibility(VISIBLE);
        cameraOptions.setVisibility(VISIBLE);
        bgTypeBar.setVisibility(VISIBLE);
    }

    /** Retake or keep the shot on screen. */
    public void showConfirmButtons() {
        // The cancel and confirm buttons now on screen call typeListener.cancel and confirm;
        // resetCaptureLayout brings the shooting controls back.
        captureButton.setVisibility(GONE);
        returnButton.setVisibility(GONE);
        cameraOptions.setVisibility(GONE);
        bgTypeBar.setVisibility(GONE);
        cancelButton.setVisibility(VISIBLE);
        confirmButton.setVisibility(VISIBLE);
    }

    /** The brightness buttons (tv_light_reduce, tv_light_add) for the photo on screen. */
    public void showAdjustButtons() {
        // Only shows the bar; resetCaptureLayout hides it again, while showConfirmButtons leaves
        // it as it is.
        adjustBar.setVisibility(VISIBLE);
    }

    /** Drops the press in progress: no photo is taken, and a recording under way is discarded. */
    public void cancelCapture() {
        removeCallbacks(startRecordRunnable);
        if (pressState == PRESS_RECORDING) {
            // A recording under way is reported through recordShort whatever its length, never
            // recordEnd, with the elapsed time still passed.
            removeCallbacks(recordTimeoutRunnable);
            captureButton.setActivated(false);
            if (captureListener != null) {
                captureListener.recordShort(SystemClock.elapsedRealtime() - recordStartTime);
            }
        }
        // Also covers PRESS_DOWN: the start was removed above, so a later ACTION_UP finds
        // PRESS_NONE and takes no photo.
        pressState = PRESS_NONE;
    }
}
