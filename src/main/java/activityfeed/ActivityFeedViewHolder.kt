package activityfeed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.AbstractLoanTask
import com.ralmetia.activityFeed.views.ActivityFeedMessageCard
import com.ralmetia.activityFeed.views.AggregatedTasksCard
import com.ralmetia.activityFeed.views.BasicActivityCard
import com.ralmetia.activityFeed.views.OnboardingCard

/** A row of the activity feed lists: a card, or a header row; it keeps the item it shows. */
open class ActivityFeedViewHolder(val context: Context, val card: View) : RecyclerView.ViewHolder(card) {
    private var item: AbstractLoanTask? = null

    fun getItem(): AbstractLoanTask? = item

    fun bind(item: AbstractLoanTask?) {
        this.item = item
        when (card) {
            is BasicActivityCard -> card.setData(item)
            is AggregatedTasksCard -> card.setData(item)
            is OnboardingCard -> card.setData(item)
            is ActivityFeedMessageCard -> card.setData(item)
        }
    }

    fun bindItem(item: AbstractLoanTask?) = bind(item)

    /** A header row shows the number of open tasks in its first text. */
    fun bindCount(count: Int) {
        val text = (card as? TextView) ?: (card as? android.view.ViewGroup)?.let { group ->
            (0 until group.childCount).map { group.getChildAt(it) }.firstOrNull { it is TextView } as? TextView
        }
        text?.text = count.toString()
    }
}
