/*
 * Removes dark shadows and edges around a scanned page by masking them and repainting them from
 * nearby pixels. `enhance` pads the image, asks `processShadow` for a mask of dark pixels in a
 * margin band, inpaints those pixels and crops the padding off again. `processShadow` binarizes a
 * grayscale copy, fills a white rounded rectangle over the page interior and cleans the result
 * with morphology before inverting it. Each stage passes its image to its own tracer.
 */
package valvono

import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.opencv.photo.Photo
import scan.ProcessTracer
import kotlin.math.max

class ScanEnhancer {
    fun enhance(src: Mat, shadowDiminishFrac: Double = 0.012): Mat {
        var shadowLess = Mat()
        // Example: a 1000x800 source with the default fraction gives thickness 12.0 and a border
        // of 6, so the padded image is 1012x812.
        val bgModelThickness = shadowDiminishFrac * max(src.width(), src.height())
        val borderSize = (0.5 * bgModelThickness).toInt()
        // The constant border is filled with zeros, so the padding reads as dark and lands inside
        // the shadow mask to be inpainted.
        Core.copyMakeBorder(src, shadowLess, borderSize, borderSize, borderSize, borderSize, Core.BORDER_CONSTANT)
        tracer.setImageSize(shadowLess.size())
        val shadowMask = processShadow(shadowLess, bgModelThickness, borderSize.toDouble())
        val mask = Mat()
        // Every nonzero mask pixel is rebuilt by the Telea method from neighbours within
        // bgModelThickness pixels.
        Photo.inpaint(shadowLess, shadowMask, mask, bgModelThickness, Photo.INPAINT_TELEA)
        val orig = Point(borderSize.toDouble(), borderSize.toDouble())
        val rect = Rect(orig, src.size())
        // The submat shares pixel data with mask, so releasing mask afterwards drops only that
        // header and the cropped result stays valid.
        val enhanced = Mat(mask, rect)
        tracer.trace({ enhanced.copyTo(it) }, ProcessTracer.Step.Kind.TYPE_RESULT)
        mask.release()
        shadowMask.release()
        shadowLess.release()
        return enhanced
    }

    /**
     * Returns a single-channel mask that is 255 where the margin band was dark, unless invert is
     * set.
     */
    private fun processShadow(mat: Mat, bgThickness: Double, borderWidth: Double, invert: Boolean = false): Mat {
        val inset = borderWidth + bgThickness
        val invColor = Scalar(255.0)
        val orig = Point(inset, inset)
        val end = Point(mat.cols() - inset, mat.rows() - inset)
        // With thickness 12 and border 6, the frame starts at (18, 18) and ends 18 pixels from the
        // far edges, with corner radius 24 and a 6x6 dilation kernel.
        val thickness = (2 * bgThickness).toInt()
        val rectThickness = 0.5 * bgThickness
        val workMat = prepareMat(mat)
        drawFrame(workMat, orig, end, thickness, invColor)
        Imgproc.dilate(workMat, workMat, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(rectThickness, rectThickness)))
        // Dilating with the smaller kernel and then eroding with the larger one grows dark regions
        // overall, so the mask reaches slightly past shadow edges.
        Imgproc.erode(workMat, workMat, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(bgThickness, bgThickness)))
        if (!invert) {
            Core.bitwise_not(workMat, workMat)
        }
        tracer.trace({ workMat.copyTo(it) }, ProcessTracer.Step.Kind.TYPE_RESULT)
        return workMat
    }

    /**
     * Draws a filled rectangle with rounded corners: four corner circles of radius thickness plus
     * two overlapping rectangles covering the cross between them.
     */
    private fun drawFrame(mat: Mat, start: Point, end: Point, thickness: Int, color: Scalar) {
        Imgproc.circle(mat, Point(start.x + thickness, start.y + thickness), thickness, color, Imgproc.FILLED)
        Imgproc.circle(mat, Point(end.x - thickness, end.y - thickness), thickness, color, Imgproc.FILLED)
        Imgproc.circle(mat, Point(end.x - thickness, start.y + thickness), thickness, color, Imgproc.FILLED)
        Imgproc.circle(mat, Point(start.x + thickness, end.y - thickness), thickness, color, Imgproc.FILLED)
        Imgproc.rectangle(mat, Point(start.x + thickness, start.y), Point(end.x - thickness, end.y), color, Imgproc.FILLED)
        Imgproc.rectangle(mat, Point(start.x, start.y + thickness), Point(end.x, end.y - thickness), color, Imgproc.FILLED)
    }

    private fun prepareMat(mat: Mat): Mat {
        val workingMat = Mat()
        Imgproc.cvtColor(mat, workingMat, Imgproc.COLOR_BGR2GRAY)
        // With THRESH_OTSU the 128 value is ignored and the threshold is picked from the
        // histogram; the input must be 3-channel BGR so that the gray copy is 8-bit.
        Imgproc.threshold(workingMat, workingMat, 128.0, 255.0, Imgproc.THRESH_BINARY + Imgproc.THRESH_OTSU)
        tracer.trace({ workingMat.copyTo(it) }, ProcessTracer.Step.Kind.TYPE_RESULT)
        return workingMat
    }

    private val tracer = ProcessTracer()
}
