/*
 * Lets the user pick a partner contact as the agent for a loan and saves that choice. onCreate
 * reads the loan GUID, title and select type from the intent extras, wires the contact list, the
 * search box and pull-to-refresh, and observes the partner contacts from ContactsViewModel. Each
 * emitted list goes through onContactsChanged, which switches between the empty state and the
 * list. It then calls updateRelatedContactsLayout to place the share buttons. Either tapping a
 * contact or returning from the share flow calls updatePartner, whose callback sets result 1221
 * and finishes. loanGuid and agentSelectFlag are set in onCreate and read by both of those paths.
 */
package com.ralmetia.loans.client.activities

import android.content.Context
import android.content.Intent
import app.loan2.LoanEntityType
import app.loan2.LoanId
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.snui.widget.SNUIIconButton
import app.contact.Contact
import app.contacts.ContactsViewModel
import app.di.ScreenVisitor
import app.ext.applyRefreshColors
import app.ext.connectivityMessage
import app.ext.isConnected
import app.ext.setGone
import app.ext.setVisible
import app.ext.showShortToast
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import androidx.paging.PagedList
import app.loans.RelatedContactsViewModel
import prefs.PrefsStore
import share.ContactsSource
import app.loans.ui.ContactHeaderCallbacks
import app.loans.ui.ContactsAdapter
import app.loans.ui.StickyHeaderDecoration
import com.ralmetia.loans.client.R.id as ViewIds

/**
 * Result code 1221 is the only result this screen sets, and it sets it only from an updatePartner
 * callback, just before finishing.
 */
class RelatedContactsAgentSelectActivity : SNAppCompatActivity() {

    /**
     * viewModels returns a lazy delegate scoped to this activity, so each ViewModel is created on
     * first access and outlives configuration changes.
     */
    private val relatedContactsViewModelLazy = viewModels<RelatedContactsViewModel>()
    private val relatedContactsViewModel get() = relatedContactsViewModelLazy.value

    private val contactsViewModelLazy = viewModels<ContactsViewModel>()
    private val contactsViewModel get() = contactsViewModelLazy.value
    /**
     * The same source is used for observing and for refreshing, so a pull-to-refresh reloads
     * exactly the list being shown.
     */
    private val contactsSource = ContactsSource.PARTNERS

    /**
     * Keeps only the most recent search string and replays it to any later subscriber.
     */
    private val searchSubject: Subject<String> = ReplaySubject.createWithSize(1)
    /**
     * Holds the last debounced query, and an empty value means no search is active.
     * onContactsChanged reads it to pick the empty message and to decide between sticky headers
     * and the "top matches" label.
     */
    private var searchText = ""
    private lateinit var adapter: ContactsAdapter
    /**
     * Stays null when the LOAN_GUID extra is absent. It is passed to updatePartner unchanged,
     * while the share intent substitutes an empty string.
     */
    private var loanGuid: String? = null
    private var agentSelectFlag: Boolean? = null

