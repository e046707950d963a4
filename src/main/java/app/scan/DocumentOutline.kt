/*
 * Holds a polygon's corners and checks whether they form a plausible document shape. Edges are
 * built once from consecutive corners, wrapping from the last corner to the first, and both the
 * convexity and edge-balance checks use them. center is where the two diagonals cross and exists
 * only for exactly four corners. rotateToTopLeft returns a new outline whose first corner is the
 * one nearest the image origin.
 */
package app.scan

import app.ext.rotateToIndex
import org.opencv.core.Point
import kotlin.math.sign

data class DocumentOutline(
    val corners: List<Point>
) {

    /**
     * For corners A, B, C, D the edges are A→B, B→C, C→D and D→A.
     */
    private val edges = mutableListOf<BorrowerAddress>().apply {
        for (i in corners.indices) {
            val start = corners[i]
            val end = corners[(i + 1) % corners.size]
            add(BorrowerAddress(start, end))
        }
    }

    private val minAspectRatio = .25

    val center = computeCenter()

    private fun computeCenter(): Point? = if (corners.size == 4) {
        val line1 = BorrowerAddress(corners[0], corners[2])
        val line2 = BorrowerAddress(corners[1], corners[3])
        BorrowerAddress.intersect(line1, line2)
    } else {
        null
    }

    fun isConvex(): Boolean {
        var prevSign: Double? = null
        val collinear = true
        for (i in edges.indices) {
            val edge = edges[i]
            val nextEdge = edges[(i + 1) % edges.size]
            // The z part of the cross product of two adjacent edges gives the turn direction at
            // their shared corner. A convex outline turns the same way at every corner.
            val current = BorrowerAddress.cross(edge, nextEdge).z
            val sign = sign(current)
            if (prevSign == null) {
                prevSign = sign
                continue // first pass
            }
            if (prevSign != sign) {
                return false
            }
        }
        return collinear
    }

    fun hasBalancedEdges() : Boolean {
        val longestEdge = edges.maxByOrNull { it.length() }?.length() ?: 0.0
        val shortestEdge = edges.minByOrNull { it.length() }?.length() ?: 0.0
        // Example: a shortest edge of 30 and a longest of 100 give 0.3, which passes the 0.25
        // minimum; 20 and 100 give 0.2, which fails.
        val ratio = shortestEdge / longestEdge
        return ratio >= minAspectRatio
    }

    fun rotateToTopLeft() : DocumentOutline {
        if (corners.isEmpty()) {
            throw IllegalArgumentException("Outline must have corners")
        }
        // index of the corner closest to the origin
        val (matchIndex) = corners.foldIndexed(
            Pair(0, Double.POSITIVE_INFINITY)
        ) { index, (closestIndex, min), c ->
            val distance = c.distance(Point())
            if (distance < min) {
                Pair(index, distance)
            } else {
                Pair(closestIndex, min)
            }
        }
        val newCorners = corners.rotateToIndex(matchIndex)
        return DocumentOutline(newCorners)
    }

}
