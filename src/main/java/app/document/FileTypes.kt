/*
 * Supplies the five file type codes that ScanPage.deleteFiles walks, each named by getFilePath.
 */
package app.document

import kotlin.annotation.AnnotationRetention.SOURCE

@Retention(SOURCE)
annotation class FileTypes {
    companion object FileTypeValues {
        // FINAL, CROPPED_CLEANED, CROPPED, THUMB, IMG
        private val values = intArrayOf(5, 4, 3, 2, 1)

        fun getValues(): IntArray{ return values }
    }
}
