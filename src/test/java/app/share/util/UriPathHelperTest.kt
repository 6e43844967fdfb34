/*
 * Checks UriPathHelper.getPathFromUri on two URI schemes. A file URI maps straight back to its
 * absolute path. A content URI is read through the content resolver into a file whose name ends
 * with the URI's last segment and that holds the same bytes.
 */
package app.share.util

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UriPathHelperTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun fileUriGivesItsOwnPath() {
        val file = File(context.filesDir, "voice.mp3").apply { writeText("mp3") }
        assertEquals(file.absolutePath, UriPathHelper.getPathFromUri(context, Uri.fromFile(file)))
    }

    @Test
    fun contentUriIsCopiedUnderItsNameSoTheExtensionStays() {
        val uri = Uri.parse("content://com.android.providers.downloads.documents/document/report.pdf")
        // The shadow content resolver serves these bytes for the URI, so the copy's content can be
        // compared afterwards.
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream("pdf bytes".toByteArray()))

        val path = UriPathHelper.getPathFromUri(context, uri)

        assertTrue(path, path!!.endsWith("/report.pdf"))
        assertEquals("pdf bytes", File(path).readText())
    }
}
