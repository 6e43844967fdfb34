/*
 * Saves media by having Glide fetch the data into its cache, copying that file into dirPath under
 * namePre, and broadcasting a media-scan request for the copy. The caller learns the outcome
 * through the SaveCallback. The Glide call blocks until the file is ready, so save must not run on
 * the main thread.
 */
package app.common.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.common.media.callback.SaveCallback;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GlideMediaSaver implements MediaSaver {
    @Override
    public void save(Context context, Object data, String dirPath, String namePre, SaveCallback callback) {
        // Storage must be ready and data must not be empty; otherwise fails at once.
        if (MediaUtils.isStorageReady() && !ObjectUtils.isEmpty(data)) {

            InputStream is = null;
            OutputStream os = null;
            try {
                // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the file is the source at its
                // full size; get() waits for it.
                File file = Glide.with(context).download(data).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                if (file == null || !file.exists()) {
                    callback.onFailure();
                    return;
                }

                File dir = new File(dirPath);
                if (!dir.exists()) {
                    // mkdirs creates missing parents too, so the output stream below can open.
                    dir.mkdirs();
                }
                // The name is namePre plus whatever MediaUtils.suffixOf returns for the cached
                // path; an existing file of that name is truncated and overwritten.
                File newFile = new File(dir, namePre + MediaUtils.suffixOf(file.getAbsolutePath()));
                is = new FileInputStream(file);
                os = new FileOutputStream(newFile);

                byte[] buffer = new byte[1024];
                int len = 0;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // bytes just read.
                while ((len = is.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }

                // Asking the media scanner to index the copy makes it visible to gallery apps.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(newFile);
                scanIntent.setData(uri);
                context.sendBroadcast(scanIntent);
                callback.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            callback.onFailure();
        }
    }
}
