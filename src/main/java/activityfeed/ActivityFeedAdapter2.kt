/*
 * Holds the activity feed's cards for a RecyclerView and decides where each new card goes.
 * addCards places each card by type: it either overwrites the last card of the same type or
 * inserts after an anchor type. The anchors depend on a stored home-screen view count and an
 * onboarding-dismissed flag. Binding builds a card view per view type, wires click or toggle
 * handlers that animate the list, and posts a load-more signal near the end of the list.
 */
package activityfeed

import android.content.Context
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.ext.AppUtils
import app.settings.AbstractLoanTask
import app.settings.AggregatedLoanTask
import app.settings.AggregatedLoanTask2
import app.settings.AggregatedTasksItem
import app.settings.ActivityFeedMessageItem
import app.settings.BasicActivityItem
import app.settings.OnboardingItem
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.activityFeed.views.ActivityFeedMessageCard
import com.ralmetia.activityFeed.views.AggregatedTasksCard
import com.ralmetia.activityFeed.views.BasicActivityCard
import com.ralmetia.activityFeed.views.OnboardingCard
import com.ralmetia.activityFeed.views.QuickActionsCard
import com.ralmetia.core.data.PrefKey as CounterPrefKey
import com.ralmetia.core.data.FeatureFlag
import javax.inject.Inject

