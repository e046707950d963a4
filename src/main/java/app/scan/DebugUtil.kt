package app.scan

import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.opencv.core.Size
import kotlin.math.max

/**
 * The document scanner's debug aid: a stopwatch per processing stage and, while [enabled], one
 * drawing per kind of intermediate result (contours, main edges, the final corners).
 */
class DebugUtil {

    object colors {
        enum class Type { TYPE_CONTOURS, TYPE_MAIN_EDGES, TYPE_RESULT }

        enum class Watch { WATCH_TOTAL, WATCH_PREPROCESS, WATCH_PROCESS, WATCH_CONTOUR, WATCH_EDGES }

        private val edgeColors = listOf(
            Scalar(255.0, 0.0, 0.0, 255.0),
            Scalar(0.0, 255.0, 0.0, 255.0),
            Scalar(0.0, 0.0, 255.0, 255.0),
            Scalar(255.0, 255.0, 0.0, 255.0)
        )

        fun edges(): List<Scalar> = edgeColors

        fun corner(): Scalar = Scalar(255.0, 0.0, 255.0, 255.0)

        fun contour(): Scalar = Scalar(0.0, 255.0, 255.0, 255.0)
    }

    class Stopwatch {
        private var startedAt = 0L
        var elapsedMillis = 0L
            private set

        fun start() {
            startedAt = System.currentTimeMillis()
        }

        fun stop() {
            elapsedMillis = System.currentTimeMillis() - startedAt
        }
    }

    var enabled = false
    private val watches = mutableMapOf<colors.Watch, Stopwatch>()
    val drawings = mutableMapOf<colors.Type, Mat>()
    private var size = Size()

    fun watch(watch: colors.Watch): Stopwatch = watches.getOrPut(watch) { Stopwatch() }

    fun reset() {
        drawings.values.forEach { it.release() }
        drawings.clear()
    }

    fun setSize(size: Size) {
        this.size = size
    }

    /** One pixel per 320 pixels of the longer side, at least one. */
    fun lineThickness(): Int = max(1, (max(size.width, size.height) / 320).toInt())

    /** Runs [block] on the drawing of [type] (a copy of [background] when given) while enabled. */
    fun draw(block: (Mat) -> Unit, type: colors.Type, background: Mat? = null) {
        if (!enabled) return
        val mat = drawings.getOrPut(type) {
            background?.clone() ?: Mat.zeros(size, org.opencv.core.CvType.CV_8UC4)
        }
        block(mat)
    }
}
