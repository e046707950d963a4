/*
 * Inflates the aggregated-tasks card layout and fills it from an AggregatedTasksItem, switching
 * between the task icons and an empty state. A tap logs an analytics event and navigates to the
 * task page.
 */
package com.ralmetia.activityFeed.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import activityfeed.ActivityFeedMainDirections
import app.settings.AbstractLoanTask
import app.settings.AggregatedTasksItem
import app.ui.binding.ActivityFeedAggregatedTasksCardBinding
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity

/** The main feed's card with the number of open loan tasks; tapping it opens the task page. */
class AggregatedTasksCard(context: Context) : FrameLayout(context) {
    private val binding = ActivityFeedAggregatedTasksCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setOnClickListener {
            (context as? ActivityFeedActivity)?.let {
                it.analytics().logEvent("HOME_loantasks_tapped")
                it.navController.navigate(ActivityFeedMainDirections.actionToTaskPage())
            }
        }
    }

    fun setData(data: AbstractLoanTask?) {
        // Any other data, or null, returns early, so the loading bar stays visible until a
        // matching item arrives.
        val item = data as? AggregatedTasksItem ?: return
        binding.loadingBar.visibility = View.GONE
        binding.loanTasksNumber.text = item.totalCount.toString()
        // isEmpty shows the empty image and text together and hides the icons, and the reverse
        // when there are tasks.
        binding.emptyStateImage.visibility = if (item.isEmpty) View.VISIBLE else View.GONE
        binding.emptyStateText.visibility = if (item.isEmpty) View.VISIBLE else View.GONE
        binding.loanTasksIcons.visibility = if (item.isEmpty) View.GONE else View.VISIBLE
    }
}
