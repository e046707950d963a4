/*
 * Renders views into PNG files named after a key, in a screenshots folder under the app's files
 * directory, and records each key it writes in a preference string set. clearProfileScreenshots
 * deletes the files for those recorded keys together with five fixed profile keys. Saving keeps an
 * existing file unless overwriting is asked for or the file is older than the maximum age. The
 * async variants wrap the same work in a Completable. A contact's share mockup is stored under a
 * key built from the contact's guid.
 */
package app.loans2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.PrefKey as ListItem
import io.reactivex.Completable
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import app.contact.ContactKey
import app.contact.ShareMockup

/**
 * Captures views and saves them as PNG screenshots
 */

class ScreenshotManager constructor(val app: GlobalApplication, private val prefs: PrefsStore) {

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, or of its measured size when
     * measureView is true.
     */
    private fun captureView(v: View, measureView: Boolean): Bitmap {
        var width = v.width
        var height = v.height
        if (measureView) {
            // Measures and lays out at the view's current size, or at its own preferred size when
            // it has not been laid out yet, so a view that is not attached to a window still draws
            // into the full bitmap.
            v.measure(measureSpec(width), measureSpec(height))
            v.layout(0, 0, v.measuredWidth, v.measuredHeight)
            width = v.measuredWidth
            height = v.measuredHeight
        }

        val returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        v.draw(canvas)

        return returnedBitmap
    }

    /**
     * A positive size is enforced exactly; zero or a negative size becomes UNSPECIFIED, so the
     * view picks its own size. Example: a width of 300 gives EXACTLY 300, and a width of 0 lets
     * the view choose.
     */
    private fun measureSpec(size: Int): Int =
            if (size > 0) View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

    /**
     * Returns null when no file exists for the key; the folder is not created here.
     */
    fun findScreenshot(key: String): File? {
        val index = app.filesDir.path + "/screenshots"
        val dir = File(index)
        val file = File(dir, "$key.png")
        return if (file.exists()) {
            file
        } else {
            null
        }
    }

    fun findContactScreenshot(contact: ContactKey?): File? {
        if (contact == null) {
            return null
        }
        return findScreenshot(screenshotKey(contact))
    }

    fun clearProfileScreenshots() {
        val keys = prefs.getStringSet(ListItem.SCREENSHOT_LIST) +
                listOf(SCREENSHOT_IMG, SCREENSHOT_LAYOUT, SCREENSHOT_VIEW, SCREENSHOT_TOP, SCREENSHOT_BOTTOM)
        deleteScreenshots(keys)
    }

    private fun deleteScreenshots(keys: Collection<String>) {
        // Creates the folder if it is missing and skips null or empty keys; errors from the
        // deletion go to onDeleteError, which ignores them.
        RxUtils.fromFunction {
            for (key: String? in keys) {
                if (!key.isNullOrEmpty()) {
                    val index = app.filesDir.path + "/screenshots"
                    val dir = File(index)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val file = File(dir, "$key.png")
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }.subscribe({ noOp() }, { onDeleteError(it) })
    }

    private fun onDeleteError(error: Throwable) {}

    private fun noOp(){}

    fun saveScreenshot(key: String, view: View, overwriteExisting: Boolean = false, measureView: Boolean = false) {
        val index = app.filesDir.path + "/screenshots"
        val dir = File(index)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // With measureView false, a view that has not been laid out (zero width or height) is
        // skipped, since Bitmap.createBitmap throws on a zero dimension. With measureView true the
        // check is bypassed, and captureView measures the view to its preferred size.
        if (view.width > 0 && view.height > 0 || measureView) {
            val file = File(dir, "$key.png")
            if (file.exists()) {
                // Example: with overwriteExisting false, a file last written 500 days ago is past
                // the 420-day limit and is rewritten, while one written 10 days ago is kept as is.
                if (overwriteExisting || file.lastModified() < Calendar.getInstance().timeInMillis - MAX_SCREENSHOT_AGE_MS) {
                    file.delete()
                    writeScreenshot(key, view, file, measureView)
                }
            } else {
                writeScreenshot(key, view, file, measureView)
            }
        }
    }

    /**
     * The key is recorded only after the PNG has been written without an exception, and use closes
     * the stream. PNG compression is lossless, so the quality of 90 has no effect.
     */
    private fun writeScreenshot(key: String, v: View, file: File, measureView: Boolean) {
        FileOutputStream(file).use { out ->
            captureView(v, measureView).compress(Bitmap.CompressFormat.PNG, 90, out)
            out.flush()
        }
        prefs.addToStringSet(ListItem.SCREENSHOT_LIST, key)
    }

    fun saveScreenshotAsync(key: String, view: View, overwriteExisting: Boolean = false, measureView: Boolean = false): Completable {
        return RxUtils.fromFunction {
            saveScreenshot(key, view, overwriteExisting, measureView)
        }
    }

    /**
     * A null mockup completes at once; otherwise the mockup view is saved under the contact's key,
     * always replacing an existing file.
     */
    fun getShareMockup(contactID: ContactKey,
                       mockup: ShareMockup?): Completable {
        if (mockup == null) {
            return Completable.complete()
        }
        return saveScreenshotAsync(screenshotKey(contactID), mockup.view, overwriteExisting = true)
    }

    /**
     * Example: a contact guid "c7" gives the key "SHARE_MOCKUP_c7".
     */
    private fun screenshotKey(contact: ContactKey) = SHARE_MOCKUP_ + contact.guid

    companion object {
        const val SCREENSHOT_IMG = "PROFILE_IMG"
        const val SCREENSHOT_LAYOUT = "PROFILE_LAYOUT"
        const val SCREENSHOT_VIEW = "PROFILE_VIEW"
        const val SCREENSHOT_TOP = "TOP_BAR"
        const val SCREENSHOT_BOTTOM = "BOTTOM_BAR"
        private const val SHARE_MOCKUP_ = "SHARE_MOCKUP_"

        // 420 days
        private const val MAX_SCREENSHOT_AGE_MS = 36288000000L
    }

}
