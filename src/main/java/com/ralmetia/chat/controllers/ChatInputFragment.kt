/*
 * Shows one chat channel: avatar chips and a title in the activity header, a message list, and a
 * message entry view. onViewCreated only observes the view model's channel summary and asks it to
 * load, and onConversationsLoaded then builds the adapter, subscribes to the view model and DAO
 * streams, and sets up the activity's toolbar, drawer and header. The atBottom flag is shared: the
 * scroll listener writes it, and the adapter, the layout listener and requestScrollToBottom read
 * it to decide whether to follow new content. The inner ChatAdapter renders system, own, received
 * and typing-placeholder rows with attachments. Its typing dots animate in a chain that runs until
 * the per-bind AtomicBoolean is cleared.
 */
package com.ralmetia.chat.controllers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.input.ChannelSummaryCache
import app.chat.input.ChatInputViewModel
import app.chat.input.ChatUtils
import com.ralmetia.chat.models.Attachment
import com.ralmetia.chat.views.MessageEntryView
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.loans.client.R
import loans.cache.LoanCacheDao
import app.session.EnvironmentManager
import app.ext.currentItems
import app.ext.isNullOrEmpty
import app.ext.lastItem
import app.ext.orZero
import app.ext.resolveViewResourceString
import app.ext.setGone
import app.ext.setHtmlText
import app.ext.setShown as setOverlayVisible
import app.ext.setVisible
import app.ext.formatChatDate as toChatTimestamp
import app.loans2.RedirectImageLoader
import app.di.ScreenVisitor
import kotlinx.coroutines.launch
import messaging.ChannelSummary
import messaging.ChatMessage
import messaging.ChatUser
import okhttp3.internal.toImmutableList
import com.ralmetia.loans.client.R.id as ViewIds
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject

/**
 * Most of the screen is built in onConversationsLoaded, so views such as the message list have no
 * adapter until a channel summary arrives.
 */
class ChatInputFragment : AbstractChatFragment() {

    /**
     * These are lateinit, so reading any of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var envCache: EnvironmentManager

    @Inject
    lateinit var channelSummaryCache: ChannelSummaryCache

    @Inject
    lateinit var chatUtils: ChatUtils

    /**
     * observeLoans feeds this channel's messages to the view model, and deleteLoan removes a
     * failed message when its retry is chosen.
     */
    @Inject
    lateinit var chatDAO: LoanCacheDao

    /**
     * loadWithRedirect loads attachment thumbnails into each row's thumbnail view.
     */
    @Inject
    lateinit var picasso: RedirectImageLoader

    private val viewModel: ChatInputViewModel by viewModels()

    /**
     * True when the list cannot scroll further down. It starts true, so the first content counts
     * as at the bottom. The scroll listener writes it, and the adapter, onLayoutChanged and
     * requestScrollToBottom read it.
     */
    private var atBottom = true

    /**
     * Read once from the arguments. A missing value becomes an empty string, which onViewCreated's
     * isNotBlank check treats as nothing to load.
     */
    val channelGuid: String by lazy {
        requireArguments().getString(ARG_CHANNEL_GUID) ?: ""
    }

