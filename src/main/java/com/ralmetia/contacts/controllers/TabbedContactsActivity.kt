/*
 * Shows a contacts screen with one pager tab per contact source, a search box and a CRM sync
 * panel. onCreate picks the layout and the toolbar's add-contact action from the user's permission
 * flags, then inserts CrmSyncFragment. The fragment's SyncStatus callback drives initUi, which
 * alone builds the tab list, pager, tab views and bottom-nav state. Search text feeds two
 * RxTextView subscriptions: one toggles the clear button, the other passes the text to
 * ContactsViewModel.search. updateTabCount and updateTabColors read contactTabs and the pager's
 * ContactsPagerAdapter, so they only change anything after initUi has set them up.
 */
package com.ralmetia.contacts.controllers

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import api.ApiClientManager
import app.loans2.ColorResolver
import com.google.android.material.tabs.TabLayout
import com.ralmetia.contacts.views.CrmSyncFragment
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.LoanListViewPagerAdapter
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import app.di.ScreenVisitor
import app.ext.applyPageStyle
import app.ext.applyProfile
import app.ext.selectNavButton as selectBottomNavItem
import app.ext.setGone
import app.ext.setInvisible
import app.ext.setVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.contact.CrmStatus
import app.contact.SyncStatus
import app.contacts3.SessionProfileRepository
import com.jakewharton.rxbinding2.widget.RxTextView
import share.ContactsSource
import ui.SnackbarHelper
import app.contacts.ContactsViewModel

class TabbedContactsActivity : AbstractContactActivity() {
    private val viewModel: ContactsViewModel by viewModels()
    /**
     * Ordered sources shown as tabs; empty until initUi runs, and its index order matches the
     * pager and tab positions that updateTabCount looks up.
     */
    private var contactTabs: List<ContactsSource> = emptyList()
    /**
     * Assigned in onCreate and committed into crm_sync_container; its create callback is the only
     * path to initUi in this file.
     */
    private lateinit var crmSyncController: CrmSyncFragment

