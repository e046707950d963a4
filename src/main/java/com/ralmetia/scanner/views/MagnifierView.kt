/*
 * Shows an enlarged copy of part of another view inside a square or circular box that floats
 * beside a given point. Setting magnifyView sizes an offscreen source bitmap, and setting
 * magnifierSize resizes the square magnifier bitmap. setMagnifyPosition stores the point and moves
 * this view's bounds to an anchor next to it, shifted back inside the parent when
 * keepMagnifierOnParent is set. On each draw, the target view is rendered into the source bitmap,
 * and the region around magnifyPosition is scaled into the magnifier bitmap, clipped to the shape
 * and bordered. That bitmap is then copied onto this view's canvas.
 */
package com.ralmetia.scanner.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Size
import android.view.View
import kotlin.math.abs
import kotlin.math.min

class MagnifierView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
  companion object {
    private const val PADDING: Int = 2
    /**
     * This is cos 45°, so a diagonal placement stays the same distance from the point as a
     * straight one.
     */
    private const val SQRT2DIV2 = 0.707106
  }

  /**
   * Each offset is a unit direction that computeAnchorPoint multiplies by the gap. Middle gives 0,
   * which centres the box on that axis.
   */
  enum class HorizontalSide(val offset: Int) {
    Left(-1),
    Middle(0),
    Right(1)
  }

  enum class VerticalSide(val offset: Int) {
    Top(-1),
    Middle(0),
    Bottom(1)
  }

  /**
   * Distance between magnify position and magnifier
   */
  var offset: Float = 150F

  /**
   * Magnifier zoom factor
   */
  var magnifierRatio: Double = 1.5
  
  /**
   * Magnifier size
   */
  var magnifierSize: Float = 300F
    set(value) {
      field = value
      // A size that truncates to zero or less makes recreateBitmap return null, so the previous
      // bitmap is kept.
      updateMagnifierBitmap(value.toInt())
    }

  var magnifierPreferredHorizontalSide = HorizontalSide.Middle
  var magnifierPreferredVerticalSide = VerticalSide.Top
  var magnifyPosition: PointF = PointF()

  private var magnifierBitmap: Bitmap? = null
  private var magnifierCanvas: Canvas? = null
  private var sourceBitmap: Bitmap? = null
  private var sourceCanvas: Canvas? = null
  private var keepMagnifierOnParent = true
  private var circle = true
  var magnifyView: View? = null
    set(value) {
      field = value
      // If the view has no size yet, the old source bitmap stays, and draw retries while it is
      // null.
      updateSourceBitmap()
    }

  private val bitmapPaint = Paint().apply {
    isAntiAlias = true
    // SRC_IN keeps source pixels only where the background shape was already drawn, so the zoomed
    // image is clipped to the circle or rectangle.
    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
  }

  private val backgroundPaint = Paint().apply {
    color = Color.WHITE
  }

  private val borderPaint = Paint().apply {
    color = Color.DKGRAY
    style = Paint.Style.STROKE
    strokeWidth = 8f
  }


  init {
    updateMagnifierBitmap(magnifierSize.toInt())
  }

  /**
   * Returns the magnifier centre. With size 300 and offset 150, direction (0,-1) puts the centre
   * 300 px above the point. Direction (1,-1) gives about 212 px on each axis.
   */
  private fun computeAnchorPoint(directionX: Int, directionY: Int): Point {
    val commonMultiplier = if ((abs(directionX) == 1 && abs(directionY) == 1)) SQRT2DIV2 else 1.0
    return Point(
      (magnifyPosition.x + (magnifierSize / 2 + offset) * directionX * commonMultiplier).toInt(),
      (magnifyPosition.y + (magnifierSize / 2 + offset) * directionY * commonMultiplier).toInt())
  }

  /**
   * The parent must be a View, or the cast throws. Half the size serves both axes because the box
   * is square. For example, an anchor x of 100 with half-size 150 leaves the left edge at -50, so
   * offsetX becomes 50.
   */
  private fun computeParentOffset(): Point {
    val parentSize = Size((parent as View).width, (parent as View).height)
    val minX = magnifierSize / 2
    val anchorPoint = computeAnchorPoint(magnifierPreferredHorizontalSide.offset, magnifierPreferredVerticalSide.offset)
    val offsetX = -min(0f, anchorPoint.x - minX) +
      min(0f, parentSize.width - (anchorPoint.x + minX))
    val offsetY = -min(0f, anchorPoint.y - minX) +
      min(0f, parentSize.height - (anchorPoint.y + minX))
    return Point(offsetX.toInt(), offsetY.toInt())
  }

  private fun recreateBitmap(bitmap: Bitmap?, width: Int, height: Int): Bitmap? {
    return if (width > 0 && height > 0) {
      // The old bitmap is recycled only when the new dimensions are positive, so a rejected size
      // leaves it usable.
      bitmap?.takeUnless(Bitmap::isRecycled)?.recycle()
      Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    } else {
      null
    }
  }

  private fun updateSourceBitmap() {
    magnifyView?.let { view ->
      recreateBitmap(sourceBitmap, view.width, view.height)?.let { sourceBitmap = it }
    }
  }

  private fun updateMagnifierBitmap(size: Int) {
    magnifierBitmap = recreateBitmap(magnifierBitmap, size, size) ?: magnifierBitmap
    magnifierCanvas = magnifierBitmap?.let { Canvas(it) }
  }

  fun setKeepMagnifierOnParent(value: Boolean) {
    keepMagnifierOnParent = value
  }

  fun setCircle(value: Boolean) {
    circle = value
  }

  fun isCircle(): Boolean {
    return circle
  }

  fun setMagnifyPosition(x: Float, y: Float) {
    magnifyPosition = PointF(x, y)
    val parentOffset = if (keepMagnifierOnParent) computeParentOffset() else Point()
    val anchorPoint = computeAnchorPoint(magnifierPreferredHorizontalSide.offset, magnifierPreferredVerticalSide.offset)
    // The box is a magnifierSize square centred on the anchor plus the parent shift. draw reads
    // this width and height back.
    left = parentOffset.x + (anchorPoint.x - magnifierSize / 2).toInt()
    top = parentOffset.y + (anchorPoint.y - magnifierSize / 2).toInt()
    right = parentOffset.x + (anchorPoint.x + magnifierSize / 2).toInt()
    bottom = parentOffset.y + (anchorPoint.y + magnifierSize / 2).toInt()
  }

  override fun draw(canvas: Canvas?) {
    super.draw(canvas)
    magnifyView?.also { v ->
      if (sourceBitmap == null) {
        updateSourceBitmap()
      }
      sourceBitmap?.also { b ->
        sourceCanvas = Canvas(b).apply {
          drawColor(Color.WHITE)
          v.draw(this)
        }
        if (canvas != null) {
          magnifierCanvas?.also { mc ->
            magnifierBitmap?.also {
              //draw background
              mc.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
              if (isCircle()) {
                mc.drawCircle(width / 2f, height / 2f, width / 2f, backgroundPaint)
              } else {
                mc.drawRect(0F, 0F, width.toFloat(), height.toFloat(), backgroundPaint)
              }

              // This is half the sampled region. A width of 300 at ratio 1.5 gives 100, so a
              // 200×200 area around the point is stretched to 300×300.
              val dxFrom = (width / magnifierRatio / 2.0).toInt()
              val dyFrom = (height / magnifierRatio / 2.0).toInt()
              mc.drawBitmap(b,
                Rect(magnifyPosition.x.toInt() - dxFrom, magnifyPosition.y.toInt() - dyFrom,
                  magnifyPosition.x.toInt() + dxFrom, magnifyPosition.y.toInt() + dyFrom),
                Rect(0, 0, width, height),
                bitmapPaint)
              if (isCircle()) {
                // The radius is reduced by 4 px, half of the 8 px stroke, so the circular border
                // stays inside the bounds.
                mc.drawCircle(width / 2f, height / 2f, width / 2f - PADDING * 2, borderPaint)
              } else {
                mc.drawRect(PADDING.toFloat(), PADDING.toFloat(), (width - PADDING).toFloat(), (height - PADDING).toFloat(), borderPaint)
              }
              canvas.drawBitmap(it, 0F, 0F, null)
            }
          }
        }
      }
    }
  }
}
