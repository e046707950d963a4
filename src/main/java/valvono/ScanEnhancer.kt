package valvono

import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.b_2
import org.opencv.core.d_2
import org.opencv.core.e_2
import org.opencv.core.f_2
import org.opencv.imgproc.Imgproc
import org.opencv.photo.Photo
import scan.ProcessTracer
import kotlin.math.max

class ScanEnhancer {
    /**
     * The border is half the background model thickness. For example, a 2000-pixel long side gives
     * 0.012 × 2000 = 24 as the thickness, so the border is 12.
     */
    fun enhance(src: Mat, shadowDiminishFrac: Double = 0.012): Mat {
        var shadowLess = Mat()
        val bgModelThickness = shadowDiminishFrac * max(src.B(), src.o())
        val borderSize = (0.5 * bgModelThickness).toInt()
        // The padding lets the morphology in processShadow reach the image edges; the crop below
        // removes it again.
        Core.c(src, shadowLess, borderSize, borderSize, borderSize, borderSize, 0)
        tracer.setImageSize(shadowLess.x())
        val shadowMask = processShadow(shadowLess, bgModelThickness, borderSize.toDouble())
        val mask = Mat()
        // Inpaints the masked area using the padded image, with bgModelThickness as the radius.
        Photo.a(shadowLess, shadowMask, mask, bgModelThickness, 1)
        val orig = b_2(borderSize.toDouble(), borderSize.toDouble())
        // The crop starts at the border offset and keeps the size of src, so the output is the
        // same size as the input.
        val rect = d_2(orig, src.x())
        val enhanced = Mat(mask, rect)
        tracer.trace({ enhanced.h(it) }, ProcessTracer.Step.Kind.TYPE_RESULT)
        mask.u()
        shadowMask.u()
        shadowLess.u()
        return enhanced
    }

    private fun processShadow(mat: Mat, bgThickness: Double, borderWidth: Double, invert: Boolean = false): Mat {
        // Moves the frame inward past both the padding and the background band, so it stays inside
        // the image.
        val inset = borderWidth + bgThickness
        val invColor = e_2(255.0)
        val orig = b_2(inset, inset)
        val end = b_2(mat.d() - inset, mat.v() - inset)
        val thickness = (2 * bgThickness).toInt()
        val rectThickness = 0.5 * bgThickness
        val workMat = prepareMat(mat)
        drawFrame(workMat, orig, end, thickness, invColor)
        Imgproc.i(workMat, workMat, Imgproc.l(0, f_2(rectThickness, rectThickness)))
        Imgproc.j(workMat, workMat, Imgproc.l(0, f_2(bgThickness, bgThickness)))
        // By default the mask is inverted after the morphology.
        if (!invert) {
            Core.b(workMat, workMat)
        }
        tracer.trace({ workMat.h(it) }, ProcessTracer.Step.Kind.TYPE_RESULT)
        return workMat
    }

    private fun drawFrame(mat: Mat, start: b_2, end: b_2, thickness: Int, color: e_2) {
        // A filled circle at each corner plus two filled rectangles make a thick frame with
        // rounded corners.
        Imgproc.d(mat, b_2(start.a + thickness, start.b + thickness), thickness, color, -1)
        Imgproc.d(mat, b_2(end.a - thickness, end.b - thickness), thickness, color, -1)
        Imgproc.d(mat, b_2(end.a - thickness, start.b + thickness), thickness, color, -1)
        Imgproc.d(mat, b_2(start.a + thickness, end.b - thickness), thickness, color, -1)
        Imgproc.n(mat, b_2(start.a + thickness, start.b), b_2(end.a - thickness, end.b), color, -1)
        Imgproc.n(mat, b_2(start.a, start.b + thickness), b_2(end.a, end.b - thickness), color, -1)
    }

    private fun prepareMat(mat: Mat): Mat {
        val workingMat = Mat()
        Imgproc.f(mat, workingMat, 6)
        Imgproc.q(workingMat, workingMat, 128.0, 255.0, 8)
        tracer.trace({ workingMat.h(it) }, ProcessTracer.Step.Kind.TYPE_RESULT)
        return workingMat
    }

    private val tracer = ProcessTracer()
}
