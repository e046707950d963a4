package feedutils

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import activityfeed.ActivityFeedAdapter2
import activityfeed.ActivityFeedViewHolder
import com.ralmetia.activityFeed.views.BasicActivityCard

/**
 * Swiping a task card to the side resolves it (the adapter hands it to the activity). Rows still
 * loading, header rows and the feed's own cards do not swipe. While a swipe runs, pull-to-refresh
 * is held off.
 */
class ActivityFeedSwipeCallback @JvmOverloads constructor(
    private val context: Context,
    private val adapter: ActivityFeedAdapter2,
    private val swipeContainer: SwipeRefreshLayout? = null,
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val holder = viewHolder as? ActivityFeedViewHolder ?: return 0
        val card = holder.card as? BasicActivityCard ?: return 0
        if (card.skeleton != null || holder.getItem() == null) return 0
        return super.getSwipeDirs(recyclerView, viewHolder)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        swipeContainer?.isEnabled = actionState != ItemTouchHelper.ACTION_STATE_SWIPE
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onCardSelected(viewHolder as ActivityFeedViewHolder)
    }
}
