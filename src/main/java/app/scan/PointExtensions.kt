/*
 * Straight-line distance between two points, from the Pythagorean formula.
 */
package app.scan

import org.opencv.core.Point
import kotlin.math.sqrt

fun Point.distance(point: Point): Double {
    val dx = x - point.x
    val dy = y - point.y
    return sqrt((dx * dx) + (dy * dy))
}
