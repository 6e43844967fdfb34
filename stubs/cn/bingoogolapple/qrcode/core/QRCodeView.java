/*
 * Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple, not served): a camera view that finds
 * QR codes. The camera is the device's: no frames are decoded here. What a test hands in through
 * handInScanResult reaches the Delegate of the view that is spotting (at once if one is, else when
 * one starts), on the main thread.
 */
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static QRCodeView spottingView;
    private static String pendingResult;

    protected Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /** Whether the scene got too dark to scan. */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Test hook: the text of a QR code put before the camera. */
    public static void handInScanResult(String result) {
        pendingResult = result;
        if (spottingView != null) {
            spottingView.deliverPending();
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** The camera opens only with the CAMERA permission granted; otherwise the Delegate is told. */
    public void startCamera() {
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            MAIN.post(() -> {
                if (delegate != null) {
                    delegate.onScanQRCodeOpenCameraError();
                }
            });
            return;
        }
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOpen = false;
    }

    /** Starts looking for codes; nothing to look at while the camera is closed. */
    public void startSpot() {
        if (!cameraOpen) {
            return;
        }
        spotting = true;
        spottingView = this;
        deliverPending();
    }

    /** As startSpot; the stand-in draws no scan box. */
    public void startSpotAndShowRect() {
        startSpot();
    }

    public void stopSpot() {
        spotting = false;
        if (spottingView == this) {
            spottingView = null;
        }
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void deliverPending() {
        MAIN.post(() -> {
            // One code per spot: spotting stops at a hit until startSpot runs again.
            if (pendingResult == null || !spotting || delegate == null) {
                return;
            }
            String result = pendingResult;
            pendingResult = null;
            stopSpot();
            delegate.onScanQRCodeSuccess(result);
        });
    }
}
