package app.contacts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.R.id as ViewIds
import app.ext.inflate
import com.ralmetia.loans.client.R

/**
 * This class is responsible for rendering section headers in the RecyclerView.
 */
class HeaderItemDecoration(
  context: Context?, private val headerCallbacks: HeaderCallbacks
) : RecyclerView.ItemDecoration() {
  /**
   * One header view is inflated once, then reused and redrawn for every section.
   */
  private var headerView: View? = null
  private var headerText: TextView? = null
  /**
   * Null when no context was given, in which case sections get no top space.
   */
  private val headerOffset: Int? =
      context?.resources?.getDimensionPixelOffset(R.dimen.element_height_normal)

  private fun drawHeader(
    c: Canvas, child: View, headerView: View
  ) {
    c.save()
    // Draws the header in the gap just above the child, which getItemOffsets reserved.
    c.translate(0F, (child.top - headerView.height).toFloat())
    headerView.draw(c)
    c.restore()
  }

  private fun measureAndLayout(
    headerView: View, parent: RecyclerView
  ) {
    // Full width but unbounded height, so the header takes the height its layout asks for.
    val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
    headerView.measure(
        ViewGroup.getChildMeasureSpec(
            widthSpec, parent.paddingStart + parent.paddingEnd, headerView.layoutParams.width
        ),
        ViewGroup.getChildMeasureSpec(
            heightSpec, parent.paddingTop + parent.paddingBottom, headerView.layoutParams.height
        ))
    headerView.layout(
        0, 0, headerView.measuredWidth, headerView.measuredHeight
    )
  }

  override fun getItemOffsets(
    rect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    super.getItemOffsets(rect, view, parent, state)
    val pos = parent.getChildAdapterPosition(view)
    // Positions below zero are views not bound to an adapter item, such as ones being removed.
    if (pos >= 0 && headerCallbacks.isSectionStart(pos)) {
      rect.top = headerOffset ?: 0
    }
  }

  override fun onDraw(
    c: Canvas, parent: RecyclerView, state: RecyclerView.State
  ) {
    super.onDraw(c, parent, state)

    //If we're rendering headers for the first time, we need to inflate the view.
    if (headerView == null) {
      headerView =
          parent.inflate(R.layout.contacts_list_header)
      // The view is measured and laid out once; it is drawn onto the canvas, never attached to the
      // list.
      measureAndLayout(headerView!!, parent)
      headerText = headerView!!.findViewById(ViewIds.headerTextView)
    }

    //Since we know that every letter section will have a header, we track the current text and only update it when it has changed.
    var previousHeaderText = ""
    for (view in parent.children) {
      //Update the headerText and determine if we need to draw the header view for this section.
      val pos = parent.getChildAdapterPosition(view)
      val title = if (pos >= 0) headerCallbacks.getSectionTitle(pos).orEmpty() else ""
      // The shared header view is drawn right after this, so its text has to be set for each
      // child.
      headerText?.text = title
      // Skip children that neither start a section nor change the title, so a section gets one
      // header.
      if (previousHeaderText == title && (pos < 0 || !headerCallbacks.isSectionStart(pos))) {
        continue
      }
      headerView?.let { drawHeader(c, view, it) }
      previousHeaderText = title
    }
  }
}
