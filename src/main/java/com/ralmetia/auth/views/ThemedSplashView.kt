package com.ralmetia.auth.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * One of the splash screen's coloured shapes: an oval grown from a corner of the screen. The
 * orientation picks the corner (1 top left, 2 top right, 3 bottom left, 4 bottom right) and the
 * shape scales are fractions of the view's larger side.
 */
class ThemedSplashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var corner = 1
    private var shapeScaleX = 1f
    private var shapeScaleY = 1f

    fun setColor(colorRes: Int, context: Context) {
        paint.color = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    fun setOrientation(orientation: Int) {
        corner = orientation
        invalidate()
    }

    fun setShapeScaleX(scale: Float) {
        shapeScaleX = scale
        invalidate()
    }

    fun setShapeScaleY(scale: Float) {
        shapeScaleY = scale
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = maxOf(width, height).toFloat()
        val cx = if (corner == 2 || corner == 4) width.toFloat() else 0f
        val cy = if (corner == 3 || corner == 4) height.toFloat() else 0f
        val rx = size * shapeScaleX
        val ry = size * shapeScaleY
        canvas.drawOval(cx - rx, cy - ry, cx + rx, cy + ry, paint)
    }
}
