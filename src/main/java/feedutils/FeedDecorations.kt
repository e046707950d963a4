/*
 * Item decorations that paint views into a RecyclerView without making them rows.
 * ActivityFeedDecoration opens a gap above adapter position 0 and draws a header view there.
 * EmptyStateDecoration draws a view under the rows while the list has no rows, or only a header.
 * The decorations measure and lay out each view themselves against the list's width. The extension
 * functions find the empty-state decorations on a list, either to remove them or to tell them
 * whether a header row is shown.
 */
package feedutils

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Draws [view] above the list's first row (the company banner), leaving room for it. */
class ActivityFeedDecoration private constructor(private val recyclerView: RecyclerView, private val view: View) :
    RecyclerView.ItemDecoration() {

    private fun measure(parent: RecyclerView) {
        // The view is measured again only when the list's width changes. The height is
        // unconstrained, so the header takes its natural height.
        if (view.measuredWidth != parent.width) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // Laying out at the origin fixes the view's size. Where it appears is set by the
            // canvas translation in onDraw.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
    }

    override fun getItemOffsets(outRect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the row at adapter position 0 is pushed down, by the header's height, so the gap
        // opens once, at the top of the list.
        if (parent.getChildAdapterPosition(child) == 0) {
            measure(parent)
            outRect.top = view.measuredHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Children are matched by adapter position. Once the first row scrolls out of view, no
            // child matches and no header is drawn.
            if (parent.getChildAdapterPosition(child) == 0) {
                measure(parent)
                c.save()
                // The header fills the gap just above the first row and scrolls with it. For
                // example, a row whose top is at 120 px and a header 80 px tall make drawing start
                // at 40 px.
                c.translate(0f, (child.top - view.measuredHeight).toFloat())
                view.draw(c)
                c.restore()
            }
        }
    }

    class Builder {
        private var recyclerView: RecyclerView? = null
        private var header: View? = null
        fun setRecyclerView(recyclerView: RecyclerView) = apply { this.recyclerView = recyclerView }
        fun setHeader(header: View) = apply { this.header = header }
        /**
         * Both setters must be called before build. A missing one throws here.
         */
        fun build() = ActivityFeedDecoration(recyclerView!!, header!!)
    }

    companion object {
        /**
         * Each read of builder gives a fresh Builder.
         */
        val builder: Builder get() = Builder()
    }
}

/** Draws [emptyView] in the list while it has no rows (the empty task page). */
class EmptyStateDecoration private constructor(val emptyView: View) : RecyclerView.ItemDecoration() {
    var headerShown = false

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val rows = parent.adapter?.itemCount ?: 0
        // The empty view is drawn for zero rows, or for one row when a header is shown. With
        // headerShown and 1 row it is drawn; with 2 rows it is not.
        if (rows > (if (headerShown) 1 else 0)) return
        emptyView.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.AT_MOST)
        )
        emptyView.layout(0, 0, emptyView.measuredWidth, emptyView.measuredHeight)
        c.save()
        // Drawing starts below the child at index rows - 1, which is the header row when one is
        // shown. With no rows there is no such child, and drawing starts at the list's top.
        c.translate(0f, (parent.getChildAt(rows - 1)?.bottom ?: 0).toFloat())
        emptyView.draw(c)
        c.restore()
    }

    class Builder(private val recyclerView: RecyclerView) {
        private var view: View? = null
        fun emptyView(view: View) = apply {
            // Layout params are filled in only when the view has none: full width and wrapped
            // height.
            if (view.layoutParams == null) {
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            this.view = view
        }
        /**
         * emptyView must be called before build, or this throws.
         */
        fun build() = EmptyStateDecoration(view!!)
    }

    companion object {
        fun builder(recyclerView: RecyclerView) = Builder(recyclerView)
    }
}

/**
 * Reads every decoration on the list by index and keeps only the empty-state ones.
 */
private fun RecyclerView.emptyStates(): List<EmptyStateDecoration> =
    (0 until itemDecorationCount).map { getItemDecorationAt(it) }.filterIsInstance<EmptyStateDecoration>()

/** Takes the empty-state picture out of the list. */
fun RecyclerView.removeEmptyState() {
    emptyStates().forEach { removeItemDecoration(it) }
}

/** Whether the list's first row is a header (the empty state is then drawn below it). */
fun RecyclerView.setHeaderShown(shown: Boolean) {
    emptyStates().forEach { it.headerShown = shown }
    // Redraws the decorations so that the new header rule takes effect at once.
    invalidateItemDecorations()
}
