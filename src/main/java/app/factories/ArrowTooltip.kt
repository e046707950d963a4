/*
 * Draws a bold text label inside a box with a pointer tail at its lower right, onto a Canvas. The
 * text size is picked once at construction from a 120dp target width, and textBounds is measured
 * then. The setters only store dp values converted to pixels, and draw reads them on every call,
 * so they can change between draws. The five reused points trace the outline, and its tip is
 * placed relative to the anchor passed to draw.
 */
package app.factories

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface
import app.ext.dpToPxFloat as dpToPx
import app.ext.drawPolyline

class ArrowTooltip(private val context: Context, private val tooltip: String) {
    private val paint = Paint()
    private val path = Path()
    private val textBounds = Rect()
    private val points = arrayOf(
        PointF(0f, 0f),
        PointF(0f, 0f),
        PointF(0f, 0f),
        PointF(0f, 0f),
        PointF(0f, 0f)
    )
    private var arrowRightInset = 0f
    private var arrowOffsetY = 0f
    private var arrowBottomInset = 0f
    private var arrowHeight = 0f
    private var paddingX = 0f
    private var paddingY = 0f
    private var backgroundColor = Color.BLACK
    private var textColor = Color.WHITE

    init {
        val idealWidthDp = 120f
        // measureTextSize runs with the default typeface and no letter spacing. textBounds below
        // is taken after bold and spacing are set, so it holds the width actually drawn.
        paint.textSize = measureTextSize(tooltip, dpToPx(idealWidthDp, context.resources)).toFloat()
        paint.color = Color.WHITE
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        paint.letterSpacing = 0.07f
        paint.getTextBounds(tooltip, 0, tooltip.length, textBounds)
    }

    // Smallest whole text size at which the text is at least targetWidth wide
    private fun measureTextSize(text: String, targetWidth: Float): Int {
        var size = 0
        // The count starts from 1, so the result is at least 1 even for a target of zero, and
        // paint.textSize is left at the returned size.
        do {
            size++
            paint.textSize = size.toFloat()
        } while (paint.measureText(text) < targetWidth)
        return size
    }

    fun draw(canvas: Canvas, x: Float, y: Float) {

        val textHeight = textBounds.height()
        val textWidth = textBounds.width()
        val tooltipHeight = paddingY + textHeight + paddingY
        val tooltipWidth = paddingX + textWidth + paddingX
        val pts = points

        // The tip is the anchor moved right by arrowBottomInset and up by arrowOffsetY. E.g.
        // anchor (100, 200), offset 10, text 20 tall, paddingY 5 and arrowHeight 8 give a tip at
        // (100, 190), a top at 152 and a box bottom at 182, so the tail spans 182 to 190.
        pts[0].x = x + arrowBottomInset
        pts[0].y = y - arrowOffsetY
        pts[1].x = pts[0].x
        pts[1].y = pts[0].y - tooltipHeight - arrowHeight
        pts[2].x = pts[1].x - tooltipWidth
        pts[2].y = pts[1].y
        pts[3].x = pts[2].x
        pts[3].y = pts[2].y + tooltipHeight
        pts[4].x = pts[3].x + tooltipWidth - arrowRightInset
        pts[4].y = pts[3].y

        paint.color = backgroundColor
        canvas.drawPolyline(path, paint, true, *points)

        paint.color = textColor
        canvas.drawText(tooltip, pts[3].x + paddingX, pts[3].y - paddingY, paint)
    }


    fun setBackgroundColor(value: Int) {
        backgroundColor = value
    }

    fun setArrowOffsetX(dp: Float) {
        arrowBottomInset = dpToPx(dp, context.resources)
    }

    fun setArrowOffsetY(dp: Float) {
        arrowOffsetY = dpToPx(dp, context.resources)
    }

    fun setPaddingX(dp: Float) {
        paddingX = dpToPx(dp, context.resources)
    }

    fun setPaddingY(dp: Float) {
        paddingY = dpToPx(dp, context.resources)
    }

    fun setArrowRightInset(dp: Float) {
        arrowRightInset = dpToPx(dp, context.resources)
    }

    fun setArrowBottomInset(dp: Float) {
        arrowHeight = dpToPx(dp, context.resources)
    }
}
