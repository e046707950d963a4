package scan

import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size

/**
 * Keeps, while [enabled], a copy of each traced image-processing step of the scan enhancers
 * (ScanEnhancer, AdaptiveBinarizer), for looking at the intermediate results.
 */
class ProcessTracer {

    class Step(val kind: Kind, val mat: Mat) {
        enum class Kind { TYPE_RESULT }
    }

    var enabled = false
    val steps = mutableListOf<Step>()
    private var imageSize = Size()

    fun setImageSize(size: Size) {
        imageSize = size
    }

    fun trace(block: (Mat) -> Unit, kind: Step.Kind) {
        if (!enabled) return
        val mat = Mat(imageSize, CvType.CV_8UC1)
        block(mat)
        steps.add(Step(kind, mat))
    }
}
