package com.ralmetia.activityFeed.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import app.settings.AbstractLoanTask
import app.settings.AggregatedLoanTask
import app.settings.AggregatedLoanTask2
import app.ui.binding.ActivityFeedBasicCardBinding
import app.ui.binding.CardActionBinding
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.loans.client.R

/**
 * A card of the activity feed: a loan task (title, subtitle, date and its actions, shown when the
 * card is selected) or an aggregated event (tapping it opens the event's task list). With no data
 * the card shows its skeleton (a row still loading).
 */
open class BasicActivityCard : FrameLayout {
    private var binding: ActivityFeedBasicCardBinding? = null
    private var data: AbstractLoanTask? = null

    /** The loading mask, set while the card has no data. */
    var skeleton: View? = null
        private set

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    private fun basicBinding(): ActivityFeedBasicCardBinding = binding
        ?: ActivityFeedBasicCardBinding.inflate(LayoutInflater.from(context), this, true).also {
            binding = it
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    open fun setData(data: AbstractLoanTask?) {
        this.data = data
        val b = basicBinding()
        b.cardActionGroup.removeAllViews()
        b.cardActionGroup.visibility = View.GONE
        if (data == null) {
            skeleton = b.skeletonMask.root
            b.skeletonMask.root.visibility = View.VISIBLE
            b.cardTitle.text = ""
            b.cardMessage.text = ""
            b.cardDate.text = ""
            return
        }
        skeleton = null
        b.skeletonMask.root.visibility = View.GONE
        when (data) {
            is AggregatedLoanTask -> {
                b.cardTitle.text = data.title
                b.cardMessage.text = data.subtitle
                b.cardDate.text = if (data.count > 0) data.count.toString() else data.createdAt
            }
            is AggregatedLoanTask2 -> {
                b.cardTitle.text = data.title
                b.cardMessage.text = data.subtitle
                b.cardDate.text = data.createdAt
                for (action in data.actions) {
                    val row = CardActionBinding.bind(LayoutInflater.from(context).inflate(R.layout.card_action, b.cardActionGroup, false))
                    row.actionText.text = action.name
                    row.root.setOnClickListener { (context as? ActivityFeedActivity)?.doAction(action) }
                    b.cardActionGroup.addView(row.root)
                }
            }
        }
    }

    private fun toggleActions() {
        val group = binding?.cardActionGroup ?: return
        if (group.childCount == 0) return
        group.visibility = if (group.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /** The card at [position] was tapped while [selectedPosition] was the selected one. */
    fun select(position: Int, selectedPosition: Int) {
        updateSelection(position)
    }

    /**
     * Selecting an aggregated event opens its task list; selecting a task shows or hides its
     * actions.
     */
    fun updateSelection(position: Int) {
        val event = data as? AggregatedLoanTask
        if (event != null && event.type != "proTip") {
            (context as? ActivityFeedActivity)?.let {
                it.vm.setEventPosition(event.eventId to position)
                it.navController.navigate(
                    R.id.fragmentActivityFeedAggregatedTaskList,
                    bundleOf("position" to position, "eventID" to event.eventId)
                )
            }
        } else {
            toggleActions()
        }
    }
}