open class ActivityFeedAdapter2(
    open val context: Context
): RecyclerView.Adapter<ActivityFeedViewHolder>() {

    /**
     * Set when an onboarding card is added while the view count is 10 or less; binding then treats
     * that card as a header and shifts basic cards' positions down by one.
     */
    var headerShown = false

    @Inject
    lateinit var prefs : PrefsStore

    /**
     * Backing list in display order; onBindViewHolder and getItemViewType index straight into it
     * by adapter position.
     */
    var items: MutableList<AbstractLoanTask> = ArrayList()
    private lateinit var recyclerView : RecyclerView

    var selectedPosition = -1
    val loadMoreTrigger = MutableLiveData<Boolean>()

    init {
        // Without this seed the value would be null, and the == false check in
        // maybeTriggerLoadMore would never pass.
        loadMoreTrigger.value = false

        /**
         * "Injector" call to add this class to Dagger dependency graph
         */
        GlobalApplication.getCalcWebView().inject(this)
    }

    /**
     * For each card, builds a pair: the index of an existing same-type card to overwrite, and
     * otherwise an anchor index to insert after, where an anchor of -1 inserts at the front. For
     * example, with items [Onboarding, AggregatedLoanTask], a new ActivityFeedMessageItem finds no
     * message card (-1) and anchor 1, so it lands at index 2.
     */
    fun addCards(vararg cardData: AbstractLoanTask) {
        for (i in cardData.toList()) {
            // first: existing card of the same type to replace, second: card after which to insert
            val position = when(i) {
                is AggregatedTasksItem ->
                    if (prefs.getInt(CounterPrefKey.HOME_SCREEN_VIEW_COUNT) <= 10 && !prefs.isEnabled(FeatureFlag.DISMISSED_ONBOARDING_CARD)) {
                        // While the feed has been viewed at most 10 times and onboarding is not
                        // dismissed, aggregated tasks follow the onboarding card; otherwise they
                        // follow the quick-action cards.
                        this.items.indexOfLast { it is AggregatedTasksItem } to this.items.indexOfLast { it is OnboardingItem }
                    } else {
                        this.items.indexOfLast { it is AggregatedTasksItem } to this.items.indexOfLast { it is AggregatedLoanTask || it is AggregatedLoanTask2 }
                    }
                is BasicActivityItem ->
                    if (i.isExpanded || AppUtils.hasValue(i.title) || !i.actions.isEmpty()) {
                        // A basic item with no expansion, title or actions is skipped by continue
                        // and never reaches the list.
                        this.items.indexOfLast { it is BasicActivityItem } to this.items.indexOfLast { it is ActivityFeedMessageItem }
                    } else continue
                is OnboardingItem ->
                    if (prefs.getInt(CounterPrefKey.HOME_SCREEN_VIEW_COUNT) > 10) {
                        // After more than 10 views onboarding goes after the message cards;
                        // otherwise it acts as a header and sets headerShown.
                        this.items.indexOfLast { it is OnboardingItem } to this.items.indexOfLast { it is ActivityFeedMessageItem }
                    } else {
                        headerShown = true
                        this.items.indexOfLast { it is OnboardingItem } to this.items.indexOfLast { it is AggregatedLoanTask || it is AggregatedLoanTask2 }
                    }
                is ActivityFeedMessageItem -> this.items.indexOfLast { it is ActivityFeedMessageItem } to this.items.indexOfLast { it is AggregatedLoanTask || it is AggregatedLoanTask2 }
                else ->
                    if (prefs.getInt(CounterPrefKey.HOME_SCREEN_VIEW_COUNT) <= 10 && !prefs.isEnabled(FeatureFlag.DISMISSED_ONBOARDING_CARD)) {
                        -1 to this.items.indexOfLast { it is OnboardingItem }
                    } else -1 to -1
            }
            // Overwriting keeps the list length unchanged, so adding the same type twice never
            // duplicates that card.
            if (position.first >= 0) {
                this.items[position.first] = i
            } else {
                this.items.add(position.second + 1, i)
            }

        }
        // A single full refresh after the loop, because each insert shifts every later index.
        this.notifyDataSetChanged()
    }

    /**
     * removeAll returns true if at least one card was removed.
     */
    fun removeAggregatedTasks() = items.removeAll { it is AggregatedTasksItem }

    fun removeOnboardingCards() {
        items.removeAll { it is OnboardingItem }
    }

    fun removeQuickActionCards() = items.removeAll { it is AggregatedLoanTask || it is AggregatedLoanTask2 }

    override fun onBindViewHolder(holder: ActivityFeedViewHolder, position: Int) {
        // Checked before binding, so the signal fires as rows within five of the end are bound.
        maybeTriggerLoadMore(position, itemCount)
        holder.bind(items[position])
        if (isBasicCard(holder.card) && (holder.card as BasicActivityCard).skeleton == null) {
            // Skips the header card when one is shown, for example adapter position 3 becomes 2.
            val thisPosition = if (headerShown) position - 1 else position
            holder.card.setOnClickListener({
                (holder.card as BasicActivityCard).select(thisPosition, selectedPosition)
                // Animates the layout change made by select across the whole list, using the view
                // stored in onAttachedToRecyclerView.
                TransitionManager.beginDelayedTransition(recyclerView)
            })
        } else if (holder.card is QuickActionsCard) {
            (holder.card as QuickActionsCard).setToggleListener ({
                (holder.card as QuickActionsCard).toggleDropdown()
                TransitionManager.beginDelayedTransition(recyclerView)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityFeedViewHolder {
        // Unknown view types fall back to a basic card.
        val view = when(viewType) {
            0 -> BasicActivityCard(parent.context)
            1 -> AggregatedTasksCard(parent.context)
            2 -> QuickActionsCard(parent.context)
            3 -> OnboardingCard(parent.context)
            4 -> ActivityFeedMessageCard(parent.context)
            else -> BasicActivityCard(parent.context)
        }
        return ActivityFeedViewHolder(context, view)
    }

    protected fun isBasicCard(card: View): Boolean {
        // Any view that is not one of these four card types counts as basic, including the
        // fallback card.
        return !(card is AggregatedTasksCard || card is QuickActionsCard || card is OnboardingCard || card is ActivityFeedMessageCard)
    }

    override fun getItemCount() = items.size

    /**
     * The cast throws ClassCastException unless the adapter was built with an ActivityFeedActivity
     * context.
     */
    open fun onCardSelected(viewHolder: ActivityFeedViewHolder) {
        (context as ActivityFeedActivity)
            .swiped(viewHolder.position, viewHolder.getItem())
    }

    protected fun maybeTriggerLoadMore(position: Int, itemCount: Int) {
        // Example: with 20 items, binding position 15 gives 5, so it posts; while the value is
        // true, no further posts happen.
        if (itemCount - position <= 5 && loadMoreTrigger.value == false) {
            loadMoreTrigger.postValue(true)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val i = this.items.get(position)
        // Items of any other subtype get type 0.
        return when(i) {
            is AggregatedTasksItem -> 1
            is BasicActivityItem -> 2
            is OnboardingItem -> 3
            is ActivityFeedMessageItem -> 4
            else -> 0
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Stored for the delayed transitions started in the click and toggle handlers.
        this.recyclerView = recyclerView
    }
}
