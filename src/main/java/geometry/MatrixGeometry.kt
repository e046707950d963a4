package geometry

import android.graphics.Matrix
import android.graphics.PointF
import kotlin.math.hypot

/** The inverse of [matrix], or null when it has none. */
fun invertMatrix(matrix: Matrix): Matrix? {
    val inverse = Matrix()
    return if (matrix.invert(inverse)) inverse else null
}

/** True when this point is at most [radius] away from [center]. */
fun PointF.isWithin(center: PointF, radius: Float): Boolean =
    hypot((x - center.x).toDouble(), (y - center.y).toDouble()) <= radius
