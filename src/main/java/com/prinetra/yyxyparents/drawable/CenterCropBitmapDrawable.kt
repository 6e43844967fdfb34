/*
 * Draws a bitmap scaled to cover its bounds with its aspect ratio kept, centered, and with any
 * overflow clipped away. The bitmap is set directly or loaded in inflate from android:src. draw
 * reuses the paint and both rects, and setAlpha and setColorFilter act through that same paint.
 */
package com.prinetra.yyxyparents.drawable

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

class CenterCropBitmapDrawable : Drawable() {

    @JvmField
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * Reused on every draw, so no Rect is allocated per frame.
     */
    @JvmField
    val srcRect = Rect()
    @JvmField
    val dstRect = Rect()
    @JvmField
    var bitmap: Bitmap? = null

    override fun draw(canvas: Canvas) {
        val bitmap = bitmap ?: return
        val bounds = bounds
        if (bounds.isEmpty) return

        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val boundsWidth = bounds.width()
        val boundsHeight = bounds.height()

        // The larger ratio makes both scaled sides cover the bounds: a 200x100 bitmap in 100x100
        // bounds gets max(0.5, 1.0) = 1.0.
        val scale =
            Math.max(boundsWidth.toFloat() / bitmapWidth, boundsHeight.toFloat() / bitmapHeight)

        val scaledWidth = (bitmapWidth * scale).toInt()
        val scaledHeight = (bitmapHeight * scale).toInt()

        // Overflow splits evenly on both sides: in that case dx = (100 - 200) / 2 = -50, so the
        // image spans -50 to 150 and the clip trims 50 px from each side.
        val dx = bounds.left + (boundsWidth - scaledWidth) / 2
        val dy = bounds.top + (boundsHeight - scaledHeight) / 2

        srcRect.set(0, 0, bitmapWidth, bitmapHeight)
        dstRect.set(dx, dy, dx + scaledWidth, dy + scaledHeight)

        // save and restore keep the clip from affecting later drawing on the same canvas.
        canvas.save()
        canvas.clipRect(bounds)
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    @Throws(IOException::class, XmlPullParserException::class)
    override fun inflate(
        resources: Resources,
        parser: XmlPullParser,
        attrs: AttributeSet,
        theme: Resources.Theme?
    ) {
        super.inflate(resources, parser, attrs, theme)
        val resId = attrs.getAttributeResourceValue(
            "http://schemas.android.com/apk/res/android",
            "src",
            0
        )
        // 0 is the default when android:src is absent, and a failed decode leaves bitmap null, so
        // in both cases draw returns without drawing.
        if (resId != 0) {
            bitmap = BitmapFactory.decodeResource(resources, resId)
        }
    }
}
