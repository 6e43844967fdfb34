/*
 * Stateless extension helpers: throttled clicks, Bundle serializable access, resource lookups,
 * Glide GIF loading and bold text toggling.
 */
package com.prinetra.common_work.kExt

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.view.clicks

import java.io.Serializable
import java.util.concurrent.TimeUnit

fun View.clickWithThrottle(action: () -> Unit) {
    // Only the first click in each 500 ms window reaches action; later taps in that window are
    // dropped.
    this.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                action()
            }
}


/*Activity相关*/
fun Activity.newBundle(): Bundle = Bundle()


fun <T : Serializable> Bundle.putSerializableObj(key: String, obj: T) = putSerializable(key, obj)


/**
 * Returns null when key has no stored value.
 */
fun <T : Serializable> Bundle.getSerializableObj(key: String): T? =
        this.getSerializable(key) as? T


fun Context.getStringById(id: Int): String {
    return resources.getString(id)
}

fun ImageView.loadLocalGif(context: Context, id: Int) {


    // Glide ties the request to context's lifecycle and decodes the resource id as an animated
    // GIF.
    Glide.with(context)
            .asGif()
            .load(id)
            .into(this)


}


/*赋值操作*/
fun EditText.setStrText(str: String) {
    setText(str)
}

fun TextView.setStringId(id: Int) {
    text = context.resources.getString(id)
}

/*文字显示加粗操作*/

fun TextView.setTextBold(bold: Boolean) {
    // Uses the default typeface in the chosen style, so any custom font on the view is replaced.
    if (bold) {
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    } else
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
}

fun Context.sizeOfPixel(id: Int): Int {
    return resources.getDimensionPixelSize(id)
}
