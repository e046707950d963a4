package app.scan

import org.opencv.core.Point
import org.opencv.core.Point3

/**
 * A straight edge of the document outline, from [start] to [end].
 */
class BorrowerAddress(val start: Point, val end: Point) {

    fun length(): Double = start.distance(end)

    companion object {
        /** Where the two edges' lines cross; parallel lines give the midpoint between their starts. */
        fun intersect(a: BorrowerAddress, b: BorrowerAddress): Point {
            val x1 = a.start.x; val y1 = a.start.y; val x2 = a.end.x; val y2 = a.end.y
            val x3 = b.start.x; val y3 = b.start.y; val x4 = b.end.x; val y4 = b.end.y
            val d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4)
            if (d == 0.0) return Point((a.end.x + b.start.x) / 2, (a.end.y + b.start.y) / 2)
            val t = ((x1 - x3) * (y3 - y4) - (y1 - y3) * (x3 - x4)) / d
            return Point(x1 + t * (x2 - x1), y1 + t * (y2 - y1))
        }

        /** Cross product of the two edges' direction vectors. */
        fun cross(a: BorrowerAddress, b: BorrowerAddress): Point3 {
            val ax = a.end.x - a.start.x; val ay = a.end.y - a.start.y
            val bx = b.end.x - b.start.x; val by = b.end.y - b.start.y
            return Point3(0.0, 0.0, ax * by - ay * bx)
        }
    }
}
