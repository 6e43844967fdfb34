/* Stand-in for the camera library's JCameraListener (camera.lib.core, not in the tree): the kept shot, or leaving the camera. */
package camera.lib.core.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);

    void quit();

    void skip();
}
