package app.loans.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds
import app.ext.inflate

/**
 * An ItemDecoration that renders a sticky header above the adapter items.
 */
class StickyHeaderDecoration(context: Context?, private val headerCallbacks: HeaderCallbacks, private val backgroundRes: Int?) : RecyclerView.ItemDecoration() {
    private var headerView: View? = null
    private var headerText: TextView? = null
    /**
     * Null when no context was given; item offsets then fall back to 0.
     */
    private val headerHeight = context?.resources?.getDimensionPixelOffset(R.dimen.element_height_normal)

    private fun drawHeader(c: Canvas, child: View, header: View) {
        c.save()
        // Translate the canvas so that the header view is drawn on the top of the
        // item view (above it).
        c.translate(0f, (child.top - header.height).toFloat())
        header.draw(c)
        c.restore()
    }

    /**
     * Width is exactly the parent's and height is unbounded, minus parent padding, so the header
     * sizes to its content.
     */
    private fun layoutHeader(header: View, parent: ViewGroup) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        header.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingStart + parent.paddingEnd, header.layoutParams.width),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, header.layoutParams.height))
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Children being removed have no adapter position (negative) and get no header space.
        val pos = parent.getChildAdapterPosition(view)
        // Add extra space above any item which should have a header, see drawHeader for header placement
        if (pos >= 0 && headerCallbacks.isHeader(pos)) {
            outRect.top = headerHeight ?: 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        var header = ""
        // The header view is inflated and laid out once and reused; each draw only swaps its text.
        if (headerView == null) {
            val view = parent.inflate(R.layout.contacts_list_header)
            if (backgroundRes != null) {
                view.setBackgroundResource(backgroundRes)
            }
            layoutHeader(view, parent)
            headerView = view
            headerText = headerView!!.findViewById(ViewIds.headerTitle)
        }

        for (child in parent.children.toList()) {
            val adapterPosition = parent.getChildAdapterPosition(child)
            val headerReferenceValue = if (adapterPosition >= 0) headerCallbacks.getHeaderTitle(adapterPosition) else ""

            // Keep track of the current header reference, if it's different from the current header reference, draw which one you are on
            headerText?.text = headerReferenceValue
            // Draws when the title changes between visible children or a child starts a section,
            // so the first visible child always gets one, as header starts empty.
            if (header != headerReferenceValue || adapterPosition >= 0 && headerCallbacks.isHeader(adapterPosition)) {
                headerView?.let { drawHeader(c, child, it) }
                header = headerReferenceValue
            }
        }
    }
}
