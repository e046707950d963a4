package app.chat.inline

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.fadeOut as hideAnimated
import app.ext.runDelayedOnMain
import app.ext.setGone
import app.ext.addRipple
import app.ext.setVisible
import app.ext.fadeIn as showAnimated
import app.chat.input.ChannelSummaryCache
import app.chat.input.ChatUtils
import app.session.PermissionChecker
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.chat.controllers.InlineChatActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.loans.client.R.id as ViewIds
import javax.inject.Inject
import messaging.ChannelSummary

/**
 * Controller to show/hide Inline chat.
 */
class InlineChatController(val activity: SNAppCompatActivity, chatEnabled: Boolean) {
    @Inject
    internal lateinit var userPermissions: PermissionChecker

    @Inject
    internal lateinit var chatSettings: PrefsStore

    @Inject
    internal lateinit var channelSummaryCache: ChannelSummaryCache

    @Inject
    internal lateinit var chatUtils: ChatUtils

    /**
     * Gets value indicating whether chat is enabled.
     * @return Value indicating whether chat is enabled.
     */
    val isChatEnabled: Boolean

    // the chat button on the toolbar
    private var toolbarView: View? = null

    // the chat UI
    private var inlineView: View? = null
    private var inlineShown: Boolean = false
    private val inlineActivity: Boolean

    /**
     * Injects the dependencies.
     *
     * @param chatEnabled Value indicating whether chat is enabled.
     */
    init {
        GlobalApplication.instance.register(this)
        this.isChatEnabled = chatEnabled
        this.inlineActivity = activity is InlineChatActivity
    }

