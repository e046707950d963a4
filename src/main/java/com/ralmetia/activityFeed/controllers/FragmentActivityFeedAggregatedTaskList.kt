/*
 * Shows the items of one aggregated event from the shared activity feed, chosen by the eventID and
 * position navigation arguments, with pull-to-refresh, swipe handling and paging. onCreate shows a
 * loading dialog, starts the load and sets hasTasks from any cached items. onViewCreated either
 * builds the list or, when the feed no longer has the event, navigates back to the task page. Feed
 * emissions go through onTasksLoaded, which replaces the adapter's rows. The adapter's
 * loadMoreTrigger leads to onShouldShowMore, which adds placeholder rows and requests a page, and
 * onAggregateLoaded appends that page when it arrives in aggregatedTasks.
 */
package com.ralmetia.activityFeed.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import activityfeed.ActivityFeedAdapter
import activityfeed.ActivityFeedViewModel
import activityfeed.FragmentActivityFeedAggregatedTaskListArgs
import feedutils.ActivityFeedSwipeCallback
import app.ext.applyRefreshColors
import app.ext.ensureSpacingDecoration
import app.settings.AbstractLoanTask
import app.settings.AggregatedLoanTask
import app.settings.AggregatedLoanTask2
import app.settings.AggregatedTasksPage
import app.settings.LoanTaskDetails
import app.ui.binding.AggregatedTaskListBinding
import dialogs.LoadingDialog
import com.ralmetia.loans.client.R
import kotlin.math.min

class FragmentActivityFeedAggregatedTaskList : Fragment() {

    private lateinit var binding: AggregatedTaskListBinding
    lateinit var activityFeedLoanTasksAdapterNew: ActivityFeedAdapter
    lateinit var progressDialog: LoadingDialog
    lateinit var eventId: String
    var taskCount = 0
    var position = 0
        /**
         * Set only in onCreate from the arguments; it indexes the aggregate within the feed's
         * events.
         */
        private set
    val viewModel by activityViewModels<ActivityFeedViewModel>()
    val args by navArgs<FragmentActivityFeedAggregatedTaskListArgs>()

    /**
     * Gates onTasksLoaded: while this is false, a feed emission is ignored apart from setting it
     * to true, so one emission is skipped when no cached items existed.
     */
    var hasTasks = false

    private fun setupList() {
        activityFeedLoanTasksAdapterNew = ActivityFeedAdapter(requireContext())
        activityFeedLoanTasksAdapterNew.selectedPosition = position
        binding.aggregatedRecylerView.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.aggregatedRecylerView.adapter = activityFeedLoanTasksAdapterNew
        binding.aggregatedRecylerView.ensureSpacingDecoration()

        val swipeCallback = ActivityFeedSwipeCallback(
            requireContext(),
            binding.aggregatedRecylerView.adapter as ActivityFeedAdapter
        )

        // Swipes are handled by the callback against the same adapter instance that the list
        // shows.
        ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.aggregatedRecylerView)

        binding.afAggregatedTasksSwipeContainer.applyRefreshColors()
        binding.afAggregatedTasksSwipeContainer.setOnRefreshListener { onSwipeRefresh() }

        viewModel.selectedMode = 2

        viewModel.loanTaskFeed.observe(viewLifecycleOwner) { loanTasks ->
            onTasksLoaded(loanTasks)
        }

        activityFeedLoanTasksAdapterNew.loadMoreTrigger.observe(viewLifecycleOwner) {
            onShouldShowMore(it)
        }

