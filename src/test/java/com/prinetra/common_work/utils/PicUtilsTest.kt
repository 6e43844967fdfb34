package com.prinetra.common_work.utils

import android.graphics.Bitmap
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Saving a picture to the gallery on Android 9, whose media store has no relative_path column. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [28])
class PicUtilsTest {
    @Test
    fun theGalleryInsertOnAndroid9NamesOnlyColumnsItHas() {
        val context = RuntimeEnvironment.getApplication()
        PicUtils.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), context)
        val insert = shadowOf(context.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertFalse(insert.contentValues.containsKey(MediaStore.Images.Media.RELATIVE_PATH))
    }
}
