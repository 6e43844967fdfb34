/*
 * Resolves files in the app-specific external Documents folder, checks the storage mount state,
 * deletes files and saves bitmaps there as JPEGs.
 */
package com.prinetra.common_work.utils.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /*检查是否存在SD卡*/
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // True only for MEDIA_MOUNTED, so a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The dir argument is not used; the result is always the Documents folder.
     */
    public static File getDir(Context context, String dir) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    }

    public static File getFile(Context context, String fileName) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName);
    }

    /**
     * Returns false both when the file is absent and when deletion fails.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        } else
            return false;
    }
    /**
     * 保存图片
     *
     * @param bitmap
     * @return
     */
    public static String saveBitmap(Context context, String dir, Bitmap bitmap) {
        // Stays empty unless the write succeeds, so callers get an empty string after an
        // IOException.
        String sdCardPath = ""; // sd卡路径

        File dirTemp = getDir(context, dir);

        if (!dirTemp.exists()) {
            dirTemp.mkdirs();
        }
        final long time = System.currentTimeMillis();
        // Named by the current time in milliseconds and written as JPEG at quality 100.
        File file = new File(dirTemp, "picture_" + time + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            sdCardPath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sdCardPath;
    }


}