        // The page held when the view is made again is in the aggregate's items already: only pages loaded after it are appended.
        val appendedPage = viewModel.aggregatedTasks.value
        viewModel.aggregatedTasks.observe(viewLifecycleOwner) {
            if (it !== appendedPage) onAggregateLoaded(it)
        }
    }

    private fun onAggregateLoaded(source: AggregatedTasksPage) {
        viewModel.apply {
            pageCursor = source.cursor
            hasMoreAggregated = source.hasMore
        }

        // Setting false notifies the trigger's observer, which calls onShouldShowMore(false), and
        // that call matches no branch.
        activityFeedLoanTasksAdapterNew.loadMoreTrigger.value = false
        // Placeholders are removed before the page is appended, so the real rows take their place
        // at the end of the list.
        activityFeedLoanTasksAdapterNew.loanTasks.removeAll { it == null }
        activityFeedLoanTasksAdapterNew.loanTasks.addAll(source.page)

        requireActivity().runOnUiThread { refreshAdapter() }
    }

    private fun refreshAdapter() {
        activityFeedLoanTasksAdapterNew.notifyDataSetChanged()
    }

    private fun onSwipeRefresh() {
        binding.afAggregatedTasksSwipeContainer.isRefreshing = true
        // Both the held page and the feed's cached items are emptied, so the reload starts from
        // the first page instead of appending to old rows.
        viewModel.aggregatedTasks.value?.reset()
        val aggregate = viewModel.loanTaskFeed.value?.events?.getOrNull(position) as? AggregatedLoanTask
        aggregate?.items?.clear()
        viewModel.hasMoreAggregated = true

        viewModel.loadAggregatedLoanTask(args.eventID, position)
    }

    private fun onTasksLoaded(source: LoanTaskDetails) {
        if (hasTasks) {
            binding.afAggregatedTasksSwipeContainer.isRefreshing = false

            // With no event at this position (an empty feed, or the event left it), indexing is skipped. The dialog is still dismissed.
            if (position in source.events.indices && source.events[position] is AggregatedLoanTask) {
                val aggregate = source.events[position] as AggregatedLoanTask
                val taskList = aggregate.items
                // An empty list leaves the cursor as an empty string.
                viewModel.pageCursor = taskList.lastOrNull()?.cursor ?: ""
                taskCount = aggregate.count
                displayTasks(taskList)
            }
            progressDialog.dismiss()
        }

        hasTasks = true
    }

    private fun onShouldShowMore(should: Boolean) {
        // Does nothing unless the feed holds an aggregated event at this position.
        val aggregate = viewModel.loanTaskFeed.value?.events?.getOrNull(position) as? AggregatedLoanTask ?: return
        val currentSize = aggregate.items.size
        val remaining = taskCount - currentSize
        // A batch is at most 15 rows. For example, taskCount 40 with 30 items loaded gives
        // remaining 10, so 10 placeholders are added; with all 40 loaded, min is 0 and the trigger
        // is reset.
        val min = min(15, remaining)

        when {
            should && min > 0 -> {
                viewModel.loadPagedAggregatedTasks(eventId = args.eventID, position = position)
                // null entries stand in for rows still loading; they are removed when the page arrives
                activityFeedLoanTasksAdapterNew.loanTasks.addAll((0 until min).map { null })

                requireActivity().runOnUiThread { refreshAdapterAfterPaging() }
            }
            // With nothing more to load, the trigger goes back to false, which re-enters this
            // method with false and does nothing.
            should -> activityFeedLoanTasksAdapterNew.loadMoreTrigger.value = false
        }
    }

    private fun refreshAdapterAfterPaging() {
        activityFeedLoanTasksAdapterNew.notifyDataSetChanged()
    }

    private fun displayTasks(taskList: List<AggregatedLoanTask2>) {
        // A new ArrayList is made, so placeholders added to or removed from the adapter's rows do
        // not change the aggregate's own items.
        activityFeedLoanTasksAdapterNew.loanTasks = ArrayList(taskList)
        activityFeedLoanTasksAdapterNew.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is dismissed in onTasksLoaded once hasTasks is true, or in onViewCreated when
        // the event is missing.
        progressDialog = LoadingDialog.show(requireContext())
        position = args.position
        eventId = args.eventID
        // The load starts here, before any view exists; its result reaches the list through the
        // observers set up in setupList.
        viewModel.setEventPosition(eventId to position)
        viewModel.loadAggregatedLoanTask(eventId, position)

        // When the feed is not loaded or the entry at this position is not an
        // AggregatedLoanTask, no cached items are assumed.
        val aggregate = viewModel.loanTaskFeed.value?.events?.getOrNull(position) as? AggregatedLoanTask
        hasTasks = !aggregate?.items.isNullOrEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AggregatedTaskListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.title.value = getString(R.string.task)
        viewModel.headerVisible.value = false
        viewModel.footerVisible.value = true
        viewModel.hasMoreAggregated = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (viewModel.hasEventInFeed()) {
            setupList()
        } else {
            hasTasks = false
            progressDialog.dismiss()
            // The host must be ActivityFeedActivity, or the cast throws. The task page is popped
            // inclusively and then opened again, leaving a fresh instance.
            val nav = (activity as ActivityFeedActivity).navController
            nav.popBackStack(R.id.fragmentActivityFeedTaskPage, true)
            nav.navigate(R.id.fragmentActivityFeedTaskPage)
        }
    }
}
