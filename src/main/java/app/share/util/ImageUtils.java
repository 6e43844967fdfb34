/*
 * Decodes an image downsampled to a bounded size, recompresses it as JPEG under a byte limit, and
 * returns the result as either a cache file path or a Base64 string. compressImageToFile and
 * compressToBase64 share the same pipeline: decodeSampledFile, which sizes its decode through
 * calculateInSampleSize, followed by a loop that lowers JPEG quality. encodeFileToBase64 encodes a
 * file's raw bytes without decoding them. Base64 output uses java.util.Base64 from API 26 and
 * android.util.Base64 below it.
 */
package app.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.prinetra.common_work.utils.LogUtilHt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class ImageUtils {

    /**
     * 压缩图片并保存为文件，返回文件路径
     */
    public static String compressImageToFile(String imagePath, int maxSize, File cacheDir) throws IOException {
        // The longest side is sampled down toward 2048 pixels before compression. A null Bitmap
        // means the path could not be read or decoded.
        Bitmap bitmap = decodeSampledFile(imagePath, 2048);
        if (bitmap == null) {
            throw new IOException("decode failed");
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 from 100, so there are at most ten retries. At quality 0 the loop
        // stops and keeps the output even if it is still over maxSize. Example: with maxSize
        // 200000, a 350000-byte result at 100 is retried at 90, 80 and so on until one fits.
        while (baos.toByteArray().length > maxSize && quality > 0) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        // The bitmap is recycled only after the last compress call, since baos already holds the
        // encoded bytes that the file write needs.
        bitmap.recycle();

        // 保存为文件
        File outputFile = new File(cacheDir, "ai_composition_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            fos.write(baos.toByteArray());
        }

        return outputFile.getAbsolutePath();
    }

    public static int calculateInSampleSize(int width, int height, int reqSize) {
        int inSampleSize = 1;
        int maxDim = Math.max(width, height);
        // The factor doubles until the longer side divided by it fits reqSize, so the result is a
        // power of two. Example: 4000x3000 with reqSize 2048 goes from 1 to 2, because 4000 > 2048
        // and then 2000 fits, so 2 is returned.
        while (maxDim / inSampleSize > reqSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBytes(byte[] bytes, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This is a bounds-only pass. It fills outWidth and outHeight without allocating pixels,
        // so the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;

        // 读取图片的宽高信息
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        // 计算采样率
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxSize);

        // 解码图片
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    }

    public static Bitmap decodeSampledFile(String filePath, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqSize);

        return BitmapFactory.decodeFile(filePath, opts);
    }

    /**
     * 编码文件成base64
     * @param filePath 图片文件地址
     * @return 编码结果
     */
    public static String encodeFileToBase64(String filePath) throws IOException {
        try {
            byte[] bytes = new byte[0];
            // Files and java.util.Base64 need API 26. Older devices read the file through
            // RandomAccessFile and encode with android.util.Base64.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bytes = Files.readAllBytes(Paths.get(filePath));
            } else {
                try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
                    bytes = new byte[(int) file.length()];
                    file.readFully(bytes);
                }
            }
            // android.util.Base64.DEFAULT wraps lines with newlines, while java.util.Base64's
            // basic encoder does not, so the output string differs by API level.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                            Base64.getEncoder().encodeToString(bytes) :
                            new String(android.util.Base64.encode(bytes, android.util.Base64.DEFAULT));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // Non-IO failures are printed and fall through to the empty-string return, while
            // IOExceptions reach the caller.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将指定路径的图片压缩到目标大小，并将压缩后的图片数据转换为 Base64 格式的字符串
     *
     * @param filePath 图片文件路径
     * @param maxSize  压缩目标大小（字节）
     * @return 压缩后的图片数据的 Base64 格式字符串
     * @throws IOException 如果图片无法解码
     */
    public static String compressToBase64(String filePath, int maxSize) throws IOException {
        Bitmap bitmap = decodeSampledFile(filePath, 2048);
        if (bitmap == null) {
            throw new IOException("decode failed");
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        LogUtilHt.d( "Original file size: " + baos.toByteArray().length);
        while (baos.toByteArray().length > maxSize && quality > 0) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        LogUtilHt.d( "Original file size: " + baos.toByteArray().length);
        bitmap.recycle();

        byte[] imageBytes = baos.toByteArray();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                Base64.getEncoder().encodeToString(imageBytes) :
                new String(android.util.Base64.encode(imageBytes, android.util.Base64.DEFAULT));
    }
}
