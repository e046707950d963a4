/*
 * Drives the screen for picking who a new chat goes to: a paged, searchable user list whose rows
 * turn into chips in the host activity's chip container. Text typed in the activity's search field
 * is pushed into viewModel.queryInput. The view model answers through chipsLive, which fills the
 * adapter, pagingLoading and searchLoading, which drive the spinner and the overlay, and
 * summaryResult, which replaces this screen with a ChatInputFragment. Selected users are held in
 * the activity-scoped viewModel.selectedChips, and the chip views are rebuilt from it. Chip views
 * are removed by index, so the container's chips and selectedChips must stay in the same order and
 * count.
 */
package com.ralmetia.chat.controllers

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.flexbox.FlexboxLayout
import com.ralmetia.chat.utils.LoadType
import com.ralmetia.chat.views.ChatChip
import com.ralmetia.chat.views.MessageEntryView
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.loans.client.R
import com.ralmetia.snui.dialog.SNUIDialog
import com.ralmetia.snui.widget.SNUIAvatar
import app.ext.addRipple
import app.ext.setShown
import app.ext.setVisible
import app.ext.showKeyboard
import com.ralmetia.loans.client.R.id as ViewIds
import app.di.ScreenVisitor
import javax.inject.Inject
import messaging.ChatUser
import app.chat.input.ChannelSummaryCache
import app.chat.input.ChatViewModel
import app.chat.input.styleAvatar
import app.session.PermissionChecker
import app.session.SessionStorage

/**
 * Most views this class touches (search input, chip container, toolbar, drawer, overlay) belong to
 * the host chatActivity rather than to this fragment's layout, so each lookup goes through
 * chatActivity? and is skipped when it is null.
 */
class ChatCreationFragment: AbstractChatFragment() {
    @Inject lateinit var channelSummaryCache: ChannelSummaryCache
    @Inject lateinit var permissionChecker: PermissionChecker
    @Inject lateinit var sessionStorage: SessionStorage

