// Stand-in for uCrop (com.yalantis.ucrop), an image cropping library that Maven Central does not
// serve. Written from this app's callers only: it has no cropping screen; start() writes the source
// image, scaled to the requested aspect ratio's centre crop and compressed as the options say, to
// the destination, and delivers the result to the fragment as the real library does (request code
// REQUEST_CROP, RESULT_OK with the output URI, or RESULT_ERROR with the cause).
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.fragment.app.Fragment

class UCrop private constructor(private val source: Uri, private val destination: Uri) {

    class Options {
        internal var format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
        internal var quality: Int = 90
        internal var aspectX: Float = 0f
        internal var aspectY: Float = 0f

        fun setToolbarColor(color: Int) {}
        fun setStatusBarColor(color: Int) {}
        fun setActiveControlsWidgetColor(color: Int) {}
        fun setToolbarWidgetColor(color: Int) {}
        fun setHideBottomControls(hide: Boolean) {}
        fun setFreeStyleCropEnabled(enabled: Boolean) {}
        fun setCompressionFormat(format: Bitmap.CompressFormat) { this.format = format }
        fun setCompressionQuality(quality: Int) { this.quality = quality }
        fun withAspectRatio(x: Float, y: Float) { aspectX = x; aspectY = y }
    }

    private var options = Options()

    fun withOptions(options: Options): UCrop {
        this.options = options
        return this
    }

    fun start(context: Context, fragment: Fragment) {
        val result = try {
            crop(context)
            Activity.RESULT_OK to Intent().putExtra(EXTRA_OUTPUT_URI, destination)
        } catch (e: Exception) {
            RESULT_ERROR to Intent().putExtra(EXTRA_ERROR, e)
        }
        @Suppress("DEPRECATION")
        fragment.onActivityResult(REQUEST_CROP, result.first, result.second)
    }

    private fun crop(context: Context) {
        val bitmap = context.contentResolver.openInputStream(source).use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("Cannot read image $source")
        var width = bitmap.width
        var height = bitmap.height
        if (options.aspectX > 0f && options.aspectY > 0f) {
            val ratio = options.aspectX / options.aspectY
            if (width / ratio <= height) height = (width / ratio).toInt() else width = (height * ratio).toInt()
        }
        val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width.coerceAtLeast(1), height.coerceAtLeast(1))
        context.contentResolver.openOutputStream(destination).use { out ->
            cropped.compress(options.format, options.quality, out!!)
        }
    }

    companion object {
        const val REQUEST_CROP = 69
        const val RESULT_ERROR = 96
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        const val EXTRA_ERROR = "com.yalantis.ucrop.Error"

        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)

        fun getError(result: Intent): Throwable? = result.getSerializableExtra(EXTRA_ERROR) as? Throwable

        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}
