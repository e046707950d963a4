package avatar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Draws a person's initials (first letters of the first and last names, upper-cased) centred on a
 * filled circle, for SNUIAvatar.
 */
class InitialsRenderer(private val context: Context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun render(
        firstName: String,
        middleName: String,
        lastName: String,
        width: Int,
        height: Int,
        textSize: Float,
        @ColorRes backgroundColor: Int,
        @ColorRes textColor: Int
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        paint.color = ContextCompat.getColor(context, backgroundColor)
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)

        val initials = listOf(firstName, lastName)
            .mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }
            .joinToString("")
        paint.color = ContextCompat.getColor(context, textColor)
        paint.textSize = textSize
        // The baseline is moved down by half the text's height so the letters sit centred.
        val baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f
        canvas.drawText(initials, width / 2f, baseline, paint)
        return bitmap
    }
}
