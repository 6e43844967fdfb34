/*
 * Chooses a folder on external storage when it is mounted, or else inside the app's private files
 * folder. It then writes a bitmap there as a JPEG named from the current time.
 */
package storage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureStorage {

    public static File getStorageDir(Context context, String dirName) {
        return isExternalStorageMounted()
                ? new File(Environment.getExternalStorageDirectory(), dirName)
                : new File(context.getFilesDir(), dirName);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 将位图保存到存储目录中，并返回完整的文件路径，失败时返回空字符串
     */
    public static String saveBitmap(Context context, String dir, Bitmap bitmap) {
        File storageDir = getStorageDir(context, dir);
        if (!storageDir.exists()) {
            // The result of mkdirs is not checked; if the folder can't be made, opening the stream
            // throws and the method returns an empty string.
            storageDir.mkdirs();
        }
        long time = System.currentTimeMillis();
        // Names use milliseconds, so a time of 1000 gives picture_1000.jpg, and two saves in the
        // same millisecond to one folder share a name.
        File file = new File(storageDir,"picture_" + time + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            // A quality of 100 is the top of the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