    @Inject lateinit var profileProvider: SessionProfileRepository
    @Inject lateinit var snServiceProvider: ApiClientManager

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitTabbedContactsActivity(this)
    }

    /**
     * The header flag is ignored; refresh only broadcasts an action, leaving the reload to
     * whatever receives it.
     */
    override fun onRefreshRequested(PTRHeader: Boolean) {
        broadcastAction("REFRESH_CONTACTS_FRAGMENT")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stays null until the default profile loads; the listener then captures that profile so
        // its partner can be put on the share intent.
        var addContactClickListener : View.OnClickListener? = null
        val toolbarBuilder = toolbarBuilder().setTitleRes(R.string.contacts)
        // Needs both the flag and the partner role; when true, the builder is applied inside the
        // profile callback instead of by the unconditional apply further down, so the toolbar
        // waits for the profile.
        val unifiedShareFlowEnabled = userPermissions.hasPermissionFlag("unified_share_flow_enabled") && userPermissions.isPartner()
        if (unifiedShareFlowEnabled) {
            addSubscription(profileProvider.loadDefaultProfile(false)
                .subscribe(
                    { profile ->
                        run {
                            addContactClickListener = View.OnClickListener {
                                logUtils.logEvent("SHARE_flow_start")
                                val i = Intent( this, UnifiedShareFlowActivity::class.java)
                                // Pass the partner for partner users, or when the profile has one
                                if (userPermissions.isPartner() || profile.partner != null) {
                                    i.putExtra("partner", profile.partner)
                                }
                                // Request code 123 is the one onActivityResult checks before
                                // showing the email-share snackbar.
                                startActivityForResult(i, 123)
                            }
                            toolbarBuilder
                                .setAddContactListener(addContactClickListener)
                                .apply()
                        }
                    },
                    { e -> showError(e) }
                )
            )
        }

        // In selection mode the layout goes through setContentLayout with the bottom nav hidden
        // and no list-view event is logged; otherwise the normal navigation setup follows.
        if (intent.getBooleanExtra("EXTRA_SELECT_CONTACT", false)) {
            // remove bottom nav to show fragment contacts only
            setContentLayout(R.layout.activity_tabbed_contacts, true)
            findViewById<SNBottomNav>(R.id.bottomNav).visibility = View.GONE
        } else {
            setContentView(R.layout.activity_tabbed_contacts)
            // The cobrand listener is set on the same builder that the profile callback later
            // gives the share listener when the unified share flow is enabled.
            if (userPermissions.hasPermissionFlag("user_has_cobrand") && userPermissions.hasPermissionFlag("allowCreatePartner")) {
                toolbarBuilder.setAddContactListener { onCobrandClicked() }
            }

            if (userPermissions.isPartner()) {
                selectBottomNavItem(
                    this,
                    R.id.contactsBtnSecond,
                    R.id.contactsTxtSecond
                )
            } else {
                selectBottomNavItem(
                    this,
                    R.id.contactsBtn,
                    R.id.contactsTxt
                )
            }

            logUtils.logEvent("CONTACT_list_view")
        }

        // Skipped when the share flow is on, because the profile callback applies the builder
        // itself.
        if (!unifiedShareFlowEnabled) {
            toolbarBuilder.apply()
        }

        // UI setup waits for this callback because the servicer tab set depends on the CRM type in
        // the SyncStatus.
        crmSyncController = CrmSyncFragment.create {
            initUi(it)
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.crm_sync_container, crmSyncController)
            .commit()

    }

    override fun onResume() {
        super.onResume()
        // Each resume re-selects the contacts nav item, except in selection mode where the bottom
        // nav is hidden, and reloads and reapplies the default profile.
        if (!intent.getBooleanExtra("EXTRA_SELECT_CONTACT", false)) {
            selectBottomNavItem(this, R.id.contactsBtn, R.id.contactsTxt)
        }
        addSubscription(profileProvider.loadDefaultProfile(false)
            .subscribe(
                { profile -> applyProfile(this, profile) },
                { e -> showError(e) }
            )
        )
    }

    private fun onCobrandClicked() {
        // Unlike onCreate, only the flag is checked here, not the partner role; without the flag
        // the partner flow starts instead.
        if (userPermissions.hasPermissionFlag("unified_share_flow_enabled")) {
            startActivity(Intent(this, UnifiedShareFlowActivity::class.java))
        } else {
            startPartnerFlow()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 123 shows the snackbar; its Hide action dismisses
        // it, and its duration is set to 5000 ms.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            // show Email Success snackbar
            findViewById<ConstraintLayout>(R.id.page_layout)?.let { layout ->
                val snackbar = SnackbarHelper.show(layout, getString(R.string.email_share_snackbar_text))
                snackbar?.setAction(getString(R.string.snackbar_hide)) { snackbar.dismiss() }?.setDuration(5000)?.show()
            }
        }
    }

    private fun initUi(syncStatus: SyncStatus) {
        // The progress bar is hidden once the sync status is known.
        setInvisible(findViewById<SNProgressBar>(R.id.progress_bar))
        setupSearch()

        // build tab list with enum value names
        contactTabs = if (userPermissions.isPartner()) {
            // Partners get Prospects, Clients and Servicers; selection mode drops Prospects,
            // leaving two tabs, Clients and Servicers.
            if (intent.getBooleanExtra("EXTRA_SELECT_CONTACT", false)) {
                listOf<ContactsSource>(
                    ContactsSource.CLIENTS,
                    ContactsSource.SERVICERS,
                )
            } else {
                listOf<ContactsSource>(
                    ContactsSource.PROSPECTS,
                    ContactsSource.CLIENTS,
                    ContactsSource.SERVICERS,
                )
            }
        } else if (userPermissions.isServicer()) {
            // Configure expected tabs based on crm type
            when (syncStatus.crmType) {
                // Servicers always get Partners and App Users; the third tab depends on the CRM
                // type: External for SUREFIRE_REST, Hermes for SUREFIRE or TOTAL_EXPERT, and none
                // for any other type.
                CrmStatus.SUREFIRE_REST ->
                    listOf<ContactsSource>(
                        ContactsSource.PARTNERS,
                        ContactsSource.APP_USERS,
                        ContactsSource.EXTERNAL,
                    )
                CrmStatus.SUREFIRE,
                CrmStatus.TOTAL_EXPERT ->  listOf<ContactsSource>(
                        ContactsSource.PARTNERS,
                        ContactsSource.APP_USERS,
                        ContactsSource.HERMES,
                    )
                else ->
                    listOf<ContactsSource>(
                        ContactsSource.PARTNERS,
                        ContactsSource.APP_USERS,
                    )
            }
        } else { // All other users
            // Any user who is neither partner nor servicer gets Partners and Servicers.
            listOf<ContactsSource>(ContactsSource.PARTNERS, ContactsSource.SERVICERS)

        }

        val vpTabs: ViewPager = findViewById(R.id.tabs_viewpager)
        // ViewPager keeps up to this many pages on each side alive, which covers every list built
        // above (at most three), so swiping never recreates a page.
        vpTabs.offscreenPageLimit = 10
        vpTabs.adapter = ContactsPagerAdapter(this, contactTabs)

        // set up tabs
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(vpTabs)

        // A single tab hides the tab strip; with more, the strip is shown and custom tab views are
        // installed.
        if (contactTabs.size == 1) {
            setGone(findViewById(R.id.tab_layout))
        } else {
            setVisible(findViewById(R.id.tab_layout))
            setupTabs()
        }

        // Same button choice as onCreate: the second contacts button for partners, the first for
        // everyone else.
        if (userPermissions.isPartner()) {
            findViewById<SNBottomNav>(R.id.bottomNav).updateTabs(
                R.id.contactsBtnSecond,
                R.id.contactsTxtSecond
            )
        } else {
            findViewById<SNBottomNav>(R.id.bottomNav).updateTabs(
                R.id.contactsBtn,
                R.id.contactsTxt
            )
        }

        val layout = findViewById<ConstraintLayout>(R.id.page_layout)
        applyPageStyle(layout)

        // Only show the CRM sync container for a configured crm outside the partner view
        if (syncStatus.crmType != CrmStatus.NOT_CONFIGURED && !userPermissions.isPartner()) {
            setVisible(findViewById(R.id.gal_container))
        } else {
            setGone(findViewById(R.id.gal_container))
        }
    }

    private fun setupSearch() {
        // The cursor shows only while the field has focus.
        findViewById<EditText>(R.id.sn_search_text_view).onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                (view as EditText).isCursorVisible = hasFocus
            }

        // Clearing the text sets it to an empty string, which also triggers both subscriptions
        // below.
        findViewById<ImageButton>(R.id.sn_clear_icon).setOnClickListener {
            findViewById<EditText>(R.id.sn_search_text_view).setText("")
        }

        // The 100 ms debounce emits on a background scheduler, hence observeOn before touching
        // views; distinctUntilChanged sets visibility only when blankness flips, e.g. typing "a"
        // emits false, and deleting it emits true.
        addSubscription(RxTextView.textChanges(findViewById<EditText>(R.id.sn_search_text_view))
            .debounce(100, TimeUnit.MILLISECONDS) // hide the clear button while the search text is blank
            .map(BlankTextChecker)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isBlank ->
                findViewById<ImageButton>(R.id.sn_clear_icon).visibility = if (isBlank) View.GONE else View.VISIBLE
            }
        )

        // The longer 250 ms wait turns a burst of typing into one search call with the final text.
        addSubscription (RxTextView.textChanges(findViewById<EditText>(R.id.sn_search_text_view))
            .debounce(250, TimeUnit.MILLISECONDS) // pass the search text to the view model
            .map { s -> s.toString() }
            .subscribe(viewModel::search)
        )

    }

    /**
     * Whitespace-only text counts as blank, so "  " hides the clear button.
     */
    private object BlankTextChecker : Function<CharSequence, Boolean> {
        override fun apply(t: CharSequence): Boolean {
            return t.isBlank()
        }
    }

    private fun setupTabs() {
        // click listener for tabs to change title color on selection
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            override fun onTabUnselected(tab: TabLayout.Tab?) = updateTabColors()
            override fun onTabSelected(tab: TabLayout.Tab?) = updateTabColors()
        })
        val itr = (0..contactTabs.size)
        itr.forEachIndexed { index, _ ->
            val isSelected = index == findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition
            val tabView =
                (findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)) // grab a tab view from layout
            // Each tab gets a custom view from the adapter, built selected or unselected according
            // to the TabLayout's current selection.
            tabView?.setCustomView(
                (findViewById<ViewPager>(R.id.tabs_viewpager).adapter as ContactsPagerAdapter).createTabView(
                    index,
                    isSelected
                )
            )
        }
    }

    /**
     * The selected tab gets the sn_people_tab_selected background and theme_color text; the rest
     * get the pill background and sn_color_primary. Tabs without a custom view are skipped by the
     * null-safe calls.
     */
    fun updateTabColors() {
        val selectedPosition = findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition
        (0..findViewById<TabLayout>(R.id.tab_layout).tabCount).forEachIndexed { i, _ ->
            val tabLayoutTabTextView: View? = findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)?.customView

            val wrapBackground: Drawable? = ContextCompat.getDrawable(
                applicationContext,
                if (i == selectedPosition) R.drawable.sn_people_tab_selected else R.drawable.sn_people_tab_pill
            )
            tabLayoutTabTextView?.background = wrapBackground
            val tabTitle = tabLayoutTabTextView?.findViewById<TextView>(R.id.tabTitle)

            // update tab text colors
            val color = if (i==selectedPosition) LoanListViewPagerAdapter.resolveColor(resources, R.color.theme_color) else ColorResolver.getColor(resources, R.color.sn_color_primary, null)
            tabTitle?.setTextColor(color)
        }
    }

    /**
     * Maps the source to its tab index, defaulting to 0 when it is absent (the last match wins on
     * duplicates), then writes "Title (count)" into that tab's custom view.
     */
    fun updateTabCount(contactsSource: ContactsSource, profileCount: Int) {
        var position = 0
        contactTabs.forEachIndexed { index, source ->
            if (source == contactsSource) {
                position = index
            }
        }
        // The safe cast yields null before initUi sets the adapter, so the call does nothing then.
        val tabAdapter = findViewById<ViewPager>(R.id.tabs_viewpager).adapter as? ContactsPagerAdapter
        tabAdapter?.let {
            var pageTitle = it.getPageTitle(position)

            // Drops a trailing s of either case when the count is 1, e.g. "Clients" with 1 becomes
            // "Client (1)", while 0 or 2 keeps "Clients (0)" or "Clients (2)".
            if(profileCount == 1 && pageTitle != null && pageTitle.endsWith('s',true)) {
                pageTitle = pageTitle.dropLast(1)
            }
            val tabTitle = findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)?.customView
            tabTitle?.findViewById<TextView>(R.id.tabTitle)?.text = "$pageTitle ($profileCount)"
        }
    }

    companion object
}
