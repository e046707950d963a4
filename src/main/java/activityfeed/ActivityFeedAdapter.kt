/*
 * Drives a RecyclerView with up to two sections, each led by a header row: the events list first,
 * then the loan tasks list. getItemCount and getItemViewType map a row index to a header, event or
 * task type, and onCreateViewHolder builds one holder per type. onBindViewHolder turns the row
 * index back into a list index before binding. Event and task cards share one click path: it
 * updates the card's selection and animates the change inside the RecyclerView stored by
 * onAttachedToRecyclerView.
 */
package activityfeed

import android.content.Context
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings.AbstractLoanTask
import app.settings.AggregatedLoanTask2
import com.ralmetia.activityFeed.views.BasicActivityCard
import com.ralmetia.loans.client.R

class ActivityFeedAdapter (context: Context) : ActivityFeedAdapter2(context) {
    companion object {
        private const val VIEW_TYPE_NEW_TASK = 0
        private const val VIEW_TYPE_RESOLVED_TASK = 1
        private const val VIEW_TYPE_EVENT = 2
        private const val VIEW_TYPE_LOAN_TASK = 3
    }

    /**
     * The row math in getItemCount, getItemViewType and onBindViewHolder reads the sizes of events
     * and loanTasks on every call, so all three stay consistent only while both lists are
     * unchanged between calls.
     */
    var events: ArrayList<AbstractLoanTask> =
        arrayListOf()
    var loanTasks: ArrayList<AggregatedLoanTask2?> =
        arrayListOf()
    /**
     * Shown by the header row bound through NewTaskHolder.
     */
    var count = 0
    /**
     * Set in onAttachedToRecyclerView and read by the click handlers, so a click before attachment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView

    override fun onBindViewHolder(holder: ActivityFeedViewHolder, i: Int) {
        maybeTriggerLoadMore(i, itemCount)
        if (holder is NewTaskHolder) {
            holder.bindCount(count)
        } else if (holder is ResolvedTaskHolder) {
            // Nothing to bind.
        } else if (holder is EventCardHolder) {
            // Row 0 is the header, so row i shows events[i - 1], and that list index is what the
            // click handler receives.
            val position = i - 1
            holder.bindItem(events[position])
            val card = holder.card as BasicActivityCard
            card.setOnClickListener { view: View -> onEventCardClick(card, position, view) }
        } else if (holder is TaskCardHolder) {
            // Skip the section header rows in front of the task cards.
            val position = if (events.size == 0) i - 1 else i - events.size - 2
            // With 3 events, rows 0 to 3 hold the first header and the events and row 4 holds the
            // second header, so row 5 gives 5 - 3 - 2 = 0. With no events, row 0 is the only
            // header, so row i gives i - 1.
            holder.bindItem(loanTasks[position])
            if (isBasicCard(holder.card)) {
                // A click listener is attached only when the card's skeleton is null.
                if ((holder.card as BasicActivityCard).skeleton == null) {
                    val card = holder.card as BasicActivityCard
                    card.setOnClickListener { view: View ->
                        onTaskCardClick(
                            card,
                            position,
                            view
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ActivityFeedViewHolder {
        return when (i) {
            VIEW_TYPE_NEW_TASK -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.activity_feed_loan_task_new, parent, false)
                NewTaskHolder(view)
            }
            VIEW_TYPE_RESOLVED_TASK -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.activity_feed_loan_task_resolved, parent, false)
                ResolvedTaskHolder(view)
            }
            // Event and task cards are built in code as BasicActivityCard rather than inflated,
            // which the casts in onBindViewHolder rely on.
            VIEW_TYPE_EVENT -> EventCardHolder(BasicActivityCard(parent.context))
            else ->                 // VIEW_TYPE_LOAN_TASK and any other type
                TaskCardHolder(BasicActivityCard(parent.context))
        }
    }

    inner class NewTaskHolder(view: View) : ActivityFeedViewHolder(
        context, view)

    inner class ResolvedTaskHolder(view: View) : ActivityFeedViewHolder(
        context, view)

    inner class EventCardHolder(view: View) : ActivityFeedViewHolder(
        context, view)

    inner class TaskCardHolder(view: View) : ActivityFeedViewHolder(
        context, view)

    override fun getItemCount(): Int {
        /**
         * One header per non-empty section plus every item: 3 events and 2 tasks give 1 + 1 + 3 +
         * 2 = 7 rows, and two empty lists give 0.
         */
        val hasEventsSection = if (events.size > 0) 1 else 0
        val hasTasksSection = if (loanTasks.size > 0) 1 else 0
        return hasEventsSection + hasTasksSection + events.size + loanTasks.size
    }

    override fun getItemViewType(i: Int): Int {
        val eventsSize = events.size
        val tasksSize = loanTasks.size
        // With 3 events and 2 tasks, row 0 is the NEW_TASK header, rows 1 to 3 are events, row 4
        // is the RESOLVED_TASK header and rows 5 to 6 are tasks. Rows past the end fall back to
        // VIEW_TYPE_NEW_TASK.
        if (eventsSize > 0 && tasksSize > 0) {
            if (i == 0) {
                return VIEW_TYPE_NEW_TASK
            }
            if (i == eventsSize + 1) {
                return VIEW_TYPE_RESOLVED_TASK
            }
            return if (i > eventsSize + 1 && i < tasksSize + eventsSize + 2) {
                VIEW_TYPE_LOAN_TASK
            } else if (i <= eventsSize) {
                VIEW_TYPE_EVENT
            } else {
                VIEW_TYPE_NEW_TASK
            }
        } else if (tasksSize > 0 && eventsSize == 0) {
            return if (i == 0) {
                VIEW_TYPE_RESOLVED_TASK
            } else if (i < tasksSize + 1) {
                VIEW_TYPE_LOAN_TASK
            } else {
                VIEW_TYPE_NEW_TASK
            }
        } else if (tasksSize == 0 && eventsSize > 0) {
            if (i == 0 || i >= eventsSize + 1) {
                return VIEW_TYPE_NEW_TASK
            }
            return VIEW_TYPE_EVENT
        }
        return VIEW_TYPE_NEW_TASK
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    private fun onEventCardClick (
        card: BasicActivityCard, position: Int, view: View?
    ) {
        // The selection is updated with the card's index in its own list, not the adapter row.
        // beginDelayedTransition then animates the resulting layout change across the
        // RecyclerView.
        card.updateSelection(position)
        TransitionManager.beginDelayedTransition(recyclerView)
    }

    private fun onTaskCardClick(
        card: BasicActivityCard, position: Int, view: View?
    ) {
        card.updateSelection(position)
        TransitionManager.beginDelayedTransition(recyclerView)
    }
}
