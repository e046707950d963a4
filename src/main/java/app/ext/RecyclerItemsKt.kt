package app.ext

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** Leaves [spacing] pixels between consecutive items (none before the first), across or down the list. */
class SpacingItemDecoration(spacing: Number) : RecyclerView.ItemDecoration() {
    private val space = spacing.toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) outRect.left = space else outRect.top = space
    }
}

/** A row that is one whole view, kept as [containerView] for binding. */
class InputViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)

/** True for no adapter or one with no rows. */
fun RecyclerView.Adapter<*>?.isNullOrEmpty(): Boolean = this == null || itemCount == 0

/** The list the adapter is showing. */
fun <T> ListAdapter<T, *>.currentItems(): List<T> = currentList

/** The last item; the list must not be empty. */
fun <T> List<T>.lastItem(): T = last()
