// Stand-in for the phone's camera, a device this build has none of. Written from the scanner's
// camera screen (CameraActivity) only: open() gives the back camera, takePicture() hands back a
// JPEG photo as the camera would. The photo is drawn here: a sheet of paper with lines of text,
// slightly turned, lying on a dark desk, so the scanner's own edge detection and cropping have a
// real page to find. The flash is kept as a setting.
package device.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream

class DocumentCamera private constructor() {

    var flashOn: Boolean = false
    private var released = false

    /** The stand-in has a flash, as most back cameras do. */
    val hasFlash: Boolean get() = true

    /** Takes a photo; [callback] gets the JPEG bytes on the main thread. */
    fun takePicture(callback: (ByteArray) -> Unit) {
        check(!released) { "Camera released" }
        val jpeg = drawPhoto()
        Handler(Looper.getMainLooper()).post { callback(jpeg) }
    }

    fun release() {
        released = true
    }

    private fun drawPhoto(): ByteArray {
        val width = PHOTO_WIDTH
        val height = PHOTO_HEIGHT
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(if (flashOn) Color.rgb(70, 62, 55) else Color.rgb(45, 40, 36))
        // The page's corners, going round from the top left, a little turned.
        val corners = floatArrayOf(
            width * 0.14f, height * 0.10f,
            width * 0.88f, height * 0.13f,
            width * 0.85f, height * 0.90f,
            width * 0.11f, height * 0.87f
        )
        val page = Path().apply {
            moveTo(corners[0], corners[1])
            for (i in 1 until 4) lineTo(corners[i * 2], corners[i * 2 + 1])
            close()
        }
        canvas.drawPath(page, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(245, 245, 240) })
        val ink = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(30, 30, 30); strokeWidth = height / 160f }
        val lines = 14
        for (i in 1..lines) {
            val t = i / (lines + 1f)
            val y0 = corners[1] + (corners[7] - corners[1]) * t
            val y1 = corners[3] + (corners[5] - corners[3]) * t
            val x0 = corners[0] + (corners[6] - corners[0]) * t + width * 0.06f
            val x1 = corners[2] + (corners[4] - corners[2]) * t - width * (if (i % 3 == 0) 0.25f else 0.06f)
            canvas.drawLine(x0, y0 + (y1 - y0) * 0.0f, x1, y1, ink)
        }
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        bitmap.recycle()
        return out.toByteArray()
    }

    companion object {
        private const val PHOTO_WIDTH = 1200
        private const val PHOTO_HEIGHT = 1600

        /** The back camera; null when the device has none (never, for the stand-in). */
        fun open(context: Context): DocumentCamera? = DocumentCamera()
    }
}
