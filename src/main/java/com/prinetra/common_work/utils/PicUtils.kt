/*
 * Turns byte arrays into bitmaps and gets images into the device's shared image collection.
 * saveBitmap first inserts a MediaStore row, then streams PNG data into the URI that the insert
 * returns. updatePhotoAlbum registers a file that already exists: below Android 10 it inserts a
 * row holding the file path, and from Android 10 on it hands the path to the media scanner.
 */
package com.prinetra.common_work.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.File
import java.io.IOException
import java.io.OutputStream

object PicUtils {
    /**
     * byte数组转化为Bitmap
     */
    fun getBitmapFromByte(bytes: ByteArray): Bitmap? {
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * 保存图片到手机相册
     */
    fun saveBitmap(bitmap: Bitmap, context: Context) {
        val name = "Image.png";

        val mimeType = "image/png";

        val description = "This is an image";

        // 拿到相册URI

        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        var uri: Uri? = null;

        // 设置文件参数到ContentValues中

        val values = ContentValues();
        values.put(MediaStore.Video.Media.DESCRIPTION, description);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        // The title uses the current time in ms, while the display name above is the same on every
        // call.
        values.put(MediaStore.Video.Media.TITLE, "${System.currentTimeMillis()}.png");

        // The column exists from Android 10; below it the media store picks the folder itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        }

        val contentResolver = context.contentResolver;

        // A null URI means no row was created; the method then returns without writing or
        // reporting anything.
        uri = contentResolver.insert(collection, values);

        if (uri != null) {
            var outputStream: OutputStream? = null;

            try {
                outputStream = contentResolver.openOutputStream(uri);
                // PNG is lossless, so the quality argument of 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)

            } catch(e : IOException) {

                e.printStackTrace();

            } finally {
                try {

                    // This runs whether or not compress succeeded, so the stream is closed on both
                    // paths.
                    outputStream?.close();

                } catch (e : IOException) {

                    e.printStackTrace();
                }
            }
        }
    }


    fun updatePhotoAlbum(context: Context, bitmap : Bitmap,file: File) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val values = ContentValues()
            // This path stores a direct file path in the DATA column, which is why it is used only
            // below Android 10.
            values.put(MediaStore.Images.Media.DATA, file.absolutePath) // 指定文件保存位置
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
        } else {

            val filePath = arrayOf(file.absolutePath)

            // From Android 10 on, the scanner reads the file at the path and adds it to the media
            // store itself.
            MediaScannerConnection.scanFile(
                context,
                filePath,
                arrayOf("image/png")
            ) { path, uri ->
                object : Thread() {
                    override fun run() {
                        super.run()
                    }
                }.start()
            }
        }
    }

}
