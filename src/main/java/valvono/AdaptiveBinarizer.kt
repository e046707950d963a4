package valvono

import imaging.MatTypes
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import scan.ProcessTracer
import kotlin.math.min

class AdaptiveBinarizer {
    fun binarize(src: Mat): Mat {
        val bwImage = Mat()
        val dst = Mat()
        src.copyTo(bwImage)
        bwImage.convertTo(bwImage, MatTypes.PROCESSING_TYPE)
        val medianImg = Mat()
        bwImage.copyTo(medianImg)
        bwImage.copyTo(dst)
        // The parity is computed from the shorter side of the image.
        val minSide = min(src.width(), src.height())
        // Only the parity is computed here; the blur below always uses a fixed kernel size.
        val blurSizeParity = (minSide * 0.1).toInt() % 2
        val size = 151.0
        Imgproc.GaussianBlur(bwImage, bwImage, Size(size, size), 0.0)
        // The difference between the image and its blurred background keeps local contrast and
        // removes slow lighting changes.
        Core.subtract(dst, bwImage, medianImg)

        // Normalize the image.
        val finalImg = medianImg
        // The first step adds 64 and the second doubles it all, so the difference is doubled and
        // centred at 128.
        finalImg.convertTo(finalImg, -1, 1.0, 64.0)
        finalImg.convertTo(finalImg, -1, 2.0, 0.0)
        // Release the intermediate mats.
        bwImage.release()
        dst.release()
        finalImg.convertTo(finalImg, MatTypes.OUTPUT_TYPE)
        tracer.trace({ finalImg.copyTo(it) }, ProcessTracer.Step.Kind.TYPE_RESULT)
        return finalImg
    }

    private val tracer = ProcessTracer()
}
