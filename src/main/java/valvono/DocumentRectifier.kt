/*
 * Straightens a photographed document, given its four corners. deskew rotates the image by the
 * angle of the quadrilateral's longest edge and carries the corners into that rotated frame with
 * 3x3 matrices built by translate, rotate and multiply. It then fits a perspective warp from those
 * corners onto their bounding rectangle. The warped image is cropped to that rectangle and rotated
 * again by the edge angle rounded to a multiple of 90 degrees. The matrices act on row vectors [x
 * y 1], hold their translation in the last row, and are overwritten in place by translate and
 * rotate.
 */
package valvono

import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt

import matrix.MatrixTypes

import org.opencv.core.Core
import org.opencv.core.CvType.CV_64F
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Rect
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class DocumentRectifier(openCvLoaderUtil: OpenCvLoaderUtil) {

    init {
        // The native library is already loaded when the OpenCvLoaderUtil argument is constructed;
        // ensureLoaded itself only logs.
        openCvLoaderUtil.ensureLoaded()
    }

    /**
     * One edge of the quadrilateral; angle and length stay -1 until deskew fills them from angleOf
     * and lengthOf.
     */
    inner class EdgeLine {
        var start: Point = Point()
        var end: Point = Point()
        var angle = -1.0f
        var length = -1.0f
    }

    /**
     * Returns the direction in whole degrees within [0, 180), so an edge and its reverse get the
     * same angle. A vertical edge gives 90, and a negative slope has 180 added: (0,0) to (10,-20)
     * has atan(-2) = -63.4, floored to -64, giving 116.
     */
    private fun angleOf(line: EdgeLine): Float {

        val angle = if (line.end.x == line.start.x) {
            90f
        } else {
            val slope = (line.end.y - line.start.y).toFloat() / (line.end.x - line.start.x).toFloat()
            if (slope < 0.0f) {
                floor(atan(slope.toDouble()) * 180 / Math.PI).toFloat() + 180
            } else {
                floor(atan(slope.toDouble()) * 180 / Math.PI).toFloat()
            }
        }
        return angle
    }

    /**
     * Euclidean distance between the endpoints; deskew uses it only to pick the longest edge.
     */
    private fun lengthOf(line: EdgeLine): Float {

        return sqrt((line.start.x - line.end.x) * (line.start.x - line.end.x) + (line.start.y - line.end.y) * (line.start.y - line.end.y)).toFloat()
    }

    /**
     * Appends a translation by (x, y); with row vectors, the offsets in the last row are added
     * after whatever matrix already does.
     */
    private fun translate(matrix: Array<DoubleArray>, x: Int, y: Int): Array<DoubleArray> {

        val A = Array(3) { DoubleArray(3) }

        for (p in 0..2) {
            for (q in 0..2) {
                if (p == q) {
                    A[p][q] = 1.0
                } else {
                    A[p][q] = 0.0
                }
            }
        }
        A[2][0] = x.toDouble()
        A[2][1] = y.toDouble()

        return multiply(matrix, A)
    }

    /**
     * Appends a rotation by angle degrees; under the row-vector convention a positive angle turns
     * the x axis toward +y.
     */
    private fun rotate(matrix: Array<DoubleArray>, angle: Double): Array<DoubleArray> {

        val sine = sin(angle * Math.PI / 180)
        val cosine = cos(angle * Math.PI / 180)

        val R = Array(3) { DoubleArray(3) }

        R[0][0] = cosine
        R[0][1] = sine
        R[0][2] = 0.0
        R[1][0] = -sine
        R[1][1] = cosine
        R[1][2] = 0.0
        R[2][0] = 0.0
        R[2][1] = 0.0
        R[2][2] = 1.0

        return multiply(matrix, R)
    }

    /**
     * Builds the product in a scratch array first, because writing straight into matrix1 would
     * overwrite entries still needed. It then copies the result into matrix1, which is mutated and
     * returned.
     */
    private fun multiply(matrix1: Array<DoubleArray>, matrix2: Array<DoubleArray>): Array<DoubleArray> {

        val product = Array(3) { DoubleArray(3) }

        for (p in 0..2) {
            for (q in 0..2) {
                product[p][q] = 0.0

                for (k in 0..2) {
                    product[p][q] += matrix1[p][k] * matrix2[k][q]
                }
            }
        }

        for (i in 0..2) {
            for (k in 0..2) {
                matrix1[i][k] = product[i][k]
            }
        }

        return matrix1
    }

    // Builds the axis-aligned rectangle and stores, for each of its corners, the closest input corner
    private fun findNearestCorners(corners: Array<Point>, nearestCorners: Array<Point>, x1: Int, y1: Int, x2: Int, y2: Int): Array<Point> {
        val rect = arrayOf(
            Point(),
            Point(),
            Point(),
            Point()
        )

        // With x1 < x2 and y1 < y2, rect[3], rect[0], rect[2] and rect[1] are the top-left,
        // top-right, bottom-right and bottom-left box corners in image coordinates.
        rect[3].x = x1.toDouble()
        rect[3].y = y1.toDouble()
        rect[2].x = x2.toDouble()
        rect[2].y = y2.toDouble()
        rect[1].x = x1.toDouble()
        rect[1].y = y2.toDouble()
        rect[0].x = x2.toDouble()
        rect[0].y = y1.toDouble()

        // Uses Manhattan distance and keeps the lower index on ties, so one input corner can be
        // matched to two box corners. For example, (3, 4) scores 7 against (0, 0).
        for (r in 0..3) {
            var min = (abs(corners[0].x - rect[r].x) + abs(corners[0].y - rect[r].y)).toFloat()
            var index = 0

            for (c in 0..3) {
                if (min > (abs(corners[c].x - rect[r].x) + abs(corners[c].y - rect[r].y)).toFloat()) {
                    min = (abs(corners[c].x - rect[r].x) + abs(corners[c].y - rect[r].y)).toFloat()
                    index = c
                }
            }
            nearestCorners[r] = corners[index]
        }
        return rect
    }

    // Solves the 8x8 linear system for the perspective transform mapping source corners onto target corners
    private fun computePerspective(source: Array<Point>, target: Array<Point>): Mat {

        val perspective = Mat.zeros(3, 3, CV_64F)

        val a = Mat.zeros(8, 1, CV_64F)

        val m = Array(8) { DoubleArray(8) }

        val v = DoubleArray(8)

        // The unknowns are h11..h32, with h33 fixed at 1. Row i encodes h11 x + h12 y + h13 - h31
        // x u - h32 y u = u, and row i+4 does the same for v, so each corner pair gives two
        // equations.
        for (i in 0..3) {
            m[i][0] = source[i].x
            m[i + 4][3] = source[i].x
            m[i][1] = source[i].y
            m[i + 4][4] = source[i].y
            m[i][2] = 1.0
            m[i + 4][5] = 1.0
            m[i][3] = 0.0
            // Copies the zeros just set, so the first three columns of rows i+4 are zero as well.
            m[i + 4][0] = m[i][3]
            m[i][4] = 0.0
            m[i + 4][1] = m[i][4]
            m[i][5] = 0.0
            m[i + 4][2] = m[i][5]
            m[i][6] = -source[i].x * target[i].x
            m[i][7] = -source[i].y * target[i].x
            m[i + 4][6] = -source[i].x * target[i].y
            m[i + 4][7] = -source[i].y * target[i].y

            v[i] = target[i].x
            v[i + 4] = target[i].y
        }

        val A = Mat.zeros(8, 8, CV_64F)

        val b = Mat.zeros(8, 1, CV_64F)

        for (i in 0..7) {
            for (j in 0..7) {
                A.put(i, j, m[i][j])

            }
            b.put(i, 0, v[i])
        }

        // DECOMP_SVD solves by singular value decomposition, which also gives an answer when
        // repeated or collinear corners make the system degenerate.
        Core.solve(A, b, a, Core.DECOMP_SVD)

        // The eight solved values fill the matrix row by row; the fixed 1 goes in the bottom
        // right.
        perspective.put(0, 0, *a.get(0, 0))
        perspective.put(0, 1, *a.get(1, 0))
        perspective.put(0, 2, *a.get(2, 0))
        perspective.put(1, 0, *a.get(3, 0))
        perspective.put(1, 1, *a.get(4, 0))
        perspective.put(1, 2, *a.get(5, 0))
        perspective.put(2, 0, *a.get(6, 0))
        perspective.put(2, 1, *a.get(7, 0))
        perspective.put(2, 2, 1.0)

        // These Mats hold native memory, so they are released here; only perspective is returned.
        A.release()
        b.release()
        a.release()

        return perspective
    }

    /**
     * Rotates source about its centre onto a canvas of |w cos| + |h sin| by |w sin| + |h cos|,
     * truncated by toInt. For example, a 100x50 image at 90 degrees gets a 50x100 canvas.
     */
    fun rotateImage(source: Mat, deltaAngle: Double): Mat {

        var matrix = arrayOf(
            doubleArrayOf(
                1.0,
                0.0,
                0.0
            ),
            doubleArrayOf(0.0, 1.0, 0.0),
            doubleArrayOf(0.0, 0.0, 1.0)
        )

        val width = source.cols()
        val height = source.rows()

        // Moves the image centre to the origin. The y offset is positive here, and the last-row y
        // term is negated when it is copied into M.
        matrix = translate(matrix, -width / 2, height / 2)
        matrix = rotate(matrix, deltaAngle)

        val newWidth = (abs(width * matrix[0][0]) + abs(height * matrix[0][1])).toInt()
        val newHeight = (abs(width * matrix[0][1]) + abs(height * matrix[0][0])).toInt()

        // Moves the origin to the centre of the enlarged canvas.
        matrix = translate(matrix, newWidth / 2, -newHeight / 2)

        // warpAffine takes a 2x3 map. M takes matrix[0][0] and matrix[0][1] as its first row and
        // matrix[1][0] and matrix[1][1] as its second, followed by the last-row offsets.
        val M = Mat.zeros(2, 3, CV_64F)
        M.put(0, 0, matrix[0][0])
        M.put(0, 1, matrix[0][1])
        M.put(0, 2, matrix[2][0])
        M.put(1, 0, matrix[1][0])
        M.put(1, 1, matrix[1][1])
        M.put(1, 2, -matrix[2][1])

        val destination = Mat.zeros(Size(newWidth.toDouble(), newHeight.toDouble()), source.type())

        Imgproc.warpAffine(source, destination, M, Size(newWidth.toDouble(), newHeight.toDouble()))

        M.release()

        return destination
    }

    /**
     * Works on a copy of img and returns a new Mat. Both edges and the perspective fit assume
     * quad.corners are given in order around the quadrilateral.
     */
    fun deskew( img: Mat, quad: CornerSet ): Mat {

        val converted = Mat.zeros(img.size(), img.type())
        img.copyTo(converted)

        var lines = arrayOf(
            EdgeLine(),
            EdgeLine(),
            EdgeLine(),
            EdgeLine()
        )

        // Each edge joins consecutive corners, and corner 3 wraps back to corner 0.
        for (i in 0..3) {
            val line = EdgeLine()
            line.start = quad.corners[i]
            line.end = quad.corners[(i + 1) % 4]
            line.angle = angleOf(line)
            line.length = lengthOf(line)
            lines[i] = line
        }

        var max = lines[0].length
        var edgeIndex = 0

        // Keeps the longest edge; if lengths are equal, the lower index stays.
        for (i in 0..3) {
            if (lines[i].length > max) {
                max = lines[i].length
                edgeIndex = i
            }
        }

        // The image is rotated by the edge angle itself, while the corner matrix below uses its
        // negative, deltaAngle.
        val deltaAngle = -lines[edgeIndex].angle
        val rotatedClone = rotateImage(converted, lines[edgeIndex].angle.toDouble())

        var matrix = arrayOf(
            doubleArrayOf(
                1.0,
                0.0,
                0.0
            ),
            doubleArrayOf(0.0, 1.0, 0.0),
            doubleArrayOf(0.0, 0.0, 1.0)
        )

        val width = converted.width()
        val height = converted.height()

        // Rebuilds the rotation about the image centre to carry the quad corners into the rotated
        // frame. The canvas size formula is the same as in rotateImage, so newWidth and newHeight
        // match rotatedClone.
        matrix = translate(matrix, -width / 2, -height / 2)
        matrix = rotate(matrix, deltaAngle.toDouble())

        val newWidth = (abs(width * matrix[0][0]) + abs(height * matrix[0][1])).toInt()
        val newHeight = (abs(width * matrix[0][1]) + abs(height * matrix[0][0])).toInt()

        matrix = translate(matrix, newWidth / 2, newHeight / 2)

        val corners = arrayOf(
            Point(),
            Point(),
            Point(),
            Point()
        )

        // The bounding box starts inverted, with the minimum at the far edge and the maximum at 0,
        // so the corners set it. Values are truncated by toInt.
        var x1 = newWidth - 1
        var y1 = newHeight - 1
        var x2 = 0
        var y2 = 0

        for (c in 0..3) {
            val corner = Point()
            corner.x = matrix[0][0] * quad.corners[c].x + matrix[1][0] * quad.corners[c].y + matrix[2][0]
            corner.y = matrix[0][1] * quad.corners[c].x + matrix[1][1] * quad.corners[c].y + matrix[2][1]
            if (corner.x > x2) {
                x2 = corner.x.toInt()
            }
            if (corner.x < x1) {
                x1 = corner.x.toInt()
            }
            if (corner.y > y2) {
                y2 = corner.y.toInt()
            }
            if (corner.y < y1) {
                y1 = corner.y.toInt()
            }

            corners[c] = corner
        }

        // Clamps the box to the rotated image's bounds; finale below has the same size.
        if (x1 < 0) {
            x1 = 0
        }
        if (y1 < 0) {
            y1 = 0
        }
        if (x2 > rotatedClone.cols()) {
            x2 = rotatedClone.cols()
        }
        if (y2 > rotatedClone.rows()) {
            y2 = rotatedClone.rows()
        }

        val cropRect = Rect(x1, y1, x2 - x1, y2 - y1)
        val correctedImageSize = Size(newWidth.toDouble(), newHeight.toDouble())

        val nearestCorners = arrayOf(
            Point(),
            Point(),
            Point(),
            Point()
        )
        // rect receives the box corners and nearestCorners the matching transformed quad corners,
        // index for index. These are the point pairs for the perspective fit.
        val rect = findNearestCorners(corners, nearestCorners, x1, y1, x2, y2)

        val perspective = Mat.zeros(3, 3, MatrixTypes.TRANSFORM)
        // The fitted map sends each matched quad corner onto its box corner, stretching the
        // document to fill the box.
        computePerspective(nearestCorners, rect).convertTo(perspective, perspective.type())

        val finale = Mat.zeros(correctedImageSize, rotatedClone.type())
        Imgproc.warpPerspective(rotatedClone, finale, perspective, finale.size())

        // This is a submatrix view of finale, not a copy. rotateImage still reads it after
        // finale.release() is called.
        val cropped = Mat(finale, cropRect)

        finale.release()
        converted.release()
        perspective.release()
        rotatedClone.release()

        // Takes back the first rotation except for a multiple of a quarter turn. An edge angle of
        // 100 rounds to 90, so the crop is rotated by -90.
        val angle = -roundToMultiple(lines[edgeIndex].angle.toDouble(), 90)
        return rotateImage(cropped, angle)
    }

    companion object {

        /**
         * Rounds to the nearest multiple, with halves going up. For example, 135.0 with 90 gives
         * floor(180/90)*90 = 180, and 100.0 gives floor(145/90)*90 = 90.
         */
        fun roundToMultiple(value: Double, multiple: Int): Double {

            return floor((value + multiple.toDouble() / 2) / multiple) * multiple
        }
    }
}
