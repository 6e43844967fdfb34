package app.share.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriPathHelper {

    /**
     * A readable file path for a picked file: a file URI gives its own path; a content URI gives the
     * provider's file when the app may read it, else a copy in the cache directory under the file's
     * display name (so its extension stays). Null when the URI can't be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String dataPath = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        // DATA may be missing, empty or unreadable. canRead checks that the path can really be
        // opened before it is returned.
        if (!TextUtils.isEmpty(dataPath) && new File(dataPath).canRead()) {
            return dataPath;
        }
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        File dir = new File(context.getCacheDir(), "picked");
        // The mkdirs result is not checked. If the folder is missing, the FileOutputStream below
        // throws and null is returned.
        dir.mkdirs();
        // getName strips any folder parts from the display name, so the copy stays inside picked.
        // A copy with the same name overwrites the earlier one. With no name, the current
        // milliseconds are used, which gives no extension.
        File copy = new File(dir, new File(name != null ? name : String.valueOf(System.currentTimeMillis())).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
        return copy.getAbsolutePath();
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the provider leaves out the column.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
