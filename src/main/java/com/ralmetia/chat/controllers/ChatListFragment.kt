/*
 * Shows the user's chat channels as a scrolling list fed from the injected ChannelSummaryCache.
 * From the list the user can open a channel's input screen or the chat-creation screen. Loading
 * goes through loadChannels, which runs the cache's refresh Completable on the io scheduler and
 * hands the result back on the main thread to onSummariesLoaded or onLoadError. onStart starts the
 * first load, and swipe-to-refresh or reaching the bottom of the scroll view start later ones. A
 * LiveData from the cache also pushes summaries into ChatListAdapter whenever it emits. Chat
 * notifications stay off between onStart and onStop.
 */
package com.ralmetia.chat.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.loans.client.R
import app.chat.input.ChannelSummaryCache
import app.chat.input.ChatUtils
import app.session.PermissionChecker
import app.ext.addRipple
import app.ext.formatChatDate
import app.ext.resolveViewResourceString
import app.ext.setGone
import app.di.ScreenVisitor
import com.ralmetia.loans.client.R.id as ViewIds
import messaging.ChannelSummary
import ui.setTextResource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ChatListFragment : AbstractChatFragment() {

    @Inject
    lateinit var channelSummaryCache: ChannelSummaryCache

    @Inject lateinit var userPermissions: PermissionChecker
    @Inject lateinit var chatUtils: ChatUtils
    @Inject lateinit var chatServiceProvider: SNChatServiceProvider

    //==============================================================================================
    // Events
    //==============================================================================================

    private fun onScrollChanged(fragment: ChatListFragment, scrollView: NestedScrollView, scrollX: Int,
                                scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The bottom check runs inside postToHandler, not directly in the listener. Loading is
        // skipped while the view is at the top or can still scroll down. For example, a list too
        // short to scroll counts as at the top and at the bottom at once, so it never starts a
        // load from here.
        fragment.postToHandler {
            val scrolledToTop = !scrollView.canScrollVertically(-1)
            val scrolledToBottom = !scrollView.canScrollVertically(1)
            if (scrolledToTop || !scrolledToBottom) {
                // only load more once scrolled to the bottom
                return@postToHandler
            }

            fragment.loadChannels(true)
        }
    }

    private fun onAddChatClicked(fragment: ChatListFragment, view: View) {
        // Requires the host activity to be a ChatActivity, or the cast fails.
        val activity = fragment.activity as ChatActivity
        val creationFragment = ChatCreationFragment()
        activity.addFragment(creationFragment)
    }

    private fun onRefresh(fragment: ChatListFragment) {
        // Turns the spinner on here because loadChannels only does so when the cache's endCursor
        // is non-null. The !! means the fragment's view must exist.
        fragment.view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)!!.isRefreshing = true
        fragment.loadChannels(false)
    }

    private fun onSummariesChanged(adapter: ChatListAdapter, fragment: ChatListFragment, value: Boolean?) {
        // Ignores value and re-reads the whole list from the cache, so every emission, false or
        // null included, resends the current summaries.
        adapter.items = fragment.channelSummaryCache.getSummaries()
    }

    //==============================================================================================
    // Completables
    //==============================================================================================

    private fun onSummariesLoaded(fragment: ChatListFragment) {
        // Each ?. step is skipped when the view no longer exists. The spinner is cleared whichever
        // path turned it on.
        fragment.view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)?.isRefreshing = false

        // Reaches the adapter through the RecyclerView, and as? skips the update if it is not a
        // ChatListAdapter.
        val adapter = fragment.view?.findViewById<RecyclerView>(ViewIds.chat_list)?.adapter
        (adapter as? ChatListAdapter)?.items = fragment.channelSummaryCache.getSummaries()

        // With 0 summaries the empty-state layout becomes VISIBLE; with 1 or more it is GONE.
        fragment.view?.findViewById<LinearLayout>(ViewIds.empty_state_layout)?.apply {
            visibility = if (fragment.channelSummaryCache.getSummaries().isNotEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Stops the spinner before handing the error on, so a failed load does not leave it spinning.
     */
    private fun onLoadError(fragment: ChatListFragment, e: Throwable) {
        fragment.view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)?.isRefreshing = false
        fragment.errorHandler.handle(e)
    }

    //==============================================================================================
    // Methods
    //==============================================================================================

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitChatListFragment(this)
    }

    /**
     * Being an inner class lets binding use the fragment's chatUtils, getString and chatActivity.
     */
    inner class ChatListAdapter : ListAdapter<ChannelSummary, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<ChannelSummary>() {
            override fun areItemsTheSame(oldItem: ChannelSummary, newItem: ChannelSummary): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: ChannelSummary, newItem: ChannelSummary): Boolean {
                return oldItem.channel.guid == newItem.channel.guid
            }
        }
    ) {

        // Because of requireContext, the adapter can only be built while the fragment is attached,
        // as in onViewCreated.
        private val inflater = LayoutInflater.from(requireContext())
        var items: List<ChannelSummary> = emptyList()
            set(value) {
                field = value
                // getItemCount and onBindViewHolder read currentList, which submitList replaces
                // only when the async diff dispatches its updates.
                submitList(value)
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.chat_list_row, parent, false)) {}
        }

        override fun getItemCount(): Int {
            return currentList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            val item = getItem(i)
            val view = holder.itemView
            val fragment = this@ChatListFragment

            fragment.chatUtils.bindChatFab(
                users = item.users,
                container = view.findViewById(ViewIds.chat_fab_include)
            )

            val channel = item.channel
            view.findViewById<TextView>(ViewIds.chat_name).text = channel.displayName

            val date = channel.updatedAt.formatChatDate()
            view.findViewById<TextView>(ViewIds.chat_timestamp).text = date.resolveViewResourceString(view)

            val previewView = view.findViewById<TextView>(ViewIds.chat_last_message)
            // A failed message at or after the last update takes priority, so equal times (both
            // 1000) still show message_failed. Otherwise a blank preview shows the
            // start-a-conversation prompt in the faded colour, and any other text shows the
            // preview itself.
            if (channel.lastFailedMessage.time >= channel.updatedAt.time) {
                previewView.text = fragment.getString(R.string.message_failed)
                previewView.setTextColor(ContextCompat.getColor(previewView.context, R.color.sn_color_primary))
            } else if (channel.previewText.isBlank()) {
                previewView.text = fragment.getString(R.string.start_a_conversation, channel.displayName)
                previewView.setTextColor(ContextCompat.getColor(previewView.context, R.color.sn_color_primary_25))
            } else {
                previewView.text = channel.previewText
                previewView.setTextColor(ContextCompat.getColor(previewView.context, R.color.sn_color_primary))
            }

            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up
            // alike.
            view.findViewById<ImageView>(ViewIds.unread_dot).visibility = if (channel.isUnread) View.VISIBLE else View.INVISIBLE
            // The listener is reset on every bind, so a recycled row opens the channel it now
            // shows.
            view.setOnClickListener { onRowClicked(fragment, item, it) }
            view.addRipple()
        }

        private fun onRowClicked(fragment: ChatListFragment, item: ChannelSummary, it: View) {
            // Passes the channel's guid under the channel_guid key. Nothing opens if chatActivity
            // is null.
            fragment.chatActivity?.addFragment(
                ChatInputFragment().withArguments("channel_guid" to item.channel.guid)
            )
        }
    }

    //==============================================================================================
    // Fragment Overrides
    //==============================================================================================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_list_fragment, container, false)
    }

    fun loadChannels(refresh: Boolean) {
        val fragment = this

        // onStart calls this only while endCursor is null, so the first automatic load shows no
        // spinner.
        if (channelSummaryCache.endCursor != null) {
            view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)!!.isRefreshing = true
        }

        // observeOn puts both handlers on the main thread, which they need in order to touch
        // views.
        addToViewModel(
            channelSummaryCache.getRefreshCompletable(refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onSummariesLoaded(fragment) },
                    { e -> onLoadError(fragment, e) }
                )
        )
    }

    override fun onStart() {
        super.onStart()

        // Loads only while the cache's endCursor is null. Otherwise the list keeps what
        // onViewCreated took from the cache.
        if (channelSummaryCache.endCursor == null) {
            loadChannels(false)
        }

        // Turned back on in onStop, so these two calls must stay paired.
        chatUtils.setNotificationsEnabled(false)
    }

    override fun onStop() {
        super.onStop()
        chatUtils.setNotificationsEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = ChatListAdapter()

        val recyclerView = this.view?.findViewById<RecyclerView>(ViewIds.chat_list)!!
        recyclerView.adapter = adapter

        val layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = RecyclerView.VERTICAL
        }

        this.view?.findViewById<RecyclerView>(ViewIds.chat_list)!!.apply {
            this.adapter = adapter
            this.layoutManager = layoutManager
        }

        // Seeds the list with whatever the cache already holds, before any load finishes.
        adapter.items = channelSummaryCache.getSummaries()

        val fragment = this
        this.view?.findViewById<NestedScrollView>(ViewIds.chat_scroll_view)!!.apply {
            setOnScrollChangeListener {
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ->
                    onScrollChanged(fragment, v, scrollX, scrollY, oldScrollX, oldScrollY)
                }
        }

        // App users get no add-chat button and see their own empty-state string below. Other users
        // get the button wired to onAddChatClicked.
        if (userPermissions.isAppUser()) {
            this.view?.findViewById<View>(ViewIds.add_chat_button)?.setGone()
        } else {
            val addChatButton = this.view?.findViewById<ImageView>(ViewIds.add_chat_button)!!
            addChatButton.addRipple()
            addChatButton.setOnClickListener { onAddChatClicked(fragment, it) }
        }

        this.view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)!!.apply {
            setOnRefreshListener { onRefresh(fragment) }
        }

        this.view?.findViewById<TextView>(ViewIds.empty_state_text)!!.apply {
            val resource = if (userPermissions.isAppUser()) {
                R.string.no_conversations_borrower
            } else {
                R.string.no_conversations_lo
            }

            setTextResource(resource)
        }

        // Sets up the host for the list screen: back button hidden, menu shown, drawer unlocked.
        chatActivity?.findViewById<View>(ViewIds.toolbar)?.let { toolbar ->
            toolbar.findViewById<ImageButton>(ViewIds.goBackButton).visibility = View.GONE
            toolbar.findViewById<View>(ViewIds.menu_button_layout).visibility = View.VISIBLE
        }
        chatActivity?.findViewById<SNDrawerLayout>(ViewIds.drawer_layout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

        // Observed with viewLifecycleOwner, so the observer and the adapter it captures are
        // dropped when this view is destroyed.
        channelSummaryCache.getSummariesLoaded().observe(viewLifecycleOwner) { value -> onSummariesChanged(adapter, fragment, value) }
    }
}
