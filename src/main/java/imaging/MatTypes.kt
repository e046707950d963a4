package imaging

import org.opencv.core.CvType

/** Pixel types of the scan binarizer: signed floats while processing, 8-bit grey for the result. */
object MatTypes {
    val PROCESSING_TYPE = CvType.CV_32F
    val OUTPUT_TYPE = CvType.CV_8U
}
