/*
 * Decodes Base64 text into a bitmap and shows it in the given ImageView.
 */
package com.prinetra.common_work.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView

object ImageUtil {
    public fun loadImageFromBase64(imageBase64: String, imageView: ImageView) {
        try {
            // Malformed Base64 throws here and is only printed; the view is left unchanged.
            val imageBytes: ByteArray = Base64.decode(imageBase64, Base64.DEFAULT)
            val bitmap: Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            imageView.setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
