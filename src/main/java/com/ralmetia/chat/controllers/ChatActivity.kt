/*
 * Hosts the chat screens and shows either a chat list or a chat input fragment, depending on
 * whether the launching intent carries "channel_guid". Back presses, image picking and the
 * header's user list are all routed around whichever AbstractChatFragment sits in the container.
 * onCreate sets up the screen only when the channel cache has loaded and a chat session is active,
 * or when the intent carries "init"; otherwise it redirects and finishes. Once set up, it wires
 * the back listener, the bottom tabs, the profile, a layout-change listener that shows or hides
 * the bottom bar as the root's bottom edge moves, and the user list adapter. A picked image goes
 * to both the view model and the current fragment.
 */
package com.ralmetia.chat.controllers

import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.input.ChannelSummaryCache
import app.chat.input.ChatActivityViewModel
import app.chat.input.ChatViewModel
import app.chat.input.styleAvatar
import app.contact.ContactKey
import app.contact.ContactType
import app.contact.Profile
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import app.ext.applyProfile
import app.ext.collapse
import app.ext.expand
import app.ext.runDelayedOnMain
import app.ext.setGone
import app.ext.setVisible
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.core.controllers.SNFragmentContainerActivity
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIAvatar
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull
import messaging.ChatUser
import com.ralmetia.loans.client.R.id as ViewIds

class ChatActivity : SNFragmentContainerActivity() {

	@Inject
	lateinit var channelSummaryCache: ChannelSummaryCache

	@Inject
	lateinit var snChatServiceProvider: SNChatServiceProvider

	@Inject
	lateinit var profileProvider: SessionProfileRepository

	/**
	 * Holds the imported-file state that importFile fills and resetImport clears.
	 */
	val chatViewModel: ChatActivityViewModel by viewModels()

	override val layoutRes = R.layout.chat_activity
	override val animationType = defaultAnimation()

	override fun injectComponent(appComponent: ScreenVisitor) {
		appComponent.visitChatActivity(this)
	}

	/**
	 * Without "channel_guid" the list fragment is used; with it, the header is made visible and
	 * both extras become arguments, where "initial_message" is null when absent.
	 */
	override fun createFragment(): SNFragment {
		if (!intent.hasExtra("channel_guid")) {
			return ChatListFragment()
		} else {
			findViewById<LinearLayout>(ViewIds.chatHeader).setVisible()
			return ChatInputFragment().withArguments(
				"channel_guid" to intent.getStringExtra("channel_guid"),
				"initial_message" to intent.getStringExtra("initial_message"),
			)
		}
	}

	override var initialized: Boolean = false
	/**
	 * Assigned only in the set-up branch of onCreate.
	 */
	internal lateinit var chatUserAdapter: ChatUserAdapter

	/**
	 * Null when the add_fragment_here container is empty or holds a fragment that is not an
	 * AbstractChatFragment.
	 */
	val currentChatFragment: AbstractChatFragment?
		get() {
			val currentFragmentId = findViewById<FrameLayout>(ViewIds.add_fragment_here).id
			return supportFragmentManager.findFragmentById(currentFragmentId) as? AbstractChatFragment
		}

