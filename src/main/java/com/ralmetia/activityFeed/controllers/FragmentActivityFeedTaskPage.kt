/*
 * Shows the activity feed's task list in a RecyclerView, using a view model shared with the host
 * activity, and pages in more resolved tasks when the adapter asks. onCreate starts the first
 * fetch behind a loading dialog. onViewCreated builds the adapter and subscribes to three LiveData
 * streams: the whole feed goes to onLoanTasksChanged, the adapter's load-more flag goes to
 * onLoadMoreChanged, and each new resolved page goes to applyFeedPage. Load-more pads the adapter
 * list with null rows as progress placeholders, and applyFeedPage strips them before appending the
 * page. The totalTasks and emptyStateShown fields carry state between these callbacks.
 */
package com.ralmetia.activityFeed.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext.SwipeRefreshStyler
import app.ext.setGone
import app.ext.setVisible
import app.settings.AggregatedLoanTask
import app.settings.LoanTaskDetails
import app.settings.PagedResolvedTasks
import app.ui.binding.ActivityFeedTaskPageBinding
import activityfeed.ActivityFeedAdapter
import activityfeed.ActivityFeedViewModel
import feedutils.ActivityFeedSwipeCallback
import feedutils.EmptyStateDecoration
import feedutils.removeEmptyState
import feedutils.setHeaderShown
import prefs.PrefsStore
import dialogs.LoadingDialog
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R
import javax.inject.Inject
import kotlin.math.min

class FragmentActivityFeedTaskPage : Fragment() {

    /**
     * Set in onCreateView, so any use before the view exists throws.
     */
    private lateinit var binding: ActivityFeedTaskPageBinding
    /**
     * Scoped to the host activity, so feed data and paging state outlive this fragment's view.
     */
    val viewModel: ActivityFeedViewModel by activityViewModels()
    /**
     * Created in onViewCreated; onResume and the observers rely on that having run first.
     */
    lateinit var dynamicActivityFeedAdapter: ActivityFeedAdapter
    /**
     * Upper bound on task rows, used by onLoadMoreChanged to size the placeholder batch; set from
     * the full feed and again from each page.
     */
    var totalTasks = 0
    /**
     * Tracks whether the empty-state decoration is attached, so it is added only once and removed
     * only when present.
     */
    var emptyStateShown = false

    lateinit var progressDialog: LoadingDialog
    @Inject
    lateinit var prefs: PrefsStore

    init {
        // Injection runs at construction, so prefs is ready before any lifecycle callback reads
        // it.
        GlobalApplication.appComponent().inject(this)
    }
    private fun applyFeedPage(pagedResolved: PagedResolvedTasks) {
        // The cursor is stored before anything else so the next load-more continues after this
        // page.
        viewModel.setResolvedPageCursor(pagedResolved.cursor)
        // A page counts its own tasks and one page more while the server has more: the tasks listed before it come on top.
        totalTasks = dynamicActivityFeedAdapter.loanTasks.count { it != null } + pagedResolved.totalCount
        viewModel.setHasMoreResolved(pagedResolved.hasMore)
        // Resetting the trigger lets the adapter raise it again for the next page.
        dynamicActivityFeedAdapter.loadMoreTrigger.value = false

        // Remove progress bar items
        dynamicActivityFeedAdapter.loanTasks.removeAll {
            it == null
        }
        dynamicActivityFeedAdapter.loanTasks.addAll(
            pagedResolved.tasks
        )
        // notifyDataSetChanged must run on the main thread. If the caller is already on it,
        // runOnUiThread runs the action at once.
        requireActivity().runOnUiThread {
            refreshAdapter()
        }
    }

    private fun refreshAdapter() {
        dynamicActivityFeedAdapter.notifyDataSetChanged()
    }

    private fun reloadTasks() {
        // The spinner is cleared in onLoanTasksChanged when the refetched feed arrives.
        binding.afTasksSwipeContainer.isRefreshing = true
        viewModel.resolvedLoanTasks.value?.reset()
        viewModel.setHasMoreResolved(true)
        viewModel.fetchLoanTasks()
    }

    private fun onLoanTasksChanged(taskDetails: LoanTaskDetails) {
        val recyclerView = binding.dynamicRecyclerView
        // The scroll state is saved before the adapter data is replaced and restored at the end,
        // so a refresh keeps the list position.
        val scrollPosition = recyclerView.layoutManager?.onSaveInstanceState()

        // Closes the dialog opened in onCreate once the first feed arrives.
        LoadingDialog.dismiss(progressDialog)
        binding.afTasksSwipeContainer.isRefreshing = false

        val resolved = taskDetails.loanTasks

        viewModel.setResolvedPageCursor(resolved.lastOrNull()?.cursor ?: "")

        totalTasks = taskDetails.totalCount

        // The decoration is toggled only on a change between empty and non-empty, so repeated
        // emissions never stack decorations.
        if (taskDetails.events.size == 0 && !emptyStateShown) {
            val view = (View.inflate(requireContext(), R.layout.activity_feed_empty_state, null) as ImageView)

            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.layoutParams = params
            val decoration = EmptyStateDecoration.builder(recyclerView).emptyView(view).build()
            recyclerView.addItemDecoration(decoration)

            emptyStateShown = true
        } else if (taskDetails.events.size > 0 && emptyStateShown) {
            recyclerView.removeEmptyState()
            emptyStateShown = false
        }

        if (taskDetails.events.size > 0
            && !prefs.getBoolean(FeatureFlag.HAS_SEEN_AF_PRO_TIP)
            && taskDetails.events[0].type != "proTip") {
            val title = getString(R.string.pro_tip_title)
            val subtitle = getString(R.string.pro_tip_subtitle)
            val proTipEvent = AggregatedLoanTask(eventId = "", type = "proTip", title = title,
                subtitle = subtitle, icon = "sn-icon-thumbs-up")
            // Inserted into the view model's feed at index 0, so it is shown as the first row.
            viewModel.loanTaskFeed.value?.events?.add(0, proTipEvent)
        }

        recyclerView.setHeaderShown(emptyStateShown)
        // updateTasks runs after the pro tip insertion so the adapter receives the list that
        // already includes it.
        updateTasks(taskDetails)

        recyclerView.layoutManager?.onRestoreInstanceState(scrollPosition)
    }

