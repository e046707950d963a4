/*
 * Renders a feed card with up to three kinds of quick action: a share-app row, a pricing row and a
 * collapsible list of task rows. setData takes a BasicActivityItem and assigns share, pricing and
 * actions in that order. Each property setter rebuilds only its own row; setData then sets divider
 * and toggle visibility from the combined results. Every row click passes a TaskItem to
 * forwardAction, which hands it to the hosting ActivityFeedActivity, and the expanded flag links
 * toggleDropdown, which writes it, to setData, which reads it to draw the toggle.
 */
package com.ralmetia.activityFeed.views

import androidx.core.content.res.ResourcesCompat
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ext.AppUtils
import app.ext.StringUtils
import app.ext.setGone
import app.ext.setVisible
import app.ext.toggleVisibility
import app.settings.AbstractLoanTask
import app.settings.ArgumentType
import app.settings.BasicActivityItem
import app.settings.TaskArgument
import app.settings.TaskItem
import app.ui.binding.DividerIconTextBinding
import app.ui.binding.QuickActionsBinding
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.loans.client.R

class QuickActionsCard : BasicActivityCard {
    private val binding: QuickActionsBinding
    /**
     * Holds the dropdown visibility that toggleVisibility reports, so a later setData redraws the
     * chevron and label to match the open or closed list.
     */
    private var expanded = false
    var share = false
        set(value) {
            field = value
            // A false value only hides the row; the icon, text and click handler are set only on
            // true, so an earlier listener stays attached to the hidden row.
            binding.quickLinksShare.root.visibility = if (value) View.VISIBLE else View.GONE
            if (value) {
                val shareItem = binding.quickLinksShare
                shareItem.icon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.sn_icon_share,
                        null
                    )
                )
                shareItem.text.text = context.getString(R.string.af_share_app)
                shareItem.root.setOnClickListener {
                    val item =
                        TaskItem(ArgumentType.SHARE_APP, "", TaskArgument("", ""), "", "", "")
                    forwardAction(item)
                }
            }
        }
    var pricing: String? = null
        set(value) {
            field = value
            // Any non-null value shows the row and rebuilds it; null alone hides it, below.
            if (value != null) {
                val icon = binding.quickLinksPricing
                icon.root.setVisible()
                icon.icon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.sn_icon_bar_chart_rise,
                        null
                    )
                )
                icon.text.text = context.getString(
                    R.string.af_pricing_scenarios_by,
                    StringUtils.humanize(value.lowercase())
                )
                icon.root.setOnClickListener {
                    val item = TaskItem(ArgumentType.PRICING, "", TaskArgument("", ""), "", "", "")
                    forwardAction(item)
                }
            }
            if (value == null) binding.quickLinksPricing.root.setGone()
        }

    var actions: List<TaskItem> = mutableListOf()
        set(value) {
            field = value
            // Clears rows from an earlier assignment so that reassigning does not duplicate them;
            // the dropdown's own visibility is left unchanged.
            binding.quickLinksDropdown.removeAllViews()
            for (action in value) {
                // Each action gets a freshly inflated row with the export icon and the action's
                // name, and a click forwards that same TaskItem.
                val view = DividerIconTextBinding.bind(
                    View.inflate(
                        context,
                        R.layout.activity_feed_quick_action,
                        null
                    )
                )
                view.icon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.sn_icon_export,
                        null
                    )
                )
                view.text.text = action.name
                view.root.setOnClickListener { forwardAction(action) }
                binding.quickLinksDropdown.addView(view.root)
            }
        }

    /**
     * The unchecked cast throws ClassCastException on the first click if the card was built with
     * any context other than an ActivityFeedActivity.
     */
    private fun forwardAction(action: TaskItem) {
        (context as ActivityFeedActivity).doAction(action)
    }

    /**
     * Each constructor inflates the layout attached to this view; binding must be assigned here
     * because every property setter reads it.
     */
    constructor(context: Context) : super(context) {
        binding = QuickActionsBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = QuickActionsBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        binding = QuickActionsBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setData(data: AbstractLoanTask?) {
        // Null data is ignored and the previous rows stay as they were; any other type than
        // BasicActivityItem throws.
        if (data == null) return
        if (data !is BasicActivityItem) throw Exception("QuickActionsCard data incorrect")
        share = data.share
        pricing = data.pricing
        actions = data.actions
        // A divider appears only when another visible row follows. For example, share true with
        // pricing null and no actions hides the share divider, while share true with one action
        // shows it.
        val shareDivider = binding.quickLinksShare.divider
        shareDivider.visibility =
            if (share && (AppUtils.hasValue(pricing)
                        || actions.isNotEmpty())) View.VISIBLE else View.GONE
        val pricingDivider = binding.quickLinksPricing.divider
        // The pricing divider needs a following actions row and ignores share, which sits above
        // it.
        pricingDivider.visibility =
            if (AppUtils.hasValue(pricing) && actions.isNotEmpty()) View.VISIBLE else View.GONE
        binding.quickLinksToggle.root.visibility =
            if (actions.isEmpty()) View.GONE else View.VISIBLE
        if (actions.isNotEmpty()) {
            val toggle = binding.quickLinksToggle
            // The toggle is the last row, so its divider is always hidden.
            toggle.divider.setGone()
            toggle.root.setOnClickListener { toggleDropdown() }
            // expanded survives rebinding, so the label follows the dropdown's current state and
            // is not reset to view more.
            if (expanded) {
                toggle.icon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.sn_icon_chevron_up,
                        null
                    )
                )
                toggle.text.text = context.getString(R.string.af_view_less)
            } else {
                toggle.icon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.sn_icon_chevron_down,
                        null
                    )
                )
                toggle.text.text = context.getString(R.string.af_view_more)
            }
        }
    }

    fun toggleDropdown() {
        val dropdown = binding.quickLinksDropdown
        val toggle = binding.quickLinksToggle
        // toggleVisibility's return value is taken as the new state, and the view-more event is
        // logged only when the list opens.
        expanded = dropdown.toggleVisibility()
        val icon = when (expanded) {
            true -> {
                (context as ActivityFeedActivity).logUtils.logEvent("HOME_quickactions_view_more")
                R.drawable.sn_icon_chevron_up
            }
            false -> R.drawable.sn_icon_chevron_down
        }
        toggle.icon.setImageDrawable(ResourcesCompat.getDrawable(resources, icon, null))
        toggle.text.text =
            context.getString(if (expanded) R.string.af_view_less else R.string.af_view_more)
    }

    /**
     * This replaces the toggleDropdown listener, so the caller's listener must open the list
     * itself; a later setData with actions puts toggleDropdown back.
     */
    fun setToggleListener(listener: OnClickListener) {
        if (!binding.quickLinksToggle.root.isClickable) {
            binding.quickLinksToggle.root.isClickable = true
        }
        binding.quickLinksToggle.root.setOnClickListener(listener)
    }
}