    /**
     * Scoped to the activity, so selected chips, query and results outlive this fragment's view
     * and are shared with other fragments of the same activity.
     */
    private val viewModel: ChatViewModel by activityViewModels()

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitChatCreationFragment(this)
    }

    /**
     * Extends the base fade so the user list fades together with the rest of the content.
     */
    override fun setContentAlpha(alpha: Float) {
        super.setContentAlpha(alpha)
        requireView().findViewById<RecyclerView>(ViewIds.chat_creation_list).alpha = alpha
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_creation_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fragment = this@ChatCreationFragment
        val userAdapter = UserAdapter()
        requireView().findViewById<RecyclerView>(ViewIds.chat_creation_list).adapter = userAdapter

        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(ViewIds.chat_creation_list).apply {
            this.layoutManager = layoutManager
            addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Load the next page once the list has been scrolled to its end
                    fragment.postToHandler {
                        val atTop = !recyclerView.canScrollVertically(-1)
                        val atEnd = !recyclerView.canScrollVertically(1)
                        // A list short enough to fit on screen cannot scroll either way, so atTop
                        // and atEnd are both true and no page is requested; paging fires only
                        // after real scrolling has reached the end.
                        if(!atTop && atEnd) viewModel.loadPage(LoadType.PAGING)
                    }
                }
            })
        }

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).apply {
            setOnRefreshListener {
                // Pull-to-refresh re-sends the current search text instead of calling loadPage.
                fragment.requestSearch()
            }
        }

        fragment.chatActivity?.let { chatAct ->
            chatAct.findViewById<LinearLayout>(ViewIds.chat_search_layout)?.setVisible()
        }

        fragment.chatActivity?.let { chatAct ->
            chatAct.findViewById<FlexboxLayout>(ViewIds.chip_container)?.let { chipContainer ->
                chipContainer.setVisible()

                // On a fresh start, ChatChip views left in the shared container are removed; other
                // children, such as the trailing one new chips are inserted before, are kept.
                if(savedInstanceState == null) {
                    chipContainer.children.filter { it is ChatChip }.toList().forEach {
                        chipContainer.removeView(it)
                    }
                }
            }
        }

        fragment.chatActivity?.let { chatAct ->
            chatAct.findViewById<EditText>(ViewIds.chat_search_input)?.let { et ->
                et.addTextChangedListener(object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        viewModel.queryInput.onNext(s.toString())
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })

                et.setOnKeyListener { _, keyCode, event ->
                    if(keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                        // Backspace on an empty field removes the most recent chip, so deleting
                        // moves from the text into the chips.
                        if(et.text.isEmpty()) {
                            fragment.clearSelectedUsers()
                        }
                    }
                    // Returning false lets the EditText still handle the key itself.
                    false
                }

                et.setOnEditorActionListener { _, actionId, event ->
                    if(userAdapter.users.isNotEmpty() && !et.text.isBlank()) {
                        // Send or Enter picks the last user in the filtered list, and only when
                        // there are results and the text is not blank.
                        if(actionId == EditorInfo.IME_ACTION_SEND || (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                            fragment.addUserChip(userAdapter.users.last())
                        }
                    }

                    // The action is consumed in every case, even when no chip is added.
                    true
                }

                et.setOnFocusChangeListener { _, hasFocus ->
                    if(!hasFocus) {
                        // Leaving the field fires reloadTrigger; what it reloads is decided by the
                        // view model.
                        viewModel.reloadTrigger.onNext(true)
                    }
                }
            }
        }

        viewModel.pagingLoading.observe(viewLifecycleOwner) { loading ->
            fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).isRefreshing = loading
        }

        // chipsLive delivers unfiltered users; setUsers drops the ones already selected.
        viewModel.chipsLive.observe(viewLifecycleOwner) { users ->
            userAdapter.setUsers(users)
        }

        // Rebuilds chip views from the stored selection; setupOnly keeps addUserChip from adding
        // these users to the view model a second time.
        viewModel.selectedChips.forEach { user ->
            addUserChip(user, true)
        }

        val msgEntry = requireView().findViewById<MessageEntryView>(ViewIds.message_entry_view)
        msgEntry.setMessageTextSubject(viewModel.messageText)
        msgEntry.setDisclaimerText(channelSummaryCache.userId)

        fragment.chatActivity?.let { chatAct ->
            chatAct.findViewById<View>(ViewIds.chat_toolbar)?.let { chatSearchContainer ->
                val backBtn = chatSearchContainer.findViewById<ImageButton>(ViewIds.goBackButton)
                // While this screen is shown, the toolbar's back button is visible and its menu
                // button layout is hidden.
                backBtn.visibility = View.VISIBLE
                val searchCancel = chatSearchContainer.findViewById<View>(ViewIds.menu_button_layout)
                searchCancel.visibility = View.GONE
            }
        }

        fragment.chatActivity?.let { chatAct ->
            val drawer = chatAct.findViewById<SNDrawerLayout>(ViewIds.drawer_layout)
            // The drawer stays locked closed so it cannot be swiped open over the picker.
            drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        viewModel.summaryResult.observe(viewLifecycleOwner) { openChatInput(fragment, it) }
        viewModel.searchLoading.observe(viewLifecycleOwner) { applyLayoutVisibility(fragment, it) }
        viewModel.relationshipWarning.observe(viewLifecycleOwner) { showRelationshipWarning(fragment, it) }

        fragment.chatActivity?.let { act ->
            act.findViewById<ImageView>(ViewIds.search_icon)?.let { searchBox ->
                searchBox.addRipple()

                // Tapping the search icon focuses the search input found in the icon's parent and
                // opens the keyboard.
                searchBox.setOnClickListener { clicked ->
                    clicked.focusSearch()
                }
            }
        }

        fragment.chatActivity?.resetChatHeader()

        if(savedInstanceState == null) {
            // The first page loads only on a fresh start; a recreated view uses the data the
            // activity-scoped view model already holds.
            viewModel.loadPage(LoadType.RELOADING)
        }
    }

    /**
     * With setupOnly false, a user not yet selected is stored in the view model, the search text
     * is cleared and a chip view is added, while a user already selected changes nothing. With
     * setupOnly true, only the chip view is added, whether or not the user is already stored.
     */
    fun addUserChip(user: ChatUser, setupOnly: Boolean = false) {
        val alreadyExists = viewModel.selectedChips.contains(user)
        if(!setupOnly && !alreadyExists) {
            viewModel.addChip(user)

            this.chatActivity?.let { chatAct ->
                chatAct.findViewById<EditText>(ViewIds.chat_search_input)?.let { et ->
                    if(et.text.toString() != "") {
                        // Clearing the text goes through afterTextChanged, so an empty query is
                        // also pushed to queryInput.
                        et.setText("")
                    }
                }
            }
        }

        if(setupOnly || !alreadyExists) {
            // The container is passed so the chip gets its layout params, but attach is false
            // because addView inserts it at a chosen index.
            val chip = layoutInflater.inflate(R.layout.chat_creation_chip, this@ChatCreationFragment.chatActivity?.findViewById<FlexboxLayout>(ViewIds.chip_container), false) as View
            chip.findViewById<ChatChip>(ViewIds.chat_chip).setText(user.displayName)
            // The last child of the container stays after the chips
            this.chatActivity?.findViewById<FlexboxLayout>(ViewIds.chip_container)?.apply {
                // For example, with two chips plus the trailing child, childCount is 3 and the new
                // chip goes in at index 2, just before that child.
                addView(chip, childCount - 1)
            }
        }
    }

    /**
     * Despite its name, this removes only the most recently added chip. It does nothing when no
     * chip is selected.
     */
    private fun clearSelectedUsers(): List<ChatUser> {
        val chips = viewModel.selectedChips
        if(chips.isNotEmpty()) {
            this.chatActivity?.findViewById<FlexboxLayout>(ViewIds.chip_container)?.apply {
                // The chips sit at indices 0 until chips.size and the kept last child follows
                // them, so chips.size - 1 is the index of the last chip.
                removeViewAt(chips.size - 1)
            }

            // Dropping the last entry keeps selectedChips matched to the chip views after one view
            // has been removed.
            viewModel.replaceSelectedChips(chips.dropLast(1))
        }

        return chips
    }

    /**
     * Runs only when the current chat fragment is not already a ChatInputFragment. It pops this
     * screen at once, then adds an input fragment with the channel id. summary.second is either
     * sent as the initial message or, when null, makes the input show chips.
     */
    private fun openChatInput(fragment: ChatCreationFragment, summary: Pair<String, String?>) {
        fragment.chatActivity?.let { chatActivity ->
            val currentFragment = chatActivity.currentChatFragment
            if(currentFragment !is ChatInputFragment) {
                chatActivity.supportFragmentManager.popBackStackImmediate()

                val inputFragment = ChatInputFragment()
                val inputArgs = Bundle().apply {
                    putString("channel_guid", summary.first)
                    if(summary.second == null) {
                        putBoolean("show_chips", true)
                    } else {
                        putString("initial_message", summary.second)
                    }
                }

                inputFragment.arguments = inputArgs

                chatActivity.addFragment(inputFragment)

                // The pending query is reset so the next visit to the picker starts with no search
                // text.
                fragment.viewModel.setPendingQuery("")
            }
        }
    }

    private fun applyLayoutVisibility(fragment: ChatCreationFragment, searching: Boolean) {
        fragment.chatActivity?.let {
            it.findViewById<FrameLayout>(ViewIds.loading_overlay)?.let { layout ->
                layout.setShown(searching)
            }
        }
    }

    private fun requestSearch() {
        // The spinner is turned on at once instead of waiting for pagingLoading. If the activity
        // or its field is missing, an empty query is sent.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).isRefreshing = true

        val messageQueryInput = viewModel.queryInput
        val chatFragmentMessageQuery = chatActivity?.findViewById<EditText>(ViewIds.chat_search_input)?.text?.toString() ?: ""

        messageQueryInput.onNext(chatFragmentMessageQuery)
    }

    private fun showRelationshipWarning(fragment: ChatCreationFragment, show: Boolean) {
        // A false value is ignored, so the dialog appears only when a warning is raised. Yes
        // starts the search; No has no listener and just closes the dialog.
        if(!show) return
        val context = fragment.requireContext()

        SNUIDialog.Builder(context).setTitle(R.string.relationship_warning_title)
            .setMessage(R.string.relationship_warning_message)
            .setNegativeButton(R.string.no, null)
            .setPositiveButton(R.string.yes) { _, _ -> fragment.viewModel.startSearch() }.show()
    }

    private fun View.focusSearch() {
        // Looks for the search input in the parent of the tapped view, not in this fragment's
        // view.
        val searchEt = (parent as View).findViewById<EditText>(ViewIds.chat_search_input)
        searchEt.run {
            this.requestFocus()
            showKeyboard()
        }
    }

    /**
     * Rows count as the same item when userId matches, and are rebound only when the users differ
     * under full equality.
     */
    inner class UserAdapter: ListAdapter<ChatUser, RecyclerView.ViewHolder>(object:
        DiffUtil.ItemCallback<ChatUser>() {
        override fun areContentsTheSame(oldItem: ChatUser, newItem: ChatUser): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: ChatUser, newItem: ChatUser): Boolean =
            oldItem.userId == newItem.userId

    }) {
        // Built when the adapter is created in onViewCreated, while the fragment is attached, so
        // requireContext succeeds.
        private val inflater = LayoutInflater.from(this@ChatCreationFragment.requireContext())

        // Holds the last filtered list at once, while currentList follows only after the diff
        // finishes; the Send or Enter handler reads this field.
        var users: List<ChatUser> = listOf()
            private set

        override fun getItemCount(): Int {
            return currentList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = getItem(position)
            val ccFragment = this@ChatCreationFragment
            with(holder.itemView) {
                this.findViewById<SNUIAvatar>(ViewIds.chat_creation_avatar).styleAvatar(
                    user.firstName,
                    user.lastName,
                    user.imageUrl
                )
                findViewById<TextView>(ViewIds.chat_creation_name).text = user.displayName
                // The subtitle shows email and phone joined by " - ".
                findViewById<TextView>(ViewIds.chat_creation_subtitle).text = user.email + " - " + user.phone

                setOnClickListener {
                    // The chip is added first, which also clears the search text, and focus then
                    // returns to the search input so typing can go on.
                    ccFragment.addUserChip(user)

                    this@ChatCreationFragment.chatActivity?.let { chatAct ->
                        chatAct.findViewById<EditText>(ViewIds.chat_search_input)?.let { et ->
                            et.requestFocus()
                        }
                    }
                }

                addRipple()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The holder keeps no view fields, so each bind looks its views up with findViewById.
            return object: RecyclerView.ViewHolder(inflater.inflate(R.layout.chat_creation_row, parent, false)) {}
        }

        fun setUsers(recipients: List<ChatUser>) {
            // Users that are already selected are not listed
            this.users = recipients.filter { user -> !viewModel.selectedChips.contains(user) }

            // The filtered list is submitted; the adapter counts and binds from currentList, which
            // changes only when the async diff dispatches its updates.
            submitList(users)
        }
    }
}