    private fun onLoadMoreChanged(shouldShow: Boolean) {
        val resolvedTasks = viewModel.loanTaskFeed.value?.loanTasks ?: return
        val size = resolvedTasks.size
        // The batch is capped at 15. With totalTasks 40 and 30 rows it is 10; with totalTasks 100
        // it is 15; zero or a negative value means nothing is left to load.
        val toAdd = min(15, totalTasks - size)
        if (shouldShow && toAdd > 0) {
            viewModel.loadPagedResolvedTasks()

            // Add a progress bar temporarily to the recycler until the additional tasks are fetched
            val tasks = dynamicActivityFeedAdapter.loanTasks

            for (i in 0..<toAdd) {
                // Each null is one progress row. applyFeedPage removes these rows when the page
                // arrives.
                tasks.add(null)
            }
            requireActivity().runOnUiThread {
                refreshAdapter()
            }
        } else if (shouldShow) {
            // Nothing remains, so the trigger is reset to let a later scroll fire it again.
            dynamicActivityFeedAdapter.loadMoreTrigger.value = false
        }
    }

    fun updateTasks(loanTasks: LoanTaskDetails) {
        // This local count shadows the field and is used only for the empty check here; the field
        // keeps its value.
        val totalTasks = loanTasks.totalCount
        // The empty view is used only when both the count and the events are zero; events alone
        // keep the list visible.
        if (totalTasks == 0 && loanTasks.events.size == 0) {
            binding.dynamicRecyclerView.setGone()
            binding.emptyState.setVisible()
        } else {
            binding.dynamicRecyclerView.setVisible()
            binding.emptyState.setGone()
            dynamicActivityFeedAdapter.let {
                        it.loanTasks = loanTasks.loanTasks
                        it.events = loanTasks.events
                        // One extra row is counted for the pro tip until the flag records that it
                        // has been seen.
                        it.count = if (prefs.getBoolean(FeatureFlag.HAS_SEEN_AF_PRO_TIP))
                            loanTasks.aggregateCount else
                                loanTasks.aggregateCount + 1
                        it.notifyDataSetChanged()
                    }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        progressDialog = LoadingDialog.show(requireContext())

        val guid = viewModel.profile.value?.contactID?.guid

        // The result reaches the fragment through the loanTaskFeed observer registered in
        // onViewCreated.
        viewModel.fetchLoanTasks()
    }

    override fun onDestroy() {
        // Dismissed before super, in case destruction comes before any feed has arrived.
        LoadingDialog.dismiss(progressDialog)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = ActivityFeedTaskPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.errorMessageData.setValue(getString(R.string.task))
        viewModel.loadingFeedData.setValue(false)
        viewModel.mutatingData.setValue(true)
        viewModel.setHasMoreResolved(true)
        (context as ActivityFeedActivity).removeResolved()
        viewModel.loanTaskFeed.value?.let {
            val aggregateCount = it.aggregateCount
            // Recomputes the row count, because the pro tip flag may have changed while the
            // fragment was paused.
            dynamicActivityFeedAdapter.count = if (prefs.getBoolean(FeatureFlag.HAS_SEEN_AF_PRO_TIP))
                aggregateCount else
                aggregateCount + 1
            if (aggregateCount > 0) {
                dynamicActivityFeedAdapter.notifyItemChanged(0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dynamicActivityFeedAdapter = ActivityFeedAdapter(requireContext())

        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        layoutManager.setReverseLayout(false)

        binding.dynamicRecyclerView.layoutManager = layoutManager
        binding.dynamicRecyclerView.adapter = dynamicActivityFeedAdapter

        // The callback receives the refresh container along with the adapter, so swipes on rows
        // work together with pull to refresh.
        val swipeCallback = ActivityFeedSwipeCallback(requireContext(),
            binding.dynamicRecyclerView.adapter as ActivityFeedAdapter, binding.afTasksSwipeContainer)

        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper.attachToRecyclerView(binding.dynamicRecyclerView)

        val guid = viewModel.profile.value?.contactID?.guid

        binding.afTasksSwipeContainer.setOnRefreshListener {
            reloadTasks()
        }
        SwipeRefreshStyler.applyRefreshColors(binding.afTasksSwipeContainer)

        viewModel.selectedMode = 1

        viewModel.loanTaskFeed.observe(viewLifecycleOwner) {
            onLoanTasksChanged(it)
        }

        // The adapter sets this flag when more rows are wanted. onLoadMoreChanged either loads a
        // page or clears the flag.
        dynamicActivityFeedAdapter.loadMoreTrigger.observe(viewLifecycleOwner) {
            onLoadMoreChanged(it)
        }

        // The page held when the view is made again is in the shared list already: only pages loaded after it are appended.
        val appendedPage = viewModel.resolvedLoanTasks.value
        viewModel.resolvedLoanTasks.observe(viewLifecycleOwner) {
            // The check compares references, so an equal but newly emitted page is still appended.
            if (it !== appendedPage) applyFeedPage(it)
        }
    }
}
