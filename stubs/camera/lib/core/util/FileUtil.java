/* Stand-in for the camera library's FileUtil (camera.lib.core, not in the tree). */
package camera.lib.core.util;

import java.io.File;

public class FileUtil {
    /** Deletes the file at path; false when there was none or it could not be deleted. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
