/* Stand-in for the camera library's CameraView (camera.lib.core, not in the tree): what CameraMachine tells the camera screen. */
package camera.lib.core.view;

import android.graphics.Bitmap;

public interface CameraView {
    /** Back to taking shots; type is one of CameraMachine's TYPE_ codes. */
    void resetState(int type);

    /** The shot of this type is kept. */
    void confirmState(int type);

    void showPicture(Bitmap bitmap, boolean fullScreen);

    void showVideo(Bitmap firstFrame, String url);

    /** Shows the focus mark at (x, y); false when that point cannot be focused. */
    boolean handleFocus(float x, float y);
}