    @Inject lateinit var prefsStore: PrefsStore

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitRelatedContactsAgentSelectActivity(this)
    }

    /**
     * Handles the return from the share flow started with request code 775. It runs whatever
     * resultCode is, and a null data intent gives a null agent GUID that is still passed on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 775) {
            val guid = data?.extras?.getString("AGENT_GUID")
            // Comparing with true turns a null flag into false, matching the `?: false` used in
            // selectAgent.
            relatedContactsViewModel.updatePartner(loanGuid, guid, agentSelectFlag == true) {
                setResult(1221)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        val agentType = intent.extras?.getString("AGENT_SELECT_TITLE")
        loanGuid = intent.extras?.getString("LOAN_GUID")
        // getInt returns 0 for a missing key, so a bundle without AGENT_SELECT_TYPE gives true.
        // Null extras give null == 0, which is false, and a value of 1 also gives false.
        agentSelectFlag = intent.extras?.getInt("AGENT_SELECT_TYPE") == 0
        setContentView(R.layout.related_contacts_agent_select_activity)
        // The agent type string is formatted into the page title, and the back control runs the
        // normal back handling.
        chatHelper
                .setTitle(getString(R.string.related_contacts_agent_select_page_title, agentType))
                .setBackListener { onBackPressed() }
                .apply()
        adapter = ContactsAdapter(applicationContext)

        findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT).also {
            it.adapter = adapter
            // Every row tap emits the tapped Contact straight into selectAgent. The subscription
            // is registered through addSubscription together with the others.
            addSubscription(adapter.getClickEvents().subscribe(::selectAgent))
            // A LinearLayoutManager subclass is used here, and hasMoreBelow depends on this when
            // it casts the layout manager.
            val layoutManager = WrapContentLinearLayoutManager(applicationContext).apply {
                setOrientation(RecyclerView.VERTICAL)
            }
            it.layoutManager = layoutManager
        }

        // Called here so headers exist before the first data arrives. The count check inside makes
        // later calls from onContactsChanged harmless.
        addStickyHeader()

        val swipeRefresh = findViewById<SwipeRefreshLayout>(VIEW_ID_SWIPE_REFRESH)
        swipeRefresh.applyRefreshColors()

        // Observing with the activity as lifecycle owner delivers lists only while it is active.
        // Every delivery, including null, goes through onContactsChanged.
        contactsViewModel
                .getContacts(contactsSource)
                .observe(this) { contacts ->
                    onContactsChanged(contacts)
                }

        // search_clear click listener
        findViewById<View>(VIEW_ID_SEARCH_CONTAINER).findViewById<ImageButton>(VIEW_ID_SEARCH_CLEAR)
                .setOnClickListener {
                    // Emptying the field fires both textChanges streams below, so the search
                    // resets to "" and the clear icon hides again.
                    findViewById<View>(VIEW_ID_SEARCH_CONTAINER).findViewById<EditText>(VIEW_ID_SEARCH_INPUT).setText("")
                }

        // Text changes are rate-limited to 100 ms before filtering the list, so fast typing
        // triggers fewer searches. debounce emits on a background thread, so the search and
        // searchText are handled back on the main thread, where onContactsChanged reads it.
        RxTextView.textChanges(findViewById<View>(VIEW_ID_SEARCH_CONTAINER).findViewById<EditText>(VIEW_ID_SEARCH_INPUT))
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ text ->
                    contactsViewModel.search(text.toString())
                    // searchText is written after search() is issued, and onContactsChanged reads
                    // it when the resulting list arrives.
                    searchSubject.onNext(text.toString())
                    searchText = text.toString()
                }, ::showError).also { addSubscription(it) }

        // show the clear icon only while the search text isn't blank
        RxTextView.textChanges(findViewById<View>(VIEW_ID_SEARCH_CONTAINER).findViewById<EditText>(VIEW_ID_SEARCH_INPUT))
                .debounce(100, TimeUnit.MILLISECONDS)
                .map(CharSequence::isBlank)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isBlank ->
                    findViewById<View>(VIEW_ID_SEARCH_CONTAINER).findViewById<ImageButton>(VIEW_ID_SEARCH_CLEAR)
                            .visibility = if (isBlank) View.GONE else View.VISIBLE
                }.also { addSubscription(it) }

        // The spinner started by the swipe is cleared either by onContactsChanged, by showError or
        // by the offline branch of refreshContacts.
        findViewById<SwipeRefreshLayout>(VIEW_ID_SWIPE_REFRESH)
                .setOnRefreshListener {
                    refreshContacts()
                }

        // Opens the share flow limited to partners for this loan. Its result comes back through
        // onActivityResult under request code 775.
        val shareOnClickListener = View.OnClickListener {
            val intent = Intent(this, UnifiedShareFlowActivity::class.java)
            intent.putExtra("FORCE_PARTNER_ONLY_SHARE", true)
            intent.putExtra("abstract_loan_id", LoanId(LoanEntityType.LOAN, loanGuid ?: ""))
            startActivityForResult(intent, 775)
        }
        // With the permission, all three share buttons get the same listener, label and icon.
        // Without it they are hidden here, and updateRelatedContactsLayout returns early, so they
        // stay hidden.
        if (userPermissions.hasPermission("unified_share_flow_enabled")) {
            findViewById<SNUIIconButton>(ViewIds.related_contacts_full_list_share_button).setOnClickListener(shareOnClickListener)
            findViewById<SNUIIconButton>(VIEW_ID_RELATED_CONTACTS_SHARE_FULL_BUTTON).setOnClickListener(shareOnClickListener)
            findViewById<SNUIIconButton>(ViewIds.related_contacts_empty_share_button).setOnClickListener(shareOnClickListener)
            val shareText = getString(R.string.related_contacts_share_button_text)
            findViewById<SNUIIconButton>(ViewIds.related_contacts_full_list_share_button).setInnerText(shareText)
            findViewById<SNUIIconButton>(VIEW_ID_RELATED_CONTACTS_SHARE_FULL_BUTTON).setInnerText(shareText)
            findViewById<SNUIIconButton>(ViewIds.related_contacts_empty_share_button).setInnerText(shareText)
            findViewById<SNUIIconButton>(ViewIds.related_contacts_full_list_share_button).setImageDrawable(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.sn_icon_person_add
                )
            )
            findViewById<SNUIIconButton>(VIEW_ID_RELATED_CONTACTS_SHARE_FULL_BUTTON).setImageDrawable(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.sn_icon_person_add
                )
            )
            findViewById<SNUIIconButton>(ViewIds.related_contacts_empty_share_button).setImageDrawable(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.sn_icon_person_add
                )
            )
        } else {
            setGone(findViewById<LinearLayout>(VIEW_ID_RELATED_CONTACT_LIST_BUTTON_CONTAINER))
            setGone(findViewById<SNUIIconButton>(VIEW_ID_RELATED_CONTACTS_SHARE_FULL_BUTTON))
            setGone(findViewById<SNUIIconButton>(ViewIds.related_contacts_empty_share_button))
        }
    }

    /**
     * A null error only stops the spinner, while a non-null one is also printed and logged.
     */
    override fun showError(error: Throwable?) {
        if (error != null) {
            error.printStackTrace()
            logUtils.logError(error)
        }
        showRefreshing(false)
    }

    /**
     * Adds the decoration only when none is attached, so repeated calls never stack headers.
     * ContactHeaderCallbacks reads section data from the same adapter the list uses.
     */
    private fun addStickyHeader() {
        if (findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT).itemDecorationCount == 0) {
            findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT).addItemDecoration(
                StickyHeaderDecoration(
                    applicationContext,
                    ContactHeaderCallbacks(
                        adapter
                    ), R.color.white
                )
            )
        }
    }

    private fun showRefreshing(show: Boolean) {
        findViewById<SwipeRefreshLayout>(VIEW_ID_SWIPE_REFRESH).setRefreshing(show)
    }

    /**
     * The cast holds because onCreate installs WrapContentLinearLayoutManager. With 20 items and
     * position 9 last visible, 9 < 19 gives true. With no items, NO_POSITION (-1) < -1 gives
     * false.
     */
    private fun hasMoreBelow(): Boolean {
        val layoutManager = findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT).layoutManager as LinearLayoutManager
        val adapter = findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT).adapter ?: return false
        return layoutManager.findLastVisibleItemPosition() < adapter.itemCount - 1
    }

    /**
     * Picks one of three layouts. An overflowing list gets a bottom button bar with the list
     * constrained above it. A list that fits gets the inline share button with the list wrapping
     * its content. An empty list hides both buttons.
     */
    private fun updateRelatedContactsLayout(contacts: PagedList<Contact>?) {
        if (!userPermissions.hasPermission("unified_share_flow_enabled")) return
        val hasMoreBottomElements = hasMoreBelow()
        val hasContacts = (contacts != null) && !contacts.isEmpty()
        if (hasMoreBottomElements && hasContacts) {
            setVisible(findViewById<LinearLayout>(VIEW_ID_RELATED_CONTACT_LIST_BUTTON_CONTAINER))
            setGone(findViewById<SNUIIconButton>(VIEW_ID_RELATED_CONTACTS_SHARE_FULL_BUTTON))
            ConstraintSet().also {
                it.clone(findViewById<ConstraintLayout>(VIEW_ID_MAIN_CONTENT_WRAPPER))
                it.connect(
                        R.id.related_contact_list,
                        ConstraintSet.BOTTOM,
                        R.id.related_contacts_full_list_button_container,
                        ConstraintSet.TOP,
                        0
                )
                it.applyTo(findViewById<ConstraintLayout>(VIEW_ID_MAIN_CONTENT_WRAPPER))
            }
            val params = findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT).layoutParams
            // In a ConstraintLayout a height of 0 means match-constraint, so the list stretches to
            // the top of the button container instead of running under it.
            params.height = 0
            findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT).layoutParams = params
        } else if (hasContacts) {
            setGone(findViewById<LinearLayout>(VIEW_ID_RELATED_CONTACT_LIST_BUTTON_CONTAINER))
            setVisible(findViewById<SNUIIconButton>(VIEW_ID_RELATED_CONTACTS_SHARE_FULL_BUTTON))
            ConstraintSet().also {
                it.clone(findViewById<ConstraintLayout>(VIEW_ID_MAIN_CONTENT_WRAPPER))
                it.clear(R.id.related_contact_list, ConstraintSet.BOTTOM)
                it.applyTo(findViewById<ConstraintLayout>(VIEW_ID_MAIN_CONTENT_WRAPPER))
            }
            val params = findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT).layoutParams
            // Clearing the bottom constraint and switching to WRAP_CONTENT lets a short list take
            // its natural height, with the inline share button shown after it.
            params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT).layoutParams = params
        } else {
            setGone(findViewById<LinearLayout>(VIEW_ID_RELATED_CONTACT_LIST_BUTTON_CONTAINER))
            setGone(findViewById<SNUIIconButton>(VIEW_ID_RELATED_CONTACTS_SHARE_FULL_BUTTON))
        }
    }

    /**
     * Only asks the view model to reload when connected. Offline, it stops the spinner the swipe
     * started and shows a connectivity toast.
     */
    private fun refreshContacts() {
        applicationContext?.also {
            if (isConnected(it)) {
                contactsViewModel.refresh(contactsSource)
            } else {
                showRefreshing(false)
                showShortToast(it, connectivityMessage(it))
            }
        }
    }

    /**
     * Keeps removing index 0 until the count reaches zero, so every decoration goes, not just the
     * sticky header.
     */
    private fun clearItemDecorations() {
        while (findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT).itemDecorationCount > 0) {
            findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT).removeItemDecorationAt(0)
        }
    }

    /**
     * Shows the spinner while the partner update runs. Only the callback sets result 1221 and
     * finishes the screen.
     */
    private fun selectAgent(contact: Contact) {
        showRefreshing(true)
        relatedContactsViewModel.updatePartner(
            loanGuid, contact.contactID.guid, agentSelectFlag ?: false
        ) {
            setResult(1221)
            finish()
        }
    }

    /**
     * A null or empty list shows the empty layout. Its message depends on searchText: "" gives the
     * empty-contacts text, while "ann" gives the empty-search text formatted with "ann".
     */
    private fun onContactsChanged(contacts: PagedList<Contact>?) {
        val noResultsFound = (contacts == null) || contacts.isEmpty()

        if (noResultsFound) {
            setGone(findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT))
            setVisible(findViewById<TextView>(VIEW_ID_MAIN_CONTENT_LABEL))
            findViewById<TextView>(VIEW_ID_MAIN_CONTENT_SUBLABEL).text = if (searchText.isEmpty()) {
                getString(R.string.related_contacts_agent_select_empty_contacts)
            } else {
                getString(R.string.related_contacts_agent_select_empty_search, searchText)
            }
            findViewById<TextView>(VIEW_ID_MAIN_CONTENT_LABEL).text =
                    getString(R.string.related_contacts_agent_select_no_results_found)
            setVisible(findViewById<LinearLayout>(VIEW_ID_MAIN_CONTENT_EMPTY_LAYOUT))
            setGone(findViewById<LinearLayout>(VIEW_ID_RELATED_CONTACT_LIST_BUTTON_CONTAINER))
        } else {
            setVisible(findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT))
            // With no search the list is sectioned, so sticky headers return and the label hides.
            // During a search the decorations are removed and a "top matches" label is shown
            // instead.
            if (searchText.isEmpty()) {
                addStickyHeader()
                setGone(findViewById<TextView>(VIEW_ID_MAIN_CONTENT_LABEL))
            } else {
                clearItemDecorations()
                findViewById<TextView>(VIEW_ID_MAIN_CONTENT_LABEL).text =
                        getString(R.string.related_contacts_agent_select_top_matches)
                setVisible(findViewById<TextView>(VIEW_ID_MAIN_CONTENT_LABEL))
            }
            // The adapter is then fed a static PagingData built from a copy of the whole
            // PagedList, tied to the activity lifecycle.
            setGone(findViewById<LinearLayout>(VIEW_ID_MAIN_CONTENT_EMPTY_LAYOUT))
            (findViewById<RecyclerView>(VIEW_ID_MAIN_CONTENT).adapter as? ContactsAdapter)?.submitData(lifecycle, PagingData.from(contacts?.toList().orEmpty()))
        }

        // Runs for both empty and non-empty lists, so any refresh spinner stops once data arrives.
        // The share-button layout is recomputed afterwards.
        showRefreshing(false)
        updateRelatedContactsLayout(contacts)
    }

    /**
     * Catches an IndexOutOfBoundsException thrown by the base layout pass and prints it, so that
     * pass is dropped instead of ending the app.
     */
    class WrapContentLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Short aliases for the layout's view IDs. Each use looks the view up again with findViewById
     * rather than caching it.
     */
    companion object {
        private const val VIEW_ID_MAIN_CONTENT = ViewIds.related_contact_list
        private const val VIEW_ID_SWIPE_REFRESH = ViewIds.related_contact_swipe_layout
        private const val VIEW_ID_MAIN_CONTENT_WRAPPER = ViewIds.related_contact_layout
        private const val VIEW_ID_MAIN_CONTENT_LABEL = ViewIds.related_contact_list_label
        private const val VIEW_ID_MAIN_CONTENT_SUBLABEL = ViewIds.related_contact_empty_message
        private const val VIEW_ID_MAIN_CONTENT_EMPTY_LAYOUT = ViewIds.related_contact_empty_layout
        private const val VIEW_ID_SEARCH_CONTAINER = ViewIds.sn_search_view
        private const val VIEW_ID_SEARCH_CLEAR = ViewIds.sn_clear_icon
        private const val VIEW_ID_SEARCH_INPUT = ViewIds.sn_search_text_view
        private const val VIEW_ID_RELATED_CONTACT_LIST_BUTTON_CONTAINER = ViewIds.related_contacts_full_list_button_container
        private const val VIEW_ID_RELATED_CONTACTS_SHARE_FULL_BUTTON = ViewIds.related_contacts_share_full_button
    }
}
