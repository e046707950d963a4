/*
 * Shows a zoomable and pannable image with a four-corner crop shape drawn over it, whose corners
 * the user drags. Corners are kept in image coordinates: touches pass through the inverse
 * imageMatrix and drawing through the forward one, so the corners stay on the same image pixels
 * across zoom and pan. On touch dispatch, ACTION_DOWN selects a nearby handle, and while one is
 * held, ACTION_MOVE moves it and is kept from the base class. Drawing is composed on a view-sized
 * offscreen bitmap that is created on size change, released on detach and recreated on attach.
 */
package com.ralmetia.scanner.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import app.loans2.ColorResolver
import com.ortiz.touchview.TouchImageView
import com.ralmetia.loans.client.R
import app.ext.drawPolyline
import app.ext.mapPoint
import app.ext.setInvisible
import app.ext.setVisible
import geometry.invertMatrix
import geometry.isWithin
import app.factories.ArrowTooltip

class CropImageView(
    context: Context,
    attrs: AttributeSet,
) : TouchImageView(context, attrs) {


    /**
     * Setter and getter for the magnifier view shown while editing.
     */
    var magnifierView: MagnifierView? = null
        get() = field
        set(newView) {
            // A newly set magnifier starts hidden until a handle is pressed.
            newView?.setInvisible()
            field = newView
        }

    private val tooltip: ArrowTooltip
    private val cropPath: Path = Path()
    /**
     * Four corners in image coordinates, drawn as a closed shape in array order; index 2 anchors
     * the tooltip.
     */
    val cropHandles = Array(4) { PointF() }
    private val strokePaint: Paint
    private val dimPaint: Paint
    private val clearPaint: Paint

    // Use [onSizeChanged] to create overlay surface
    private var overlayBitmap: Bitmap? = null
    private var overlayCanvas: Canvas? = null

    // State
    private var activeHandle: Int? = null

    // Track if the handles have been moved, for tutorial
    var hasBeenMoved = false
        private set

    /**
     * dispatchTouchEvent sets activeHandle before calling this, so ACTION_DOWN shows the magnifier
     * only when a handle was grabbed. Moves reposition it at raw view coordinates.
     */
    private fun updateMagnifier(event: MotionEvent?) {
        val mView = magnifierView ?: return
        val eventValue = event ?: return
        when (eventValue.action) {
            MotionEvent.ACTION_DOWN ->
                if (activeHandle != null) {
                    mView.setVisible()
                } else mView.setInvisible()
            MotionEvent.ACTION_UP -> mView.setInvisible()
            MotionEvent.ACTION_MOVE -> mView.setMagnifyPosition(eventValue.x, eventValue.y)
            else -> {}
        }
    }

    private fun moveHandle(handleId: Int?, newPos: PointF) {
        if (handleId == null) return
        // The !! requires imageMatrix to be invertible.
        val imageMatrix = invertMatrix(this.imageMatrix)!!
        val imageViewCoords = newPos.mapPoint(imageMatrix)
        cropHandles[handleId].x = imageViewCoords.x
        cropHandles[handleId].y = imageViewCoords.y
    }

    private fun findHandleAt(point: PointF): Int? {
        // Compute touch in local ImageView coordinates. Otherwise the handles
        // get skewed when the user zoom/pan.
        val imageMatrix = invertMatrix(this.imageMatrix)!!
        val imageViewCoords = point.mapPoint(imageMatrix)
        // Check each control point
        cropHandles.forEachIndexed { index, corner ->
            if (imageViewCoords.isWithin(corner, 80f)) {
                // Distance is measured after inverse mapping, so the 80 radius is in image units
                // and shrinks on screen as the view zooms out. When corners overlap, the lowest
                // index wins.
                return index
            }
        }
        return null
    }

    // Override [dispatchTouchEvent] and event consume events when dragging a point
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            val point = PointF(ev.x, ev.y)
            if (ev.action == MotionEvent.ACTION_DOWN) {
                activeHandle = findHandleAt(point)
            }
            updateMagnifier(ev)
            if (activeHandle != null) {
                when (ev.action) {
                    MotionEvent.ACTION_MOVE -> {
                        moveHandle(activeHandle, point)
                        hasBeenMoved = true
                        invalidate()
                        // A drag move skips super.dispatchTouchEvent, so the base view does not
                        // pan. All other events, including the ACTION_DOWN that grabbed a handle,
                        // reach super and return true.
                        return false
                    }
                }
            }
        }
        super.dispatchTouchEvent(ev)
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Recreate the overlay released on detach when the view already has a valid size
        if (overlayBitmap == null && this.width > 0 && this.height > 0) {
            overlayBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
            overlayCanvas = Canvas(overlayBitmap!!)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Release overlay bitmap
        overlayBitmap?.recycle()
        overlayBitmap = null
        overlayCanvas = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Before the first valid size, only the image itself is drawn.
        val overlay = overlayCanvas ?: return

        // Scale the crop points to the image view
        val scaledHandles = cropHandles
            .map {
                it.mapPoint(this.imageMatrix)
            }.toTypedArray()

        // Clear overlay
        overlay.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // Draw bound rect from control points
        overlay.drawPaint(dimPaint)
        // The CLEAR xfermode erases the dim layer inside the crop shape, leaving that region
        // undimmed.
        overlay.drawPolyline(cropPath, clearPaint, true, *scaledHandles)
        // Draw path
        overlay.drawPolyline(cropPath, strokePaint, true, *scaledHandles)
        // Draw points
        scaledHandles.forEach { handle ->
            overlay.drawCircle(handle.x, handle.y, 40f, strokePaint)
        }
        // Draw tooltip at the third crop point
        if (!hasBeenMoved) tooltip.draw(overlay, scaledHandles[2].x, scaledHandles[2].y)

        // Copy it to the user
        overlayBitmap?.also {
            canvas.drawBitmap(it, 0f, 0f, null)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Replaces the overlay with a bitmap matching the new size.
        overlayBitmap?.recycle()
        // Initialize overlay bitmap and canvas
        if (this.width > 0 && this.height > 0) { // only create if size is valid
            overlayBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
            overlayCanvas = Canvas(overlayBitmap!!)
        }
    }

    init {
        strokePaint = Paint().apply {
            strokeWidth = 3f
            style = Paint.Style.STROKE
            color = ColorResolver.getColor(context, R.color.scanner_orange)
        }
        dimPaint = Paint().apply {
            color = Color.parseColor("#33333300")
            style = Paint.Style.FILL
        }
        clearPaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.TRANSPARENT
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        tooltip = ArrowTooltip(context, context.getString(R.string.drag_to_adjust)).apply {
            setPaddingX(25f)
            setPaddingY(15f)
            setArrowOffsetX(1f)
            setArrowOffsetY(20f)
            setArrowRightInset(20f)
            setArrowBottomInset(10f)
            setBackgroundColor(ColorResolver.getColor(context, R.color.tooltip_main))
        }
        // Sets the TouchImageView zoom floor to 0.25.
        minZoom = 0.25f
    }
}
