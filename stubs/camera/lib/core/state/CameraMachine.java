/*
 * Stand-in for the camera library's CameraMachine (camera.lib.core, not in the tree): the camera
 * screen's states (preview, looking at a photo, recording, looking at a video) over the camera
 * device (CameraController), telling the CameraView what to show.
 */
package camera.lib.core.state;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import camera.lib.core.CameraController;
import camera.lib.core.view.CameraView;

public class CameraMachine {
    /** The codes CameraView.resetState/confirmState are given. */
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_SHORT = 3;
    public static final int TYPE_DEFAULT = 4;

    private static final int PREVIEW = 0;
    private static final int BORROW_PICTURE = 1;
    private static final int RECORDING = 2;
    private static final int BORROW_VIDEO = 3;

    private final CameraView view;
    private final CameraController.CameraOpenCallback openCallback;
    private int state = PREVIEW;

    public CameraMachine(Context context, CameraView view, CameraController.CameraOpenCallback openCallback) {
        this.view = view;
        this.openCallback = openCallback;
    }

    /** Starts the preview, opening the camera first when it was closed. */
    public void start(SurfaceHolder holder, float screenProportion) {
        CameraController controller = CameraController.getInstance();
        if (controller.isOpened()) {
            controller.doStartPreview(holder, screenProportion);
        } else {
            controller.openCamera(openCallback);
        }
    }

    public void capture() {
        if (state != PREVIEW) {
            return;
        }
        CameraController.getInstance().takePicture((bitmap, fullScreen) -> {
            state = BORROW_PICTURE;
            view.showPicture(bitmap, fullScreen);
        });
    }

    public void record(Surface surface, float screenProportion) {
        if (state != PREVIEW) {
            return;
        }
        state = RECORDING;
        CameraController.getInstance().startRecord(surface, screenProportion);
    }

    public void stopRecord(boolean isShort, long time) {
        if (state != RECORDING) {
            return;
        }
        CameraController.getInstance().stopRecord(isShort, (url, firstFrame) -> {
            if (url == null) {
                state = PREVIEW;
                view.resetState(isShort ? TYPE_SHORT : TYPE_DEFAULT);
            } else {
                state = BORROW_VIDEO;
                view.showVideo(firstFrame, url);
            }
        });
    }

    public void zoom(float zoom, int type) {
        CameraController.getInstance().setZoom(zoom, type);
    }

    /** Drops the photo or video being looked at and goes back to the preview. */
    public void cancel(SurfaceHolder holder, float screenProportion) {
        int was = state;
        state = PREVIEW;
        if (was == BORROW_VIDEO) {
            // The view restarts the preview itself for a video.
            view.resetState(TYPE_VIDEO);
        } else {
            view.resetState(TYPE_PICTURE);
            start(holder, screenProportion);
        }
    }

    /** Keeps the photo or video being looked at. */
    public void confirm() {
        int was = state;
        state = PREVIEW;
        if (was == BORROW_PICTURE) {
            view.confirmState(TYPE_PICTURE);
        } else if (was == BORROW_VIDEO) {
            view.confirmState(TYPE_VIDEO);
        }
    }

    public void switchCamera(SurfaceHolder holder, float screenProportion) {
        if (state != PREVIEW) {
            return;
        }
        CameraController.getInstance().switchCamera();
        start(holder, screenProportion);
    }

    public void focus(float x, float y, CameraController.FocusCallback callback) {
        if (state != PREVIEW || !view.handleFocus(x, y)) {
            return;
        }
        CameraController.getInstance().handleFocus(x, y, callback);
    }
}
