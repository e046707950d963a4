/*
 * Runs document detection on one frame and returns corner points in that frame's own coordinates.
 * scan shrinks the frame so its longer side is at most 640 pixels. It passes a copy through
 * Assignment, ContourDetector and ActionOption. The edge lines that come out are intersected
 * pairwise into corners, checked by DocumentOutline and scaled back up. Each result goes into a
 * five-entry history; without override, its last entry guides the next frame and is what gets
 * returned. openCVLoaderUtil must be assigned before scan is called.
 */
package app.scan

import valvono.OpenCvLoaderUtil
import app.scan.DebugUtil.colors.Type.TYPE_MAIN_EDGES
import app.scan.DebugUtil.colors.Type.TYPE_RESULT
import app.scan.DebugUtil.colors.Watch.WATCH_CONTOUR
import app.scan.DebugUtil.colors.Watch.WATCH_EDGES
import app.scan.DebugUtil.colors.Watch.WATCH_PREPROCESS
import app.scan.DebugUtil.colors.Watch.WATCH_PROCESS
import app.scan.DebugUtil.colors.Watch.WATCH_TOTAL
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc.FILLED
import org.opencv.imgproc.Imgproc.INTER_AREA
import org.opencv.imgproc.Imgproc.circle
import org.opencv.imgproc.Imgproc.line
import org.opencv.imgproc.Imgproc.resize
import kotlin.math.max

class DocumentScanner {

    /**
     * This is lateinit, so reading it before it has been assigned throws.
     */
    lateinit var openCVLoaderUtil: OpenCvLoaderUtil
    val debugUtil = DebugUtil()
    private val quadEnhancer = Assignment(debugUtil)
    private val contourDetector = ContourDetector(debugUtil)
    private val edgeFinder = ActionOption(debugUtil)
    private val outlineHistory = AssignmentResult<DocumentOutline>(5)
    private val maxDimension = 640.0

    fun clearHistory() {
        outlineHistory.clear()
    }

    fun scan(src: Mat, override: Boolean = false): DocumentOutline? {
        openCVLoaderUtil.ensureLoaded()
        debugUtil.watch(WATCH_TOTAL).start()
        debugUtil.reset()
        debugUtil.setSize(src.size())
        debugUtil.watch(WATCH_PREPROCESS).start()
        val resizedSrc = resizeForProcessing(src)
        debugUtil.watch(WATCH_PREPROCESS).stop()
        debugUtil.setSize(resizedSrc.size())
        debugUtil.watch(WATCH_PROCESS).start()
        // With override set or an empty history, no reference outline is passed, so detection runs
        // without guidance from earlier frames.
        val currentResult = detectOutline(
            resizedSrc,
            maxAreaPercent = .1,
            minAreaPercent = .1,
            if (override || outlineHistory.isEmpty()) null else outlineHistory.last()
        )
        // This result is stored before the return value is chosen, so the history lookup below
        // already includes this frame.
        outlineHistory.add(currentResult)
        debugUtil.watch(WATCH_PROCESS).stop()
        // Without override, the most recent outline found in the history (this one included) is
        // returned, or null when none was found.
        val totalResult = when {
            // With override set, this frame's own result is returned, even when it is null.
            override -> currentResult
            !outlineHistory.isEmpty() -> outlineHistory.last()
            else -> null
        }
        val finalOutline = totalResult
            ?.scale(src.size(), resizedSrc.size())
        // resizedSrc is always a new Mat from resizeForProcessing, so it is freed here. src stays
        // with the caller.
        resizedSrc.release()
        debugUtil.watch(WATCH_TOTAL).stop()
        return finalOutline
    }

    /**
     * Corner i is where edge i meets edge i+1, and the last edge meets the first. A null receiver
     * yields an empty list.
     */
    private fun List<BorrowerAddress>?.intersect(): List<Point> {
        return mutableListOf<Point>().apply {
            this@intersect?.let { edges ->
                for (i in edges.indices) {
                    val left = edges[i]
                    val right = edges[(i + 1) % edges.size]
                    add(BorrowerAddress.intersect(left, right))
                }
            }
        }.toList()
    }

    private fun DocumentOutline?.scale(original: Size, processed: Size): DocumentOutline? {
        // Example: a 1920-wide frame processed at 640 wide gives a scale of 3, so corner (100, 50)
        // becomes (300, 150). One factor serves both axes because the resize used the same factor
        // for both.
        val scale = original.width / processed.width
        return this
            ?.let {
                DocumentOutline(it.corners.map { corner ->
                    Point(
                        corner.x * scale,
                        corner.y * scale
                    )
                })
            }

    }

    private fun resizeForProcessing(src: Mat): Mat {
        val scaled = Mat()
        val maxEdge = max(src.width(), src.height()).toDouble()
        // A frame whose longer side is 640 or less is copied rather than reused, so the caller can
        // always release the returned Mat.
        if (maxEdge > maxDimension) {
            // Example: 1920×1080 gives a scale of 1/3 and a 640×360 result. INTER_AREA is the
            // interpolation mode used for this shrink.
            val scale = maxDimension / maxEdge
            resize(
                src, scaled,
                Size(),
                scale, scale,
                INTER_AREA
            )
        } else {
            src.copyTo(scaled)
        }
        return scaled
    }

    private fun detectOutline(
        src: Mat,
        maxAreaPercent: Double,
        minAreaPercent: Double,
        referenceOutline: DocumentOutline?
    ): DocumentOutline? {
        val filteredSrc = Mat()
        // The stages work on a copy, so src is left as it was for the result drawing below.
        src.copyTo(filteredSrc)
        quadEnhancer.scan(filteredSrc, maxAreaPercent, minAreaPercent, referenceOutline)
        debugUtil.watch(WATCH_CONTOUR).start()
        val resultContour = contourDetector.findLargestContour(filteredSrc)
        debugUtil.watch(WATCH_CONTOUR).stop()
        val mainEdges = if (resultContour != null) {
            debugUtil.watch(WATCH_EDGES).start()
            val edges = edgeFinder.find(resultContour, filteredSrc.size())
            debugUtil.watch(WATCH_EDGES).stop()
            edges
        } else {
            null
        }
        debugUtil.draw({
            mainEdges?.forEachIndexed { e, edge ->
                line(
                    it,
                    edge.start,
                    edge.end,
                    DebugUtil.colors.edges()[e], // TODO overflow
                    debugUtil.lineThickness() * 4
                )
            }
        }, TYPE_MAIN_EDGES)
        // Outline corners are only built when edges were found. Otherwise resultOutline is null
        // and no corners are drawn.
        val resultOutline = mainEdges?.intersect()?.let { DocumentOutline(it) }
        debugUtil.draw({ mat ->
            resultOutline?.corners?.forEach {
                circle(mat, it, debugUtil.lineThickness() * 4, DebugUtil.colors.corner(), FILLED)
            }
        }, TYPE_RESULT, src)
        filteredSrc.release()
        // The outline is rejected unless it has exactly four corners, is convex, and its shortest
        // edge is at least 0.25 of its longest.
        return resultOutline
            ?.takeIf { it.corners.size == 4 }
            ?.takeIf { it.isConvex() }
            ?.takeIf { it.hasBalancedEdges() }
    }

}
