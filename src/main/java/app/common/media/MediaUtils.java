package app.common.media;

import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * Shared storage and file-type helpers for saving media.
 */
public class MediaUtils {

    /**
     * True when shared storage is mounted and writable.
     */
    public static boolean isStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The suffix, with its dot, of the saved copy: Glide's cache files end in ".0", and the app names and
     * reads its saved images as ".jpg" whatever their format, so an image gets ".jpg"; a file that is no
     * image keeps its own extension, and one without an extension gets "".
     */
    public static String suffixOf(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixels are allocated, and outMimeType stays null for a
        // file that is not a decodable image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outMimeType != null && options.outMimeType.startsWith("image/")) {
            return ".jpg";
        }
        // A dot only counts after the last slash, so "a.b/c" gives "" and "a/b.png" gives ".png".
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }
}
