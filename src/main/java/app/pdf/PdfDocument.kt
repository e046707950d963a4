package app.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.IOException

/**
 * An opened PDF file whose pages render into bitmaps (Android's PdfRenderer). One page is open at
 * a time; close() releases the file.
 */
class PdfDocument private constructor(private val descriptor: ParcelFileDescriptor) {

    private val renderer = PdfRenderer(descriptor)

    /** One page while it is open: its size in points and rendering to a bitmap. */
    class Page(private val page: PdfRenderer.Page) {
        val width: Int get() = page.width
        val height: Int get() = page.height

        /** Draws the page scaled to the whole bitmap, on white. */
        fun render(bitmap: Bitmap) {
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        }
    }

    val pageCount: Int get() = renderer.pageCount

    fun pageCount(): Int = renderer.pageCount

    /** Opens page [index], runs [block] on it and closes it again. */
    @Synchronized
    fun openPage(index: Int, block: (Page) -> Unit) {
        renderer.openPage(index).use { block(Page(it)) }
    }

    @Synchronized
    fun close() {
        renderer.close()
        descriptor.close()
    }

    companion object {
        @Throws(IOException::class)
        fun open(context: Context, file: File): PdfDocument {
            val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            return try {
                PdfDocument(descriptor)
            } catch (e: Exception) {
                descriptor.close()
                throw if (e is IOException) e else IOException(e)
            }
        }
    }
}