	/**
	 * Accepts any image type; the result comes back through onActivityResult under RESULT_IMAGE.
	 */
	fun openImagePicker() {
		val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
			type = "image/*"
			addCategory(Intent.CATEGORY_OPENABLE)
		}
		startActivityForResult(intent, RESULT_IMAGE)
	}

	/**
	 * Always hides the header; only with clearAttachments true (the default) are the previews, the
	 * title and the view model's import cleared, so passing false keeps a picked image.
	 */
	fun resetChatHeader(clearAttachments: Boolean = true) {
		findViewById<LinearLayout>(ViewIds.chatHeader).setGone()
		if (clearAttachments) {
			findViewById<FrameLayout>(ViewIds.attachmentContainer).removeAllViews()
			findViewById<TextView>(ViewIds.headerTitle).text = ""
			chatViewModel.resetImport()
		}
	}

	/**
	 * Chooses the action from the list's current visibility, and the chevron points down when
	 * collapsed and up when expanded.
	 */
	private fun toggleUserList() {
		val userUserList = findViewById<RecyclerView>(ViewIds.userList)
		if (userUserList.visibility == View.VISIBLE) {
			userUserList.collapse()
			findViewById<ImageView>(ViewIds.userListChevron).setImageResource(R.drawable.sn_icon_chevron_down_small)
		} else {
			userUserList.expand()
			findViewById<ImageView>(ViewIds.userListChevron).setImageResource(R.drawable.sn_icon_chevron_up_small)
		}
	}

	/**
	 * setUsers replaces the whole list and redraws every row, with no diffing.
	 */
	inner class ChatUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		private var users: List<ChatUser> = emptyList()
		private val inflater = LayoutInflater.from(this@ChatActivity)

		fun setUsers(users: List<ChatUser>) {
			this.users = users
			notifyDataSetChanged()
		}

		override fun getItemCount(): Int = users.size

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val itemView = inflater.inflate(R.layout.chat_creation_row, parent, false)
			// A bare holder; each bind looks its row views up by id.
			return object : RecyclerView.ViewHolder(itemView) {}
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val user = users[position]
			val itemView = holder.itemView
			itemView.setBackgroundColor(
				ContextCompat.getColor(holder.itemView.context, R.color.sn_color_white))

			itemView.findViewById<SNUIAvatar>(ViewIds.chat_creation_avatar).styleAvatar(user.firstName, user.lastName, user.imageUrl)
			itemView.findViewById<TextView>(ViewIds.chat_creation_name).text = user.displayName
			// The subtitle joins role and company, for example "Agent - Acme".
			itemView.findViewById<TextView>(ViewIds.chat_creation_subtitle).text = user.roleLabel + " - " + user.companyLabel
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Acts only for this request code, an OK result and a non-null URI; the file is imported
		// into the view model before the fragment is given the same URI.
		if (data?.data != null && requestCode == RESULT_IMAGE && resultCode == RESULT_OK) {
			chatViewModel.importFile(data.data!!)
			currentChatFragment?.attachUri(data.data!!)
		}
	}

	override fun onBackPressed() {
		hideKeyboard()
		// Back is swallowed while the progress overlay is showing.
		if (findViewById<FrameLayout>(ViewIds.progressLayout).visibility == View.VISIBLE) {
			return
		}
		when (val currentFragment = currentChatFragment) {
			is ImageViewerFragment -> {
				// Going back from the viewer to the chips restores the image controls, hides the
				// header while keeping attachments, and pops; otherwise the header and any
				// attachments are shown again and handling continues below.
				if (currentFragment.showChipsOnBack) {
					findViewById<LinearLayout>(ViewIds.imageBackControls).setVisible()
					resetChatHeader(false)
					super.onBackPressed()
					return
				}
				else {
					findViewById<LinearLayout>(ViewIds.chatHeader).setVisible()
					val attachmentContainer = findViewById<FrameLayout>(ViewIds.attachmentContainer)
					if (attachmentContainer.childCount > 0) {
						attachmentContainer.setVisible()
					}
				}
			}
			else -> if (findViewById<RecyclerView>(ViewIds.userList).visibility != View.VISIBLE) resetChatHeader()
		}
		val userUserList = findViewById<RecyclerView>(ViewIds.userList)
		// An open user list is collapsed instead of navigating back.
		if (userUserList.visibility == View.VISIBLE) {
			toggleUserList()
			return
		}
		findViewById<EditText>(ViewIds.messageInput).onFocusChangeListener=null
		findViewById<LinearLayout>(ViewIds.imageBackControls).setGone()
		// The delegate resolves the activity-scoped ChatViewModel, so clearing chips, query and
		// filter here affects every other user of that instance.
		val chatCreationViewModel: ChatViewModel by viewModels()
		chatCreationViewModel.clearChips()
		chatCreationViewModel.setPendingQuery("")
		chatCreationViewModel.setFilterText("")
		super.onBackPressed()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// && binds tighter than ||, so an intent with "init" passes even when the cache has not
		// loaded or no session is active.
		if (  channelSummaryCache.getHasLoaded() && snChatServiceProvider.hasActiveSession || intent.hasExtra("init")) {
			chatHelper.setBackListener {
				onBackPressed()
			}.apply()
			findViewById<SNBottomNav>(ViewIds.bottomToolbarInclude).updateTabs(R.id.chatBtn,R.id.chatBtnTxt)
			lifecycleScope.launch() {
				val profile = profileProvider.loadDefaultProfile(false).awaitSingleOrNull()
				// A null profile falls back to a placeholder whose contact type is SERVICER.
				applyProfile(profile ?: Profile(contactID = ContactKey(contactType = ContactType.SERVICER)))
			}

			val chatRootLayout = findViewById<LinearLayout>(ViewIds.chatRootLayout)
			val transitionTypes = listOf(
				LayoutTransition.APPEARING,
				LayoutTransition.DISAPPEARING,
				LayoutTransition.CHANGE_APPEARING,
				LayoutTransition.CHANGE_DISAPPEARING,
				LayoutTransition.CHANGING
			)
			// Only transitions enabled at start are recorded, so re-enabling them later never
			// switches on one that was off.
			val enabledTransitions = mutableListOf<Int>().apply {
				transitionTypes.forEach { transitionType ->
					if (chatRootLayout.layoutTransition.isTransitionTypeEnabled(transitionType)) {
						add(transitionType)
					}
				}
			}
			// While the root layout's height changes, suspend its transitions and re-enable them on the next pass
			chatRootLayout.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
				if (bottom != oldBottom && oldBottom != 0) {
					// oldBottom != 0 skips the first layout; a bottom going from 1800 to 1000
					// disables transitions and hides the bottom bar, and going back to 1800 shows
					// it again.
					enabledTransitions.forEach { transitionType ->
						chatRootLayout.layoutTransition.disableTransitionType(transitionType)
					}

					val bottomToolbarInclude = chatRootLayout.findViewById<View>(ViewIds.bottomToolbarInclude)
					if (bottom > oldBottom) {
						bottomToolbarInclude.setVisible()
					} else {
						bottomToolbarInclude.setGone()
					}
					// The content is hidden during the resize so the jump is not visible.
					currentChatFragment?.setContentAlpha(0f)
					// On the delayed pass the root is relaid out, the content is restored to full
					// alpha and the recorded transitions are re-enabled.
					runDelayedOnMain {
						chatRootLayout.findViewById<LinearLayout>(ViewIds.chatRootLayout).requestLayout()
						currentChatFragment?.setContentAlpha(1f)
						enabledTransitions.forEach { transitionType ->
							chatRootLayout.layoutTransition.enableTransitionType(transitionType)
						}
					}
				}
			}

			// The list stays empty until setUsers is called.
			chatUserAdapter = ChatUserAdapter()
			findViewById<RecyclerView>(ViewIds.userList).apply {
				adapter = chatUserAdapter
				layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
			}
			findViewById<LinearLayout>(ViewIds.chatHeader).setOnClickListener {
				toggleUserList()
			}
		} else {
			// Otherwise control goes to RalmeTiaMain with the original extras plus "init", so
			// that when this activity is started again it skips this check instead of looping.
			startActivity(Intent(this, RalmeTiaMain::class.java).apply {
				// Copies this intent's extras, so "channel_guid" and "initial_message" reach the
				// next start.
				replaceExtras(intent)
				putExtra("init", true)
			})
			finish()
			// Zero animation resources make the redirect appear without a transition.
			overridePendingTransition(0, 0)
		}
	}

	companion object {
		/**
		 * Request code that matches the picker result in onActivityResult.
		 */
		private const val RESULT_IMAGE = 123
	}
}
