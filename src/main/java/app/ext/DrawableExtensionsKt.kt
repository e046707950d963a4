package app.ext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

/**
 * Returns the drawable with given [resourceId].
 *
 * @param context A [Context] to execute the [resourceId] query
 */
fun getDrawable(context: Context, @DrawableRes resourceId: Int): Drawable? {
    // Returns null when the compat loader finds no drawable.
    return loadDrawable(context, resourceId)
}

/**
 * Draws connected lines across each successive point
 */
fun Canvas.drawPolyline(
    path: Path,
    paint: Paint,
    isClosed: Boolean,
    vararg points: PointF
) {
    // With fewer than two points there is no line to draw, so nothing is drawn.
    if (points.size < 2) return
    // The caller passes the path in to reuse it, so any earlier contents are cleared first.
    path.reset()
    path.moveTo(points.first().x, points.first().y)
    for (point in points) {
        path.lineTo(point.x, point.y)
    }
    // Closing adds a segment from the last point back to the first.
    if (isClosed) path.close()
    drawPath(path, paint)
}

/**
 * Creates a delegated [Drawable] using this [Context] and [resourceId].
 */
fun Context.contextDrawableProvider(
    @DrawableRes resourceId: Int
): Lazy<Drawable?> = lazyValue { getDrawable(this, resourceId) }

/**
 * Creates a delegated [Drawable] using a fragment's [Context] and [resourceId].
 */
fun Fragment.fragmentDrawableProvider(
    @DrawableRes resourceId: Int
): Lazy<Drawable?> = lazyValue { getDrawable(requireContext(), resourceId) }

/**
 * Creates a delegated [Drawable] using a view holder's [Context] and [resourceId].
 */
fun RecyclerView.ViewHolder.viewHolderDrawableProvider(
    @DrawableRes resourceId: Int
): Lazy<Drawable?> = lazyValue { getDrawable(itemView.context, resourceId) }

// Loads the drawable through the compat helper.
private fun loadDrawable(context: Context, @DrawableRes resourceId: Int): Drawable? {
    return ContextCompat.getDrawable(context, resourceId)
}

/**
 * Applies color filter to the drawable using the given color and mode.
 */
fun Drawable.tintDrawable(@ColorInt color: Int, mode: BlendModeCompat) {
    colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, mode)
}

/**
 * Transforms point by given matrix and returns the result.
 */
fun PointF.mapPoint(transform: Matrix): PointF {
    // mapPoints writes into the same array it reads from, so one two-element buffer holds x and
    // then y.
    val pts = floatArrayOf(x, y)
    transform.mapPoints(pts, pts)
    // A new PointF is returned and the receiver is left unchanged.
    return PointF(pts[0], pts[1])

}