    /**
     * Updates the Inline chat overlay.
     *
     * @param bottomBar The bottom nav bar.
     */
    fun scheduleLayoutUpdate(
        bottomBar: View? = activity.findViewById<SNBottomNav>(ViewIds.bottom_nav)
    ) {
        // The work runs after a 100 ms delay. It is skipped if the activity is no longer at least
        // STARTED by then, so no views are touched or inflated after the activity stops.
        activity.runDelayedOnMain(100) onDelayed@ {
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return@onDelayed
            }
            setupInlineChat()

            // show the toolbar chat button if chat is enabled,
            // there are channels, and the bottom nav is hidden or has no height
            var isVisible = this.isChatEnabled &&
                    !this.channelSummaryCache.getSummaries().isEmpty() &&
                    (bottomBar?.visibility != View.VISIBLE || bottomBar?.height == 0)

            toolbarView?.apply {
                visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            if (isVisible) {
                // The spacer height and relayout are posted again so they run after the toolbar
                // visibility change above has been applied.
                activity.runDelayedOnMain {
                    activity.findViewById<Space>(ViewIds.status_bar_space)?.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            computeStatusBarHeight()
                        )
                    }

                    inlineView?.apply {
                        requestLayout()

                        // inlineShown keeps the automatic animate-in to a single time per
                        // controller, even though scheduleLayoutUpdate may run many times.
                        if (inlineActivity && !inlineShown) {
                            // animate in when it's the main activity
                            showAnimated()
                            inlineShown = true
                        }
                    }
                }
            } else {
                // When the button must not show and this controller belongs to an
                // InlineChatActivity, that activity has nothing to present, so it closes.
                finishActivityIfInline()
            }
        }
    }

    /**
     * Toggles visibility of the inline chat.
     */
    fun toggleInlineChat() {
        inlineView?.apply {
            if (visibility == View.VISIBLE) {
                hideAnimated()
            } else {
                showAnimated()
            }
        }
    }

    /**
     * If visible, hides the inline chat.
     *
     * @return TRUE if inline chat is visible and was hidden; otherwise FALSE.
     */
    fun hideIfVisible(): Boolean {
        if (inlineView?.visibility == View.VISIBLE) {
            // In an InlineChatActivity the activity finishes only after the hide animation has
            // ended. The method returns true straight away, before that animation completes.
            inlineView?.hideAnimated {
                finishActivityIfInline()
            }
            return true
        }
        return false
    }

    private fun finishActivityIfInline(): Unit {
        if (!inlineActivity) {
            return
        }
        activity.finish()
        // Passing 0, 0 removes the close transition, so the overlay's own hide animation is the
        // only visible exit.
        activity.overridePendingTransition(0, 0)
    }

    /**
     * Computes the height, in pixels, of the system status bar.
     *
     * @return The height of the status bar (in pixels)
     * or 0 if it can't be calculated.
     */
    private fun computeStatusBarHeight(): Int {
        var result = 0

        // On API levels below 24 isInMultiWindowMode does not exist; the SDK check short-circuits
        // before that call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInMultiWindowMode) {
            // ok to proceed
        } else {
            return result // no status bar offset in multi-window mode
        }

        // The status bar height is looked up from the platform's "status_bar_height" dimen. If the
        // lookup returns 0, the result stays 0.
        val resId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            result = activity.resources.getDimensionPixelSize(resId)
            return result
        }

        return result
    }

    /**
     * Creates and inflates the inline chat view.
     */
    private fun setupInlineChat() {
        // populate in background
        if (this.userPermissions.isLoggedIn()) {
            // Every scheduled update asks the cache to refresh while logged in. Success and
            // failure are both ignored; the adapter refreshes through the summaries-loaded
            // LiveData instead.
            this.channelSummaryCache.getRefreshCompletable(false)
                .subscribe({ this.onComplete() }, { this.onError(it) })
        }

        // create once
        if (this.toolbarView == null && activity.isChatEnabled()) {
            val inflater = activity.layoutInflater
            val view = inflater.inflate(R.layout.inline_chat, null)
            val bgColor = ContextCompat.getColor(view.context, R.color.inline_chat_background);
            view.setBackgroundColor(bgColor)
            // The view starts fully transparent and gone, presumably so showAnimated can fade it
            // in.
            view.alpha = 0f

            // hide by default
            view.setGone()
            // The overlay consumes clicks, so taps on it do not reach the views underneath.
            view.setOnClickListener onInlineClick@{ onInlineClick(it) }

            view.findViewById<ImageView>(ViewIds.inline_chat_close)
                .setOnClickListener { v -> onCloseButtonClick(view, v) }

            this.inlineView = view

            // full-window overlay
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )

            // The list is capped at TOP_CHAT_COUNT. It reads the cache's current list on every
            // access rather than holding a copy, so the adapter shows whatever that list holds
            // when it rebinds.
            val channels: List<ChannelSummary> = object : AbstractList<ChannelSummary>() {
                override val size: Int
                    get() = channelSummaryCache.getSummaries().size.coerceAtMost(TOP_CHAT_COUNT)

                override fun get(index: Int): ChannelSummary =
                    channelSummaryCache.getSummaries()[index]
            }
            val adapter = SummaryAdapter(activity, channels)

            this.inlineView?.findViewById<RecyclerView>(ViewIds.inline_chat_list)?.apply {
                layoutManager = LinearLayoutManager(context)
                setAdapter(adapter)

                val rvParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                rvParams.setMargins(
                    0,
                    resources.getDimensionPixelSize(R.dimen.chat_fab_margin_top),
                    resources.getDimensionPixelSize(R.dimen.chat_fab_margin_right),
                    0
                )
                layoutParams = rvParams
            }

            val chatToolbar = activity.findViewById<View>(R.id.toolbar_chat)
            this.toolbarView = chatToolbar
            val toolbar = this.toolbarView
            if (toolbar != null) {
                toolbar.setOnClickListener { v ->
                    onToolbarChatClick(v)
                }
            }

            // top most view
            (activity.window.decorView as FrameLayout).addView(this.inlineView, params)
            // The observer is tied to the activity's lifecycle, so it stops when the activity is
            // destroyed. Every load signal triggers a full rebind, whatever its Boolean value.
            this.channelSummaryCache.getSummariesLoaded()
                .observe(activity, Observer { b -> onSummariesChanged(adapter, b) })
        }
    }

    private fun onSummariesChanged(adapter: SummaryAdapter, b: Boolean?) {
        adapter.notifyDataSetChanged()
    }

    private fun onCloseButtonClick(view: View, v: View?) {
        view.hideAnimated {
            finishActivityIfInline()
        }
    }

    private fun onToolbarChatClick(v: View) {
        inlineView?.apply {
            if (visibility == View.VISIBLE) {
                hideAnimated()
            } else {
                showAnimated()
            }
        }
    }

    private fun onInlineClick(view: View): Unit {
        return
    }

    /**
     * When an exception occurs.
     *
     * @param error The exception.
     */
    private fun onError(error: Throwable) {
        // ignore
    }

    /**
     * When done.
     */
    private fun onComplete() {
        // ignore
    }

    inner class SummaryAdapter(
        private val context: Context, private val summaries: List<ChannelSummary>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Gets the number of data items exposed by the adapter.
         *
         * @return The number of items in this adapter.
         */
        override fun getItemCount(): Int {
            val count = this.summaries.size
            // include an extra row for selecting another conversation
            return count + if (count != channelSummaryCache.getSummaries().size) 1 else 0
        }

        /**
         * Called by RecyclerView to display the data at the specified position.
         * This method should update the contents of the [androidx.recyclerview.widget.RecyclerView.ViewHolder.itemView] to reflect the item at the given position.
         *
         * @param holder A RecyclerView.ViewHolder which should be updated to represent the contents of the item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A position equal to summaries.size is the extra "select another conversation" row;
            // it binds with a null summary, so the generic icon shows and the chat list opens
            // without a channel.
            val summary =
                if (position != this.summaries.size) this.summaries[position] else null
            val itemView = holder.itemView
            val channel = summary?.channel

            if (summary == null) {
                val avatarTag = itemView.findViewById<View>(ViewIds.chat_fab_include)
                avatarTag.findViewById<ImageView>(ViewIds.chat_fab_icon).setVisible()
                avatarTag.findViewById<SNUIAvatar>(ViewIds.chat_fab_avatar).setGone()
                avatarTag.findViewById<FrameLayout>(ViewIds.chat_fab_avatar_frame).setGone()
            } else {
                itemView.findViewById<ImageView>(ViewIds.chat_fab_icon).setGone()
                val avatarTag = itemView.findViewById<View>(ViewIds.chat_fab_include)
                chatUtils.bindAvatars(summary.users, avatarTag)
            }

            val channelName: Int = R.string.select_another_conversation
            if (channel != null) {
                itemView.findViewById<TextView>(ViewIds.channel_name).apply {
                    setText(channel.displayName)
                }
            } else {
                itemView.findViewById<TextView>(ViewIds.channel_name).apply {
                    setText(channelName)
                }
            }

            itemView.setOnClickListener { view ->
                onSummaryRowClick(itemView, summary, view)
            }

            itemView.addRipple()
        }

        private fun onSummaryRowClick(itemView: View, summary: ChannelSummary?, view: View) {
            val intent = Intent(itemView.context, ChatActivity::class.java)
            // The extra is added only when a channel guid exists; the "select another
            // conversation" row starts ChatActivity (the list) without one.
            summary?.channel?.guid?.also { guid ->
                intent.putExtra("channel_guid", guid)
            }
            this@InlineChatController.activity.startActivity(intent)
        }

        /**
         * Called when RecyclerView needs a new [androidx.recyclerview.widget.RecyclerView.ViewHolder] of the given type to represent
         * an item.
         *
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         *
         * @param parent The ViewGroup into which the new View will be added after it is bound to
         * an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(this.context)
            val view = inflater.inflate(R.layout.chat_list_row_inline, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }
    }

    companion object {
        // top N conversations shown in the inline chat
        private const val TOP_CHAT_COUNT = 3
    }
}
