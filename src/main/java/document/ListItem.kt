/*
 * Implements the platform's PrintDocumentAdapter. onLayout reports the document's name and page
 * count, onWrite copies the file's bytes to the printer's descriptor, and onFinish hands the end
 * of the job to the caller's callback. The print framework calls them in that order.
 */
package document

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.FileOutputStream

/**
 * Prints a PDF file as it is: the print job gets the file's bytes; [onFinish] runs when the print
 * dialog is done.
 */
class ListItem(
    private val context: Context,
    private val fileName: String,
    private val docName: String,
    private val pageCount: Int,
    private val onFinish: () -> Unit
) : PrintDocumentAdapter() {

    override fun onLayout(oldAttributes: PrintAttributes?, newAttributes: PrintAttributes, cancellationSignal: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?) {
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }
        // A pageCount of zero or less is reported as unknown rather than as an empty document.
        val info = PrintDocumentInfo.Builder(docName)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(if (pageCount > 0) pageCount else PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build()
        // The layout counts as changed only when the attributes differ. The first layout, with no
        // old attributes, always counts as changed.
        callback.onLayoutFinished(info, oldAttributes != newAttributes)
    }

    override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal?, callback: WriteResultCallback) {
        try {
            // A relative fileName names a file in the app's cache directory, so "loan.pdf" is read
            // from cacheDir/loan.pdf. An absolute path is used as given.
            val source = File(fileName).takeIf { it.isAbsolute } ?: File(context.cacheDir, fileName)
            source.inputStream().use { input ->
                FileOutputStream(destination.fileDescriptor).use { output -> input.copyTo(output) }
            }
            // The whole file is copied, so every page is reported whatever ranges were asked for.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: Exception) {
            // Any failure, such as a missing file, ends the write with the exception's message,
            // which may be null.
            callback.onWriteFailed(e.message)
        }
    }

    override fun onFinish() {
        super.onFinish()
        onFinish.invoke()
    }
}
