/* Stand-in for the camera library's LogUtil (camera.lib.core, not in the tree). */
package camera.lib.core.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "CameraLib";

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
