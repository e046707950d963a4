/*
 * Shows the activity feed as a scrolling list of cards whose data comes from an
 * ActivityFeedViewModel shared with the host activity. onCreate starts loading loan tasks, home
 * screen data, links and messages. onViewCreated builds the adapter and the card data objects,
 * then registers observers that mutate those objects and hand them back to the adapter as each
 * LiveData emits. The home screen task count decides, through updateCards, whether one aggregated
 * card or the individual task cards appear. Pull-to-refresh reloads the same data and passes the
 * swipe container to the host ActivityFeedActivity.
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
import app.ext.ensureSpacingDecoration
import app.loans2.RedirectImageLoader
import app.settings.AbstractLoanTask
import app.settings.AggregatedTasksItem
import app.settings.ActivityFeedMessageItem
import app.settings.ArgumentType
import app.settings.BasicActivityItem
import app.settings.OnboardingItem
import app.settings.TaskArgument
import app.settings.TaskItem
import app.stats.LogUtils
import databinding.ActivityFeedMainBinding
import activityfeed.ActivityFeedAdapter2
import activityfeed.ActivityFeedViewModel
import feedutils.ActivityFeedDecoration
import feedutils.ActivityFeedSwipeCallback
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.PrefKey as CounterPrefKey
import com.ralmetia.core.data.StringPreference
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R
import javax.inject.Inject

class FragmentActivityFeedMain : Fragment() {

    /**
     * Assigned in onViewCreated, so any call that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ActivityFeedAdapter2

    @Inject
    lateinit var prefs: PrefsStore

    @Inject
    lateinit var tracker: LogUtils

    @Inject
    lateinit var picassoUtils: RedirectImageLoader



    private lateinit var binding: ActivityFeedMainBinding
    /**
     * Scoped to the activity, so data loaded earlier can already be present when onResume runs.
     */
    val viewModel: ActivityFeedViewModel by activityViewModels()

    /**
     * These four card objects are created once per view in onViewCreated, and observers mutate
     * them in place before passing them to the adapter again.
     */
    lateinit var aggregatedTasksCardData: AggregatedTasksItem
    lateinit var quickActionsCardData: BasicActivityItem
    lateinit var onboardingCardData: OnboardingItem
    lateinit var messageCardData: ActivityFeedMessageItem



    init {
        // Injecting at construction makes prefs, tracker and picassoUtils usable before any
        // lifecycle callback runs.
        GlobalApplication.component.inject(this)
    }

    /**
     * Picks the task layout from count. With count 5 and the pro tip unseen, the aggregated card
     * gets totalCount 6 and replaces the quick-action cards. With count 1 to 3, the individual
     * tasks are shown instead. With 0, the aggregated card is shown empty with total 0. A negative
     * count matches no branch and changes nothing.
     */
    private fun updateCards(count: Int, guids: List<String>? = null, tasks: ArrayList<AbstractLoanTask>? = null) {
        if (count >= 4) {
            aggregatedTasksCardData.isEmpty = false

            // The pro tip counts as one more card until it has been seen
            val totalCount = count.takeIf { prefs.hasFlag(FeatureFlag.HAS_SEEN_AF_PRO_TIP) }
                ?: (count + 1)

            aggregatedTasksCardData.totalCount = totalCount

            // A null guids list keeps whatever guids the card already holds, as in the onResume
            // call.
            guids?.let {
                aggregatedTasksCardData.guids = it
            }
            adapter.removeQuickActionCards()
            adapter.addCards(aggregatedTasksCardData)
        } else if (count > 0) {
            adapter.removeAggregatedTasks()
            // Only a non-null task list is added; a null task list leaves
            // the quick-action cards in place, while the aggregated card is removed regardless.
            tasks?.let {
                adapter.removeQuickActionCards()
                adapter.addCards(*it.toTypedArray())
            }

        } else if (count == 0) {
            aggregatedTasksCardData.isEmpty = true
            aggregatedTasksCardData.totalCount = count
            adapter.removeQuickActionCards()
            adapter.addCards(aggregatedTasksCardData)
        }
    }

    fun reloadAdapter(){
            adapter.removeOnboardingCards()
            // Forces a full rebind because the adapter is not told which rows changed.
            adapter.notifyDataSetChanged()
    }

    fun refreshFeed(guid:String){
        viewModel.loadLoanTasks()
        viewModel.loadHomeScreenData(guid)
        viewModel.refreshMessages()

        // Requires the host activity to be ActivityFeedActivity; any other host makes this cast
        // throw ClassCastException.
        val caller = activity as ActivityFeedActivity
        val afMainSwipeContainer = binding.afMainSwipeContainer
        caller.refreshFeed(afMainSwipeContainer)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to an empty guid when no profile has loaded yet.
        val guid = viewModel.profile.value?.contactID?.guid ?: ""
        viewModel.loadLoanTasks()

        viewModel.loadHomeScreenData(guid)
        viewModel.loadLinks()
        viewModel.refreshMessages()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActivityFeedMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Adds one to the stored home screen view count on every resume.
        prefs.setCounter(CounterPrefKey.HOME_SCREEN_VIEW_COUNT, prefs.getCounter(CounterPrefKey.HOME_SCREEN_VIEW_COUNT) +1 )

        viewModel.errorMessageData.value = ""
        viewModel.loadingFeedData.value = true
        viewModel.mutatingData.value = false

        // Reapplies only the aggregated case, passing no guids or tasks, so its total reflects the
        // current pro tip flag. Lower counts are left to the homeScreenData observer.
        viewModel.homeScreenData.value?.let {
            if(it.count >= 4)
                updateCards(it.count)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.selectedMode = 0

        // The guid is read once here, so later profile updates do not change the guid used by
        // pull-to-refresh.
        val guid = viewModel.profile.value?.contactID?.guid ?: ""
        binding.afMainSwipeContainer.setOnRefreshListener {
            binding.afMainSwipeContainer.isRefreshing = true
            refreshFeed(guid)
        }
        SwipeRefreshStyler.applyRefreshColors(binding.afMainSwipeContainer)

        val context = requireContext()
        adapter = ActivityFeedAdapter2(context)


        binding.cardList.layoutManager = LinearLayoutManager(context)

        // Swipe gestures on the cards are handled by ActivityFeedSwipeCallback working on this
        // adapter.
        val itemTouchHelper = ItemTouchHelper(ActivityFeedSwipeCallback(context, adapter))
        itemTouchHelper.attachToRecyclerView(binding.cardList)

        aggregatedTasksCardData = AggregatedTasksItem(null)
        quickActionsCardData = BasicActivityItem(
            prefs.getString(StringPreference.PRICING_VENDOR)
        )
        onboardingCardData = OnboardingItem()
        messageCardData = ActivityFeedMessageItem()

        // The onboarding card is shown only while the user has not dismissed it.
        if (prefs.hasFlag(FeatureFlag.DISMISSED_ONBOARDING_CARD)) {
            adapter.addCards(
                aggregatedTasksCardData,
                quickActionsCardData,
                messageCardData
            )
        } else {
            adapter.addCards(
                aggregatedTasksCardData,
                quickActionsCardData,
                onboardingCardData,
                messageCardData
            )
        }

        binding.cardList.adapter = adapter
        binding.cardList.ensureSpacingDecoration()

        // On each profile emission, this fills in the vendor name and share option and re-adds the
        // cards so the adapter picks up the changed objects.
        viewModel.profile.observe(viewLifecycleOwner) { profile ->
            onboardingCardData.vendorName = profile.vendorName
            quickActionsCardData.share = profile.quickActions.contains("share")
            if (prefs.hasFlag(FeatureFlag.DISMISSED_ONBOARDING_CARD)) {
                adapter.addCards(
                    quickActionsCardData
                )
            } else {
                adapter.addCards(
                    onboardingCardData,
                    quickActionsCardData
                )
            }

            val headerImage = View.inflate(
                requireContext(),
                R.layout.activity_feed_company_banner,
                null
            ) as ImageView
            // The banner image loads asynchronously into the header view that the decoration
            // draws.
            picassoUtils.createRequestCreator(profile.companyBannerUrl).into(headerImage)
            binding.cardList.addItemDecoration(
                ActivityFeedDecoration.builder
                    .setRecyclerView(binding.cardList)
                    .setHeader(headerImage)
                    .build()
            )

        }

        viewModel.links.observe(viewLifecycleOwner) { links ->
            val items = links.links.map { link ->
                TaskItem(
                    argumentType = ArgumentType.LINK_CLICK,
                    name = link.title,
                    taskArgument = TaskArgument("", link),
                    vendorName = "",
                    phone = "",
                    vendorId = "",
                )
            }

            quickActionsCardData.actions = items
            adapter.addCards(quickActionsCardData)
        }

        viewModel.homeScreenData.observe(viewLifecycleOwner) { data ->
            updateCards(data.count, data.guids, data.tasks)
            // Stops the spinner that the refresh listener turned on, once fresh home screen data
            // arrives.
            binding.afMainSwipeContainer.isRefreshing = false
        }

        viewModel.messageData.observe(viewLifecycleOwner) { data->
            messageCardData.title = data.title
            messageCardData.unreadCount = data.unreadCount
            messageCardData.preview = data.preview

            adapter.addCards(
                messageCardData
            )
        }
    }




}