    /**
     * Runs on every channelSummary emission. It drops the current user, draws the avatar chips,
     * sets the title, creates a new adapter and layout manager, registers every data observer, and
     * adjusts the activity's toolbar, drawer and header.
     */
    private fun onConversationsLoaded(channelSummary: ChannelSummary) {
        val users = channelSummary.users
                .filterNot { it.isCurrentUser }
        // With 7 other users and NUM_CHIPS 5, only 4 real chips are drawn and the fifth slot is
        // the overflow chip. With exactly 5 users, all 5 are drawn.
        val numVisibleAvatars = if (users.size > NUM_CHIPS) NUM_CHIPS - 1 else users.size

        chatActivity?.let { activity ->
            // Add the avatar chips to the view
            activity.findViewById<FrameLayout>(ViewIds.avatar_chips)?.let { parentView ->
                users
                        .subList(0, numVisibleAvatars)
                        .forEachIndexed { i, user ->
                            addChip(parentView, i, user)
                        }
                if (users.size > NUM_CHIPS) {
                    // Counts the users without their own chip. For 7 users it is 7 - 4 = 3. The
                    // cap means 150 users still shows 99.
                    val extraUsersCount = (users.size - (NUM_CHIPS - 1)).coerceAtMost(99)
                    val extraUsersText: String
                    val extraUsersTextOverlay: String

                    // If extraUsersCount has 2 digits (i.e. 10-99), then stack them.
                    if (extraUsersCount >= 10) {
                        // For 23, the chip's initials become "2" and the overlay becomes "3".
                        extraUsersText = "${extraUsersCount / 10}" // tens digit
                        extraUsersTextOverlay = "${extraUsersCount % 10}" // ones digit
                    } else {
                        // Just show the number on top of the +
                        extraUsersText = extraUsersCount.toString()
                        extraUsersTextOverlay = ""
                    }

                    // Add the +99 group to the chips
                    val remainingParticipants = ChatUser(initials = extraUsersText, displayName = "+")
                    // Index NUM_CHIPS - 1 places the overflow chip in the last slot, after the
                    // four real chips.
                    addChip(parentView, NUM_CHIPS - 1, remainingParticipants, extraUsersTextOverlay)
                }
            }
        }

        chatActivity?.chatUserAdapter?.setUsers(users)

        // Any count other than one counts as a group. An empty list takes the count title, so
        // first() is never called on an empty list.
        val isGroupChat = users.size != 1

        chatActivity?.findViewById<TextView>(ViewIds.chat_header_title)?.text = if (isGroupChat) {
            getString(R.string.chat_header_title, users.size)
        } else {
            users.first().displayName
        }

        // Holds the initial message until the adapter's onDataChanged takes it with
        // getAndSet(null) and pushes it into the draft. Later history loads then find null and do
        // not push it again.
        val initialMessage = AtomicReference<String>()

        arguments?.getString(ARG_INITIAL_MESSAGE)?.let {
            initialMessage.set(it)
        }

        // The adapter starts with the view model's current messages, and the observers below
        // resubmit them as they change.
        val adapter = ChatAdapter(
                requireView().findViewById(ViewIds.message_list),
                viewModel.messages,
                isGroupChat,
                initialMessage
        )
        requireView().findViewById<RecyclerView>(ViewIds.message_list).adapter = adapter

        // setOrientation(1) is LinearLayoutManager's VERTICAL value, which the constructor default
        // already sets.
        requireView().findViewById<RecyclerView>(ViewIds.message_list).layoutManager = NonScrollingLinearLayoutManager(
                requireContext()
        ).apply {
            setOrientation(1)
        }

        viewModel.messageSentEvent.observe(viewLifecycleOwner, ::onSendComplete)
        // Any change resubmits the list and may scroll to the bottom through
        // requestScrollToBottom.
        viewModel.messagesChanged.observe(viewLifecycleOwner) { adapter.refreshData() }
        // The emitted Boolean becomes onDataChanged's canScroll, which forces a jump to the last
        // message.
        viewModel.historyLoaded.observe(viewLifecycleOwner, adapter::onDataChanged)
        // The emitted string is treated as a message guid. atBottom is read at emission time, not
        // when the observer was registered.
        viewModel.statusText.observe(viewLifecycleOwner) { adapter.onMessageSent(it, atBottom) }

        viewModel.isLoading.observe(viewLifecycleOwner, ::updateProgress)
        viewModel.editingEnabled.observe(viewLifecycleOwner, ::updateLoadingOverlay)

        // Each non-null imported file pair is sent as an attachment through onSelectedChannel, and
        // null emissions are ignored.
        chatActivity?.chatViewModel?.getImportedFile()?.observe(viewLifecycleOwner) { file -> file?.let(::onSelectedChannel) }

        // Every list the DAO emits for this channel is handed to viewModel.setRemoteMessages.
        chatDAO.observeLoans(channelGuid).observe(viewLifecycleOwner, ::onMessagesChanged)

        // Any layout change of the container is forwarded, and onLayoutChanged reacts only when
        // the bottom edge moved.
        requireView().findViewById<FrameLayout>(ViewIds.message_list_container)
                .addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    onLayoutChanged(adapter, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                }

        //region Initialize Compose View
        requireView().findViewById<MessageEntryView>(ViewIds.message_entry)
                ?.apply {
                    setVisible()
                }
                ?.also { view ->
                    view.setIndicatorsSubject(viewModel.channelSelectedSubject)
                    // The entry view shares the view model's subjects, so a draft pushed there
                    // (initial message, failed-message edit) appears in the entry field.
                    view.setMessageTextSubject(viewModel.draftSubject)
                    view.setDisclaimerText(channelSummaryCache.userId)
                }
        //endregion

        //region Show the back button and hide the menu button
        chatActivity?.run {
            findViewById<View>(ViewIds.toolbar)?.apply {
                // The toolbar swaps the menu button for a back button while this screen is shown.
                findViewById<ImageButton>(ViewIds.goBackButton).visibility = View.VISIBLE
                findViewById<View>(ViewIds.menu_button_layout).visibility = View.GONE
            }
        }
        //endregion

        //region Disable ChatList drawer
        chatActivity?.run {
            findViewById<SNDrawerLayout>(ViewIds.drawer_layout)?.apply {
                // The chat list drawer cannot be opened by swipe while this fragment is shown.
                setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
        //endregion

        //region Track whether the list is scrolled to the top or the bottom
        requireView().findViewById<RecyclerView>(ViewIds.message_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The checks run inside postToHandler instead of directly in the scroll callback.
                postToHandler {
                    // canScrollVertically(-1) is false at the top and canScrollVertically(1) is
                    // false at the bottom, so an empty or short list counts as both.
                    val isAtTop = !recyclerView.canScrollVertically(-1)
                    atBottom = !recyclerView.canScrollVertically(1)
                    if (isAtTop) {
                        // Reaching the top calls viewModel.scrollToEnd, and reaching the bottom
                        // marks the channel as read.
                        viewModel.scrollToEnd()
                    }
                    if (atBottom) {
                        viewModel.markChannelAsRead()
                    }
                }
            }
        })
        //endregion


        requireView().findViewById<TextView>(ViewIds.start_conversation_text)
                .text = getString(R.string.start_a_conversation, viewModel.channel?.displayName)

        postToHandler {
            // Focusing the activity's contact field pops the top back-stack entry and opens
            // ChatCreationFragment in its place.
            chatActivity?.findViewById<EditText>(ViewIds.contact_entry)?.apply {
                setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        chatActivity?.run {
                            supportFragmentManager.popBackStack()
                            addFragment(ChatCreationFragment())
                        }
                    }
                }
            }
        }

        // If arguments exist but lack ARG_SHOW_CHIPS, getBoolean gives false, so the header is
        // shown. Only a null Bundle reaches the ?: false branch and hides it. A true value hides
        // the header and shows the contact entry.
        setHeaderVisible(arguments?.getBoolean(ARG_SHOW_CHIPS)?.not() ?: false)
    }

    /**
     * Chips are appended in index order, so in the FrameLayout a later chip is drawn above earlier
     * ones.
     */
    private fun addChip(
        parentView: FrameLayout,
        i: Int,
        user: ChatUser,
        extraUsersTextOverlay: String = ""
    ) {
        // It is inflated without attaching, so the layout params below are set before addView.
        val fab =
                layoutInflater.inflate(
                        R.layout.chat_fab,
                        parentView,
                        false
                )

        val fabLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Each chip is shifted by its index. If the dimension resolves to 12 px, chip 3 gets a 36
        // px start margin.
        fabLayoutParams.marginStart = fab.resources.getDimensionPixelSize(R.dimen.chat_fab_row_offset) * i

        fab.layoutParams = fabLayoutParams

        // Normal chips pass an empty overlay, and only the overflow chip passes the ones digit.
        chatUtils.bindUsers(
                listOf(user),
                fab,
                shouldSyncContacts = true,
                extraUsersTextOverlay = extraUsersTextOverlay
        )

        parentView.addView(fab)
    }

    /** region Lifecycle */

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitChatInputFragment(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.chat_input_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An observer added to LiveData also receives its current value if one is set, so a
        // recreated view rebuilds from a summary the view model already holds.
        viewModel.channelSummary.observe(viewLifecycleOwner) {
            onConversationsLoaded(it)
        }
        // Pop up soft keyboard when the screen appears
        requireView().findViewById<MessageEntryView>(ViewIds.message_entry).requestFocus()

        // savedInstanceState is null only on first creation, so after recreation the summary is
        // not requested again. A blank guid never triggers a load.
        if (savedInstanceState == null && channelGuid.isNotBlank()) {
            viewModel.loadChannelSummary(channelGuid)
        }
    }

    override fun onStart() {
        super.onStart()
        // The channel is marked active only between onStart and onStop, and onStop clears it with
        // null.
        chatUtils.setActiveChannel(channelGuid)
    }

    override fun onStop() {
        super.onStop()
        chatUtils.setActiveChannel(null)
    }
    /** endregion */

    inner class ChatAdapter(
            view: RecyclerView,
            initialList: List<ChatMessage>,
            private val isGroupChat: Boolean,
            private val queuedMessage: AtomicReference<String>
    ) : ListAdapter<ChatMessage, RecyclerView.ViewHolder>(object :
            DiffUtil.ItemCallback<ChatMessage>() {
        /**
         * Contents match only when the whole message is equal.
         */
        override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean = oldItem == newItem
        /**
         * Identity also includes both delivery flags, so a status change makes DiffUtil treat the
         * row as removed and reinserted, not changed in place.
         */
        override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean =
                oldItem.channelGuid == newItem.channelGuid &&
                        oldItem.isDelivered == newItem.isDelivered &&
                        oldItem.isFailed == newItem.isFailed
    }) {
        private val recyclerView: RecyclerView = view
        // The adapter's own copy of the list. getItemCount and onBindViewHolder read this, not
        // ListAdapter's currentList.
        private var items = initialList
        private val inflater: LayoutInflater = LayoutInflater.from(view.context)
        // The last value ObjectAnimator delivered, kept so that absolute animated values can be
        // turned into scroll deltas.
        private var scrollOffset = 0

        fun getItems() = items

        // Scrolls only when the list was at the bottom and the emitted guid is TYPING_GUID.
        fun onMessageSent(oldGuid: String, isAtBottom: Boolean) {
            submitItems(viewModel.messages)
            if (isAtBottom && oldGuid == TYPING_GUID) {
                scrollToEnd()
            }
        }

        // Animates from 0 to the height of the last laid-out child. ObjectAnimator finds
        // setScrollAnimation by the "ScrollAnimation" property name. With no child, orZero gives 0
        // and nothing scrolls.
        fun scrollToEnd() = postToHandler(100) {
            // Resetting the offset makes the first animated value produce a zero delta.
            scrollOffset = 0

            recyclerView.layoutManager?.let { layoutManager ->
                ObjectAnimator.ofInt(
                        this@ChatAdapter,
                        "ScrollAnimation",
                        0,
                        layoutManager
                                .getChildAt(layoutManager.getChildCount() - 1)?.height
                                .orZero()
                ).apply {
                    // The duration comes from the platform's medium animation time.
                    duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
                }.start()
            }
        }

        fun submitItems(value: List<ChatMessage>) {
            // items gets a new list of copied messages, so a later change to the view model's list
            // object does not alter it.
            items = copyMessages(value)
            submitList(items)

            // The empty-state view is shown exactly when the submitted list is empty.
            requireView().findViewById<View>(ViewIds.empty_state)
                    .visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }

        fun onDataChanged(canScroll: Boolean) {
            submitItems(viewModel.messages)
            val lastMessageIndex = items.size - 1
            // This is measured right after submitList, and ListAdapter diffs asynchronously, so it
            // reflects whether the list was at the bottom before the new rows land.
            val shouldScroll = !recyclerView.canScrollVertically(1)

            if (canScroll || shouldScroll) {
                recyclerView.scrollToPosition(lastMessageIndex)
            }

            // getAndSet(null) means only the first call pushes the initial message into the draft.
            queuedMessage.getAndSet(null)?.let { message ->
                viewModel.draftSubject.onNext(message)
            }
        }

        /**
         * Resubmits the view model's messages and scrolls to the latest one when needed.
         */
        fun refreshData() {
            submitItems(viewModel.messages)
            requestScrollToBottom()
        }

        override fun getItemCount(): Int = items.size

        @Keep // Do not remove! This is used by ObjectAnimator
        fun setScrollAnimation(value: Int) {
            val delta = value - scrollOffset
            scrollOffset = value

            recyclerView.scrollBy(0, delta)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The holder is a bare wrapper, so each bind looks up its child views with
            // findViewById.
            return object : RecyclerView.ViewHolder(
                    inflater.inflate(
                            R.layout.chat_message,
                            parent,
                            false
                    )
            ) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // The first row is compared against ChatMessage.empty(), which stands in for the
            // missing previous message.
            val previous = if (position == 0) ChatMessage.empty() else items[position - 1]

            holder.itemView.let { view ->
                // Show the date when more than an hour passed since the previous message
                val shouldShowDate = item.date.time > previous.date.time + 3_600_000

                if (shouldShowDate) {
                    view.findViewById<TextView>(ViewIds.chat_date).apply {
                        setVisible()
                        text = item.date.toChatTimestamp().resolveViewResourceString(view)
                    }
                } else {
                    view.findViewById<TextView>(ViewIds.chat_date).apply {
                        setGone()
                        text = null
                    }
                }

                // In group chats, the sender name is shown when a date row starts the block or
                // when the sender differs from the previous row.
                val showName = isGroupChat &&
                        (view.findViewById<TextView>(ViewIds.chat_date).visibility == View.VISIBLE ||
                                item.senderName != previous.senderName)

                // Each bind gets a new flag. The hide calls clear it, which stops the dot loop
                // started with that flag. The previous bind's flag is cleared here first.
                (view.getTag(ViewIds.typing_indicator) as? AtomicBoolean)?.set(false)
                val cycleAnimation = AtomicBoolean()
                view.setTag(ViewIds.typing_indicator, cycleAnimation)

                // Branch order decides the row type: system first, then the typing placeholder,
                // then own messages, and all other messages last.
                when {
                    item.isSystem -> {
                        view.hideSentMessage()
                        view.hideMessageText()
                        view.bindSystemMessage(item)
                        view.hideTypingIndicator(cycleAnimation)
                    }
                    item.channelGuid == TYPING_GUID -> {
                        view.hideSentMessage()
                        view.hideMessageText()
                        view.hideSystemMessage()
                        view.showTypingIndicator(cycleAnimation)
                    }
                    item.isOwn -> {
                        // For own messages, the sent bubble is bound and the received views are
                        // hidden.
                        view.bindMessageText(item)
                        view.hideMessageText()
                        view.hideSystemMessage()
                        view.hideTypingIndicator(cycleAnimation)
                    }
                    else -> {
                        view.hideSentMessage()
                        view.bindReceivedName(item, showName)
                        view.hideSystemMessage()
                        view.hideTypingIndicator(cycleAnimation)
                    }
                }

                // Handle click listeners
                view.findViewById<ImageView>(ViewIds.error_icon).apply {
                    // retryListener returns null for non-failed messages, which also removes a
                    // listener left on a recycled row.
                    visibility = if (item.isFailed) View.VISIBLE else View.GONE
                    setOnClickListener(retryListener(message = item))
                }

                // Delivery status
                view.findViewById<TextView>(ViewIds.message_status).apply {
                    // Delivered takes precedence when both flags are set.
                    if (item.isDelivered) {
                        setVisible()
                        setText(R.string.chat_status_delivered)
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.sn_color_primary_50))
                    } else if (item.isFailed) {
                        setVisible()
                        setText(R.string.chat_status_not_delivered)
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.sn_color_warning))
                    } else {
                        setGone()
                        text = ""
                    }

                    setOnClickListener(retryListener(message = item))
                }

                // Controls the spacer between message groups
                view.findViewById<Space>(ViewIds.start_of_message_group).visibility = if (
                        item.senderName == previous.senderName ||
                        previous === ChatMessage.empty() ||
                        shouldShowDate ||
                        showName
                ) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // Add attachments
                view.findViewById<LinearLayout>(ViewIds.attachments).run {
                    // Recycled rows still hold the previous message's attachments, so they are
                    // cleared before new ones are added.
                    removeAllViews()
                    for (attachment: Attachment in item.attachments) {
                        val attachmentView = layoutInflater.inflate(R.layout.chat_attachment, this, false)

                        (attachmentView.layoutParams as LinearLayout.LayoutParams).apply {
                            // Own attachments are aligned to the end and received ones to the
                            // start.
                            gravity = if (item.isOwn) Gravity.END else Gravity.START
                        }.also {
                            attachmentView.layoutParams = it
                        }

                        attachmentView.findViewById<ImageView>(ViewIds.thumbnail).setOnClickListener {
                            (attachmentView.context as ChatActivity).run {
                                addFragment(
                                        ImageViewerFragment.newWithRedirect(
                                                this,
                                                envCache.currentUrl + attachment.fileUrl
                                        ),
                                        animate = false
                                )
                            }
                        }

                        picasso
                                .loadWithRedirect(
                                        this@ChatInputFragment,
                                        envCache.currentUrl + attachment.imageThumbnailUrl,
                                        attachmentView.findViewById<ImageView>(ViewIds.thumbnail)
                                ) {
                                    // Runs in the trailing callback of loadWithRedirect, which
                                    // shows the label and, if the list was at the bottom, jumps to
                                    // the last item again.
                                    attachmentView.findViewById<TextView>(ViewIds.attachment_label).setVisible()

                                    if (atBottom) {
                                        postToHandler {
                                            this@ChatInputFragment.view?.findViewById<RecyclerView>(ViewIds.message_list)
                                                    ?.scrollToPosition(getItems().size - 1)
                                        }
                                    }
                                }

                        addView(attachmentView)
                    }
                }
            }
        }

        // Hides and clears both received-message views so a recycled row shows none of its old
        // text.
        private fun View.hideMessageText() {
            findViewById<TextView>(ViewIds.received_message).setGone()
            findViewById<TextView>(ViewIds.received_message_name).setGone()
            findViewById<TextView>(ViewIds.received_message_name).text = null
            findViewById<TextView>(ViewIds.received_message).text = null
        }

        // Also removes the click listener so a recycled row does not keep a retry handler.
        private fun View.hideSentMessage(): TextView {
            return findViewById<TextView>(ViewIds.sent_message).apply {
                setGone()
                text = null
                setOnClickListener(null)
            }
        }

        private fun View.hideSystemMessage() {
            findViewById<LinearLayout>(ViewIds.system_message_layout).setGone()
            findViewById<TextView>(ViewIds.system_message).text = null
        }

        private fun View.bindSystemMessage(item: ChatMessage) {
            // An empty text hides the whole system block, and otherwise the text is rendered as
            // HTML.
            if (item.text.isEmpty()) {
                hideSystemMessage()
            } else {
                findViewById<LinearLayout>(ViewIds.system_message_layout).setVisible()
                findViewById<TextView>(ViewIds.system_message).setHtmlText(item.text)
            }
        }

        private fun View.bindMessageText(item: ChatMessage) {
            if (item.text.isEmpty()) {
                hideSentMessage()
                return
            }

            findViewById<TextView>(ViewIds.sent_message).apply {
                setVisible()
                text = item.text
                // Failed messages are not selectable, and their bubble gets the retry click
                // listener below.
                setTextIsSelectable(item.isFailed.not())

                setOnClickListener(retryListener(message = item))
            }
        }

        private fun View.bindReceivedName(item: ChatMessage, showName: Boolean) {
            findViewById<TextView>(ViewIds.received_message_name).apply {
                // The name text is always set, and only its visibility depends on showName.
                visibility = if (showName) View.VISIBLE else View.GONE
                text = item.senderName
            }

            if (item.text.isEmpty()) {
                findViewById<TextView>(ViewIds.received_message).setGone()
                findViewById<TextView>(ViewIds.received_message).text = null
            } else {
                findViewById<TextView>(ViewIds.received_message).setVisible()
                findViewById<TextView>(ViewIds.received_message).text = item.text
            }
        }

        // Resets all dots to full alpha, raises this bind's flag, then starts the chained fade.
        private fun View.showTypingIndicator(cycleAnimation: AtomicBoolean) {
            findViewById<LinearLayout>(ViewIds.typing_indicator).setVisible()

            val items = listOf<TextView>(
                    findViewById(ViewIds.typing_dot_1),
                    findViewById(ViewIds.typing_dot_2),
                    findViewById(ViewIds.typing_dot_3)
            )

            items.forEach {
                it.alpha = 1F
            }

            cycleAnimation.set(true)

            // Start the animation
            createAnimationTargets()
                    .cycleAnimation(cycleAnimation)
        }

        /**
         * Moves the first target to the end of the list and animates its view to the target alpha.
         * When the animation ends the next target follows, so the dots keep fading in turn
         * until cycleAnimation is cleared.
         */
        private fun MutableList<Pair<TextView, Float>>.cycleAnimation(cycleAnimation: AtomicBoolean) {
            // The chain checks the flag before each step, so a cleared flag lets the running fade
            // finish and stops there.
            if (cycleAnimation.get() == false) return
            val first = first()

            // Rotates the list. Starting from d1→0, d2→0, d3→0, d1→1, d2→1, d3→1, the dots fade
            // out one by one and then back in, repeating every six steps (about 900 ms).
            remove(first)
            add(first)

            first.first.fadeAlpha(first.second, this, cycleAnimation)
        }

        private fun View.fadeAlpha(endValue: Float, messages: MutableList<Pair<TextView, Float>>, cycleAnimation: AtomicBoolean) {
            // Each step lasts 150 ms, and its end listener starts the next step on the same list
            // and flag.
            animate()
                    .alpha(endValue)
                    .setDuration(150L)
                    .setListener(
                            object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    messages.cycleAnimation(cycleAnimation)
                                }
                            }
                    )
        }

        /**
         * Fades each typing dot out in turn, then back in.
         */
        private fun View.createAnimationTargets(): MutableList<Pair<TextView, Float>> {
            // Each dot appears twice, once to fade out and once to fade back in, and a new list is
            // built for each bind.
            return mutableListOf(
                    findViewById<TextView>(ViewIds.typing_dot_1) to 0F,
                    findViewById<TextView>(ViewIds.typing_dot_2) to 0F,
                    findViewById<TextView>(ViewIds.typing_dot_3) to 0F,
                    findViewById<TextView>(ViewIds.typing_dot_1) to 1F,
                    findViewById<TextView>(ViewIds.typing_dot_2) to 1F,
                    findViewById<TextView>(ViewIds.typing_dot_3) to 1F
            )
        }

        private fun View.hideTypingIndicator(cycleAnimation: AtomicBoolean) {
            // Clearing the flag ends the dot chain started with it before the indicator is hidden.
            cycleAnimation.set(false)
            findViewById<LinearLayout>(ViewIds.typing_indicator).setGone()
        }
    }

    private fun copyMessages(messages: List<ChatMessage>) =
            messages.map {
                // Each message is copied, and toImmutableList wraps the result as a read-only
                // list.
                it.copy()
            }.toImmutableList()

    /**
     * Returns null for messages that have not failed. For failed ones, a tap opens the
     * not-delivered sheet.
     */
    private fun retryListener(message: ChatMessage): View.OnClickListener? {
        if (message.isFailed.not()) return null
        return View.OnClickListener {
            ChatNotDeliveredBottomSheet.show(
                    parentFragmentManager
            ) { editMessage ->
                lifecycleScope.launch {
                    chatDAO.deleteLoan(message.channelGuid)
                    viewModel.removeMessage(message)
                    if (editMessage) viewModel.draftSubject.onNext(message.text)
                }
            }
        }
    }

    /**
     * At the bottom, this animates to the end. Otherwise it follows new content only if the user
     * is looking at the last few rows.
     */
    private fun requestScrollToBottom() {
        val layoutManager = requireView().findViewById<RecyclerView>(ViewIds.message_list)
                .layoutManager as? NonScrollingLinearLayoutManager
        val adapter = requireView().findViewById<RecyclerView>(ViewIds.message_list)
                .adapter as? ChatAdapter

        if (layoutManager == null || adapter.isNullOrEmpty()) return

        // The require lets the compiler treat adapter as non-null in the lines below.
        require(adapter != null)

        if (atBottom) {
            adapter.scrollToEnd()
        } else {
            // With 20 items the scroll happens if the last visible position is at least 18, or at
            // least 17 when the last row is the typing placeholder.
            val dynamicOffset = if (adapter.currentItems().lastItem().channelGuid == TYPING_GUID)
                3
            else
                2

            if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - dynamicOffset) {
                postToHandler {
                    requireView().findViewById<RecyclerView>(ViewIds.message_list)
                            .smoothScrollToPosition(viewModel.messages.size - 1)
                }
            }
        }
    }

    /**
     * The header and the contact entry are shown in turn, never both, and the entry view's layout
     * is reset on every call.
     */
    private fun setHeaderVisible(setVisible: Boolean) {
        chatActivity
                ?.run {
                    findViewById<MessageEntryView>(ViewIds.message_entry).resetLayout()
                    findViewById<LinearLayout>(ViewIds.chatHeader)
                            .apply { visibility = if (setVisible) View.VISIBLE else View.GONE }

                    findViewById<LinearLayout>(ViewIds.contact_entry_layout)
                            .apply { visibility = if (setVisible) View.GONE else View.VISIBLE }
                }
    }

    /**
     * Scrolls to the bottom, shows the header (hiding the contact entry), resets the activity's
     * import state and clears the entry field.
     */
    private fun onSendComplete(successful: Boolean) {
        requestScrollToBottom()
        setHeaderVisible(true)
        chatActivity?.run {
            // Reset the chat activity import state
            chatViewModel.resetImport()
            (findViewById<MessageEntryView>(ViewIds.message_entry).findViewById<EditText>(ViewIds.message_text)).clearComposingText()
            findViewById<MessageEntryView>(ViewIds.message_entry).clearMessageText()
        }
    }

    private fun onMessagesChanged(list: List<ChatMessage>) {
        viewModel.setRemoteMessages(list)
    }

    private fun onSelectedChannel(file: Pair<String, String>) {
        viewModel.sendAttachment(file)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLayoutChanged(
        adapter: ChatAdapter,
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Only a change in the bottom edge triggers a jump. atBottom is captured now because
        // scroll callbacks may change it before the posted block runs.
        if (bottom != oldBottom) {
            val isAtBottom = atBottom
            postToHandler {
                if (isAtBottom) {
                    this@ChatInputFragment.view?.findViewById<RecyclerView>(ViewIds.message_list)
                            ?.scrollToPosition(adapter.getItems().size - 1)
                }
            }
        }
    }

    private fun updateProgress(show: Boolean) {
        requireView().findViewById<View>(ViewIds.chat_progress)
                .visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun updateLoadingOverlay(show: Boolean) {
        // Editing-enabled emissions drive the activity's loading overlay through
        // setOverlayVisible.
        chatActivity
                ?.findViewById<FrameLayout>(ViewIds.loading_overlay)
                ?.setOverlayVisible(show)
    }

    /**
     * Only predictive item animations are turned off, and scrolling works as in the stock
     * LinearLayoutManager.
     */
    private class NonScrollingLinearLayoutManager(
        context: Context,
        orientation: Int = RecyclerView.VERTICAL,
        reverseLayout: Boolean = false
    ) : LinearLayoutManager(context, orientation, reverseLayout) {
        override fun supportsPredictiveItemAnimations(): Boolean = false
    }

    companion object {
        /**
         * These argument keys are public so other code can fill this fragment's arguments, while
         * ARG_SHOW_CHIPS stays private.
         */
        const val ARG_CHANNEL_GUID = "channel_guid"
        const val ARG_INITIAL_MESSAGE = "initial_message"
        private const val ARG_SHOW_CHIPS = "show_chips"

        // Guid of the placeholder message that shows the typing indicator
        private const val TYPING_GUID = "01234567-89ab-cdef-0123-456789abcdef"

        /**
         * The maximum number of header chips, including the overflow chip.
         */
        private const val NUM_CHIPS = 5
    }
}
