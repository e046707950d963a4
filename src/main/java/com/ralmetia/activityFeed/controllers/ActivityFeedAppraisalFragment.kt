/*
 * Shows one appraisal's history events in a single-group expandable list, driven by the
 * activity-scoped ActivityFeedViewModel. The view model's appraisal LiveData refills the adapter.
 * Scrolling to the end asks for more events, a swipe asks for a fresh first page, and isLoading
 * drives the refresh spinner. Tapping an event marks it read through the view model and may open
 * the PDF viewer.
 */
package com.ralmetia.activityFeed.controllers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import activityfeed.ActivityFeedViewModel
import app.ext.SwipeRefreshStyler
import app.loan2.Appraisal
import app.loan2.AppraisalHistoryEvent
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds
import com.ralmetia.pdf.PdfViewerActivity
import org.json.JSONObject

/**
 * One appraisal opened from the activity feed (ActionUtils.openAppraisal): its history events,
 * newest pages loaded as the list reaches its end. Tapping an event marks it read and opens its
 * document when it has one.
 */
class ActivityFeedAppraisalFragment : Fragment() {

    /**
     * activityViewModels shares one instance with the feed's other fragments in the activity, so
     * an appraisal picked there is already set when this page opens.
     */
    val viewModel: ActivityFeedViewModel by activityViewModels()

    private val adapter = EventsAdapter()

    init {
        // Injection runs at construction, before any lifecycle callback, so the application's
        // graph must already exist.
        GlobalApplication.appComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.appraisal_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated without the feed's state (e.g. after process death): the appraisal travels in
        // the arguments as JSON too.
        if (viewModel.appraisal.value == null) {
            // The cast only succeeds when the view model's appraisal is a MutableLiveData at
            // runtime; the arguments are read only when no appraisal is set.
            arguments?.getString("APPRAISAL")?.let {
                (viewModel.appraisal as MutableLiveData<Appraisal>).value = Appraisal.FROM_JSON(JSONObject(it))
            }
        }

        // The feed's own toolbar heads this page: the layout's bar is for AppraisalsActivity.
        view.findViewById<View>(ViewIds.appraisal_toolbar).visibility = View.GONE
        val list = view.findViewById<ExpandableListView>(ViewIds.appraisal_list)
        list.setGroupIndicator(null)
        list.setAdapter(adapter)
        // The single group always exists (getGroupCount is 1), so it can be expanded before any
        // events arrive.
        list.expandGroup(0)
        // Returning true consumes group taps, so the one group can never be collapsed.
        list.setOnGroupClickListener { _, _, _, _ -> true }
        list.setOnChildClickListener { _, _, _, childPosition, _ ->
            adapter.events.getOrNull(childPosition)?.let(::onEventClicked)
            true
        }
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) = Unit
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // totalItemCount counts the group row too: with one header and 9 events (10 rows),
                // first visible 5 and 5 visible gives 10 >= 10 and loads more. This fires on every
                // scroll callback while at the end, so repeated calls reach the view model.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    viewModel.loadAppraisalEvents(more = true)
                }
            }
        })

        val refresh = view.findViewById<SwipeRefreshLayout>(ViewIds.appraisal_swipe_refresh)
        SwipeRefreshStyler.applyRefreshColors(refresh)
        refresh.setOnRefreshListener { viewModel.loadAppraisalEvents(more = false) }

        viewModel.appraisal.observe(viewLifecycleOwner) { appraisal ->
            adapter.events = appraisal?.appraisalHistories.orEmpty()
            adapter.notifyDataSetChanged()
            // Re-expanded after every data change so the events stay visible.
            list.expandGroup(0)
        }
        // A null loading value counts as not refreshing.
        viewModel.isLoading.observe(viewLifecycleOwner) { loading -> refresh.isRefreshing = loading == true }
    }

    private fun onEventClicked(event: AppraisalHistoryEvent) {
        viewModel.markAppraisalEventRead(event)
        // A missing document can arrive as the text "null".
        if (event.isViewable && event.imageUrl.isNotEmpty() && !event.imageUrl.equals("null", ignoreCase = true)) {
            startActivity(Intent(requireContext(), PdfViewerActivity::class.java).apply {
                // The viewer gets a path built from the event id; imageUrl only decides whether a
                // document exists.
                putExtra("URL_EXTRA", "/app_api/v1/view_doc/appraisal/" + event.id)
            })
        }
    }

    /** One group (the appraisal, headed as the Appraisals screen heads it) holding its history events. */
    private class EventsAdapter : BaseExpandableListAdapter() {
        var events: List<AppraisalHistoryEvent> = emptyList()

        override fun getGroupCount() = 1
        override fun getChildrenCount(groupPosition: Int) = events.size
        override fun getGroup(groupPosition: Int): Any = events
        override fun getChild(groupPosition: Int, childPosition: Int): AppraisalHistoryEvent = events[childPosition]
        override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
        override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
        /**
         * Ids are positions, which change when pages are added, so they are not stable.
         */
        override fun hasStableIds() = false
        override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View =
            (convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.expandable_group_header, parent, false)).apply {
                // groupCount is 1 and groupPosition is 0, so the header is always formatted with
                // 1.
                findViewById<TextView>(ViewIds.group_header).text = context.getString(R.string.appraisal_name, groupCount - groupPosition)
            }

        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.appraisal_history_event, parent, false)
            val event = events[childPosition]
            view.findViewById<TextView>(ViewIds.appraisal_event_title).text = event.statusDescription
            view.findViewById<TextView>(ViewIds.appraisal_event_sub_title).text = event.eventTimestamp
            view.findViewById<View>(ViewIds.pdf_icon_view).visibility = if (event.isViewable) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE keeps the badge's space, so read and unread rows line up.
            view.findViewById<View>(ViewIds.appraisal_not_read_badge).visibility = if (event.servicerRead) View.INVISIBLE else View.VISIBLE
            return view
        }
    }
}
