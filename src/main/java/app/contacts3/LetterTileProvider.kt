/*
 * Renders avatar tiles: a bitmap filled with one color, either the theme color or a palette entry
 * picked from the key's hash, with one or two uppercase ASCII initials centered on it. The paint,
 * bounds rect, canvas and char arrays are fields shared by every call, so each call overwrites
 * what the previous one left.
 */
package app.contacts3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import com.ralmetia.loans.client.R
import app.loans2.ColorResolver
import kotlin.math.abs

class LetterTileProvider(
    private val context: Context,
    private val useThemeColor: Boolean = false
) {
    private val textPaint = TextPaint()
    private val textBounds = Rect()
    private val canvas = Canvas()

    private val singleChar = CharArray(1)
    private val pairChars = CharArray(2)

    private val fontSize: Int

    init {
        textPaint.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
        textPaint.color = Color.WHITE
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true
        // Two-letter tiles are drawn at half this size.
        fontSize = context.resources.getDimensionPixelSize(R.dimen.tile_letter_font_size)
    }

    private fun pickTileColor(key: String): Int {
        if (useThemeColor) {
            return ColorResolver.getColor(context, R.color.theme_color)
        }
        // Same key always maps to the same palette color
        val index = abs(key.hashCode()) % 8
        val array = context.resources.obtainTypedArray(R.array.letter_tile_colors)
        return try {
            array.getColor(index, Color.BLACK)
        } finally {
            // Recycling in finally releases the TypedArray even when getColor throws.
            array.recycle()
        }
    }

    fun createLetterTile(
        displayName: String,
        key: String,
        width: Int,
        height: Int
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // displayName must be non-empty, since indexing 0 throws otherwise.
        var char = displayName[0]
        var char2: Char? = null

        canvas.setBitmap(bitmap)
        canvas.drawColor(pickTileColor(key))

        if (displayName.contains(" ") && displayName.split(" ").size > 1) {
            char = displayName[0]
            // The second initial is the first char of the second space-separated word: "ann lee"
            // gives A and L. "ann  lee" has an empty second word, so char2 stays null and only one
            // letter is drawn.
            char2 = displayName.split(" ")[1].firstOrNull()
        }

        val pad = 0

        // If the first char is not an ASCII letter or digit, only the colored background is drawn.
        // A valid first char with an invalid second char falls through to the single-letter
        // branch.
        if (char.isAsciiAlphanumeric() && char2.isAsciiAlphanumeric()) {
            textPaint.textSize = fontSize.toFloat() / 2
            pairChars[0] = char.uppercaseChar()
            pairChars[1] = char2?.uppercaseChar() ?: char.uppercaseChar()
            textPaint.getTextBounds(pairChars, 0, 2, textBounds)
            // drawText takes y as the baseline and, with CENTER alignment, x as the horizontal
            // center. Adding half the glyph height therefore centers the text vertically: height
            // 100 and a bounds height of 40 give a baseline of 70.
            canvas.drawText(
                pairChars,
                0,
                2,
                width / 2 + pad.toFloat(),
                (height / 2 + pad + (textBounds.bottom - textBounds.top) / 2).toFloat(),
                textPaint
            )
        }
        else if (char.isAsciiAlphanumeric()) {
            singleChar[0] = char.uppercaseChar()
            textPaint.textSize = fontSize.toFloat()
            textPaint.getTextBounds(singleChar, 0, 1, textBounds)
            canvas.drawText(
                singleChar,
                0,
                1,
                width / 2 + pad.toFloat(),
                (height / 2 + pad + (textBounds.bottom - textBounds.top) / 2).toFloat(),
                textPaint
            )
        }

        return bitmap
    }

    companion object {

        private fun Char?.isAsciiAlphanumeric(): Boolean {
            if (this == null) return false
            return this in 'A'..'Z' ||
                    this in 'a'..'z' ||
                    this in '0'..'9'
        }

    }
}
