/*
 * Finds the largest simplified outer contour with at least four vertices in a prepared image.
 * findLargestContour calls findQuadContours, which extracts outer contours and simplifies each one
 * with a tolerance tied to its perimeter. It keeps shapes with four or more vertices and positive
 * area, and draws them through DebugUtil. findLargestContour then picks the one with the biggest
 * area and releases the rest. The returned contour is not released here. drawContour draws a
 * polygon closed by joining its last point back to the first.
 */
package app.scan

import app.scan.DebugUtil.colors.Type.TYPE_CONTOURS
import org.opencv.core.MatOfPoint as ContourMat
import org.opencv.core.MatOfPoint2f as Contour
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc.CHAIN_APPROX_SIMPLE
import org.opencv.imgproc.Imgproc.RETR_EXTERNAL
import org.opencv.imgproc.Imgproc.approxPolyDP
import org.opencv.imgproc.Imgproc.arcLength
import org.opencv.imgproc.Imgproc.contourArea
import org.opencv.imgproc.Imgproc.findContours
import org.opencv.imgproc.Imgproc.line

class ContourDetector(private val debugUtil: DebugUtil) {

    fun drawContour(mat: Mat, contour: Contour, color: Scalar? = null) {
        contour.toList()?.let { pp ->
            for (p in pp.indices) {
                val start = pp[p]
                // The modulo wraps the final point back to index 0 so the outline closes: with
                // three points the segments are 0→1, 1→2 and 2→0.
                val end = pp[(p + 1) % pp.size]
                line(
                    mat,
                    Point(start.x, start.y),
                    Point(end.x, end.y),
                    color ?: DebugUtil.colors.contour(),
                    debugUtil.lineThickness() * 2
                )
            }
        }
    }

    private fun findQuadContours(mat: Mat, epsilon: Double): List<Contour> {
        val contours = mutableListOf<ContourMat>()
        val quadContours = mutableListOf<Contour>()
        val hierarchy = Mat()
        // RETR_EXTERNAL keeps only outermost contours, so shapes nested inside the document are
        // ignored. The hierarchy output is unused and is released at once.
        findContours(mat, contours, hierarchy, RETR_EXTERNAL, CHAIN_APPROX_SIMPLE)
        hierarchy.release()
        for (contour in contours) {
            val contourMat = Contour()
            val approx = Contour()
            // approxPolyDP and arcLength work on float points, so the integer contour is converted
            // first.
            contour.convertTo(contourMat, CvType.CV_32F)
            approxPolyDP(
                contourMat,
                approx,
                epsilon * arcLength(contourMat, true),
                true
            )
            contourMat.release()
            // Four or more vertices pass, not exactly four. Zero-area (degenerate) shapes are
            // dropped and their native memory is freed at once.
            val isQuad = approx.rows() >= 4 && contourArea(approx) > 0.0
            if (isQuad) {
                quadContours.add(approx)
            } else {
                approx.release()
            }
        }
        debugUtil.draw({ g ->
            for (quad in quadContours) {
                drawContour(g, quad)
            }
        }, TYPE_CONTOURS)
        // The integer contours are native matrices that are no longer needed once each has been
        // approximated.
        for (contour in contours) {
            contour.release()
        }
        return quadContours
    }

    fun findLargestContour(img: Mat): Contour? {
        val contours = findQuadContours(img, .001)
        var maxArea: Double
        var largest: Contour?
        if (contours.isNotEmpty()) {
            largest = contours[0]
            maxArea = contourArea(largest)
            // The comparison is strict, so on equal areas the earlier contour stays the winner.
            for (i in 1 until contours.size) {
                val area = contourArea(contours[i])
                if (maxArea < area) {
                    largest = contours[i]
                    maxArea = area
                }
            }
        } else {
            largest = null
        }
        // Every candidate except the winner is released. On an empty list nothing is released and
        // null is returned.
        contours.filter { it != largest }
            .forEach { it.release() }
        return largest
    }

}
