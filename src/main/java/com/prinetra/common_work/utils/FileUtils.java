package com.prinetra.common_work.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;

import com.prinetra.common_work.inter.ActionCall;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Writes the image (raw Base64 or a data URL) to DCIM, has the media scanner index it and then
     * passes its path to call; nothing is called when the data can't be decoded or written.
     */
    public static void saveImageByBase64(String base64, Context context, ActionCall<String> call) {
        // Everything after the first comma is the payload: "data:image/png;base64,AAAA" gives
        // "AAAA". Text without a comma is used whole.
        String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        // Only a PNG data URL gets .png; raw Base64 is always named .jpg.
        String suffix = base64.startsWith("data:image/png") ? ".png" : ".jpg";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(dir, "yyxy_" + System.currentTimeMillis() + suffix);
        try {
            // Decoding happens before mkdirs and the write, so bad Base64
            // (IllegalArgumentException) leaves no file behind.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        call.invoke(file.getAbsolutePath());
    }

    /**
     * The file's bytes as one line of Base64; "" when it can't be read.
     */
    public static String transFileToBase64(String path) {
        File file = new File(path);
        // A file that doesn't exist gives length 0, then fails to open, and the method returns "".
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked for, so the loop runs until the buffer is
            // full or the stream ends.
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                if (count < 0) break;
                read += count;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
