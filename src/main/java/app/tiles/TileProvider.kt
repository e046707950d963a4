/*
 * Renders a contact avatar into a new ARGB bitmap. It fills a rounded rectangle with a colour
 * resource, then centres the uppercase first letters of the trimmed first and last names. The two
 * paints and the bounds Rect are fields that every call rewrites.
 */
package app.tiles

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Draws a contact's avatar tile: a rounded square in one colour with the initials of the first and
 * last name in white.
 */
class TileProvider(private val context: Context) {
    /**
     * Centre alignment makes the x passed to drawText the horizontal middle of the text.
     */
    private val textPaint = TextPaint().apply {
        typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
    }
    private val fillPaint = Paint().apply { isAntiAlias = true }
    /**
     * Filled by getTextBounds on each call and used to centre the initials vertically.
     */
    private val bounds = Rect()

    fun createTile(firstName: String, lastName: String, width: Int, height: Int, cornerRadius: Float, @ColorRes colorRes: Int): Bitmap {
        // Sizes below 1 are raised to 1 because a bitmap needs positive dimensions. The rounded
        // rectangle is still drawn with the raw width and height.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        fillPaint.color = ContextCompat.getColor(context, colorRes)
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, fillPaint)
        // A blank name contributes no letter: " ann " and "" give "A", and two blank names give no
        // text at all.
        val initials = listOf(firstName, lastName).mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }.joinToString("")
        if (initials.isNotEmpty()) {
            // Letter height is 40% of the tile, e.g. 24 px on a 60 px tile.
            textPaint.textSize = height * 0.4f
            textPaint.getTextBounds(initials, 0, initials.length, bounds)
            // exactCenterY is negative for glyphs above the baseline. Subtracting it lowers the
            // baseline, so the glyphs' box rather than the baseline sits at the tile's middle.
            canvas.drawText(initials, width / 2f, height / 2f - bounds.exactCenterY(), textPaint)
        }
        return bitmap
    }
}
