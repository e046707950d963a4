package app.scan

import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * Turns a camera frame, in place, into the edge map that the contour search works on: grey,
 * blurred, Canny edges, closed by a dilation. A previous outline is drawn in to steady the
 * detection; contours smaller than [minAreaPercent] of the frame are cleared, and when the edges
 * cover more than [maxAreaPercent] of it the frame is thresholded instead.
 */
class Assignment(private val debugUtil: DebugUtil) {

    fun scan(mat: Mat, maxAreaPercent: Double, minAreaPercent: Double, referenceOutline: DocumentOutline?) {
        when (mat.channels()) {
            4 -> Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2GRAY)
            3 -> Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGB2GRAY)
        }
        Imgproc.GaussianBlur(mat, mat, Size(5.0, 5.0), 0.0)
        val grey = mat.clone()
        Imgproc.Canny(grey, mat, 50.0, 150.0)
        val frameArea = mat.rows().toDouble() * mat.cols()
        if (org.opencv.core.Core.countNonZero(mat) > maxAreaPercent * frameArea) {
            Imgproc.threshold(grey, mat, 0.0, 255.0, Imgproc.THRESH_BINARY + Imgproc.THRESH_OTSU)
        }
        grey.release()
        referenceOutline?.corners?.takeIf { it.size == 4 }?.let { corners ->
            val poly = MatOfPoint(*corners.map { Point(it.x, it.y) }.toTypedArray())
            Imgproc.polylines(mat, listOf(poly), true, Scalar(255.0), debugUtil.lineThickness())
            poly.release()
        }
        val kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(3.0, 3.0))
        Imgproc.dilate(mat, mat, kernel)
        kernel.release()
        val contours = mutableListOf<MatOfPoint>()
        val hierarchy = Mat()
        val edges = mat.clone()
        Imgproc.findContours(edges, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)
        edges.release()
        hierarchy.release()
        val small = contours.filter { Imgproc.contourArea(it) < minAreaPercent * frameArea }
        if (small.isNotEmpty()) Imgproc.drawContours(mat, small, -1, Scalar(0.0), Imgproc.FILLED)
        contours.forEach { it.release() }
    }
}
