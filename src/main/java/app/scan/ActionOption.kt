package app.scan

import app.scan.DebugUtil.colors.Type.TYPE_MAIN_EDGES
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * Finds the four main edges of a document contour: the contour is simplified with a growing
 * tolerance until four corners remain, and the edges join them in order.
 */
class ActionOption(private val debugUtil: DebugUtil) {

    fun find(contour: MatOfPoint2f, size: Size): List<BorrowerAddress>? {
        val perimeter = Imgproc.arcLength(contour, true)
        var epsilon = 0.01
        while (epsilon <= 0.1) {
            val approx = MatOfPoint2f()
            Imgproc.approxPolyDP(contour, approx, epsilon * perimeter, true)
            val points = approx.toList()
            approx.release()
            if (points.size == 4) {
                val edges = points.indices.map { BorrowerAddress(points[it], points[(it + 1) % 4]) }
                debugUtil.draw({ mat ->
                    edges.forEach { Imgproc.line(mat, it.start, it.end, DebugUtil.colors.contour(), debugUtil.lineThickness()) }
                }, TYPE_MAIN_EDGES)
                return edges
            }
            if (points.size < 4) return null
            epsilon += 0.01
        }
        return null
    }
}
