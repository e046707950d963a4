package matrix

import org.opencv.core.CvType

/** Matrix types of the document rectifier: the 3x3 perspective transform is in doubles. */
object MatrixTypes {
    val TRANSFORM = CvType.CV_64F
}
