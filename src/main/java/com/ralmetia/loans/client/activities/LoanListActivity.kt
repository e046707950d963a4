/*
 * Shows a tabbed list of loan applications and loans with a shared search field, a filter drawer
 * and a toolbar menu for creating new items. onCreate chooses the tabs from the user's
 * permissions, builds the pager adapter from them, binds the tab strip to the pager and then gives
 * each tab a custom view; the tab listener, updateTabColors and updateTabTitleWithCount later
 * restyle and retitle those custom views. Text typed into the search field is debounced and pushed
 * into both view models, while the adapter reports its loading state back to enable or disable the
 * field. Toolbar menu picks open a letter screen or show the new-loan-app dialog, whose callback
 * fetches the named application and opens its view screen.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.dialogs.NewLoanAppDialog
import com.ralmetia.loans.client.R
import databinding.LoanListBinding
import app.ui.binding.AppToolbarBinding
import app.di.ScreenVisitor
import events.DocEventListener
import app.ext.setGone
import app.ext.setVisible
import app.ext.selectNavButton as setupLoansButton
import ext.setupPageLayout
import app.ext.showShortToast
import ext.updateLoansButton
import app.loan2.FilterSource
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.loans2.LetterRepository
import app.loans.LoanAppsRepository
import prefs.PrefsStore
import app.contacts3.SessionProfileRepository
import app.loans.ui.LoansViewModel
import app.loans.ui.PaginatedLoansViewModel

class LoanListActivity : SNAppCompatActivity(), NewLoanAppDialog.NewLoanAppListener, DocEventListener {

    private lateinit var binding: LoanListBinding
    /**
     * Both view models come from viewModels(), so they are scoped to this activity and survive
     * configuration changes; this one is also handed to the pager adapter and feeds the per-tab
     * title text.
     */
    val loanAppsViewModel: LoansViewModel by viewModels()
    val loansViewModel: PaginatedLoansViewModel by viewModels()
    /**
     * Stays empty until onCreate fills it, so updateTabTitleWithCount resolves sources against it
     * only after creation.
     */
    private var tabs: List<FilterSource> = emptyList()

    override fun injectComponent(appComponent: ScreenVisitor) {
        // The visit fills the @Inject fields below; they are lateinit, so reading one before this
        // runs throws.
        appComponent.visitLoanListActivity(this)
    }

    @Inject lateinit var letterRepository: LetterRepository
    @Inject lateinit var profileProvider: SessionProfileRepository
    @Inject lateinit var prefsStore: PrefsStore
    @Inject lateinit var loanAppsRepo: LoanAppsRepository

    override fun onLoanAppNamed(name: String) {
        // Reached from NewLoanAppDialog once a name is entered; the result decides which screen
        // opens, because the target activity class comes from the fetched loan app itself.
        addSubscription(
            loanAppsRepo
                .fetchLoanApp(name)
                .subscribe(
                    { response ->
                        val intent = Intent(this, response.loanApp.viewActivityClass)
                        intent.putExtra("abstract_loan_id", response.loanApp.abstractLoanId)
                        // Opens the loan app's own view screen rather than a details screen, keyed
                        // by its abstract loan id.
                        intent.putExtra("IS_LOAN_APP_DETAILS", false)
                        startActivity(intent)
                    },
                    { e ->
                        e.printStackTrace()
                        logUtils.logError(e)
                        // A failed fetch is logged and only reported by toast; the list screen
                        // stays as it is.
                        showShortToast(getString(R.string.error_new_loan_app))
                    }
                )
        )
    }

    override fun onRefreshRequested(refresh: Boolean) {
        // Reloading is left to whatever listens for this broadcast action; the activity itself
        // reloads nothing here.
        broadcastAction("REFRESH_LOAN_LIST_FRAGMENT")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        // The binding must exist before the toolbar setup and every later step, since they all
        // reach views through it.
        binding = LoanListBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        chatHelper
            .setTitleRes(R.string.loan_list_title)
            .setOptionsListener(
                if (hasCreateOrPrequalPermission()) {
                    // The options button gets a listener only when the user may create a loan app
                    // or send a prequal; otherwise null is passed and showPopupMenu is never
                    // reachable.
                    View.OnClickListener { view -> showPopupMenu(view) }
                } else null
            )
            .setFilterListener { openFilterDrawer() }
            .setBackToFinish()
            .apply()

        // The drawer reports its active filter count here so the toolbar badge stays in step with
        // it.
        binding.drawerLayout.countListener = { count ->
            updateCurrentFilterCount(count)
        }

        setupPageLayout(binding.pageLayout)

        binding.snTabbedSearchView.snSearchTextView.setOnFocusChangeListener { view, hasFocus ->
            (view as EditText).isCursorVisible = hasFocus
        }

        binding.snTabbedSearchView.snClearIcon.setOnClickListener {
            binding.snTabbedSearchView.snSearchTextView.setText("")
        }

        // The tab list must be settled before setupViewPager, because the adapter pages are built
        // from it: with loan app access there are two tabs, LOAN_APPS first, otherwise only LOANS.
        tabs = if (userPermissions.hasPermission("user_has_loan_app_access")) {
            listOf(FilterSource.LOAN_APPS, FilterSource.LOANS)
        } else {
            listOf(FilterSource.LOANS)
        }

        // distinctUntilChanged lets the clear icon change only on blank/non-blank transitions, not
        // on every keystroke; observeOn is needed because debounce emits on a background
        // scheduler. Pressing the clear icon sets an empty text, which reaches this stream and
        // hides the icon.
        addSubscription(
            RxTextView.textChanges(binding.snTabbedSearchView.snSearchTextView)
                .debounce(100, TimeUnit.MILLISECONDS)
                .map(CharSequence::isBlank)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isBlank ->
                    binding.snTabbedSearchView.snClearIcon.visibility =
                        if (isBlank) View.GONE else View.VISIBLE
                }
        )

        // Every debounced text goes to both view models; typing "ab" within 100 ms yields a single
        // "ab" emission, and clearing the field sends "".
        addSubscription(
            RxTextView.textChanges(binding.snTabbedSearchView.snSearchTextView)
                .debounce(100, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchQueryChanged)
        )

        setupViewPager(tabs)

        // setupWithViewPager rebuilds the tabs from the adapter, so it has to come after the
        // adapter is set and before custom views are attached below.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // A lone tab hides the strip and skips the title observers, since there is nothing to
        // switch between.
        if (tabs.size == 1) {
            setGone(binding.tabLayout)
        } else {
            setVisible(binding.tabLayout)
            for ((index, tabSource) in tabs.withIndex()) {
                loanAppsViewModel
                    .getSearchTermFor(tabSource)
                    .observe(
                        this,
                        Observer {
                            // Each tab's title follows the search term the view model holds for
                            // that tab's source; a missing tab is skipped.
                            binding.tabLayout
                                .getTabAt(index)
                                ?.text = it
                        }
                    )
            }
        }

        // Custom views are built by the adapter with the current selection state; an index with no
        // tab skips the assignment, because the right side of a safe-call assignment is only
        // evaluated when the tab exists.
        for (i in 0..tabs.size) {
            val selected = binding.tabLayout.selectedTabPosition == i
            val tab = binding.tabLayout.getTabAt(i)
            tab?.customView = (binding.viewPager.adapter as LoanListViewPagerAdapter).createTabView(i, selected)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the bottom loans button is marked selected whenever the screen
        // comes back to the front.
        setupLoansButton(this, R.id.loansBtn, R.id.loansBtnTxt)
        // The default profile is reloaded each resume to refresh the loans button; load errors go
        // to handleLoadError.
        addSubscription(
            profileProvider
                .loadDefaultProfile(false)
                .subscribe({ profile ->
                    updateLoansButton(this, profile)
                }, this::handleLoadError)
        )
    }

    private fun hasCreateOrPrequalPermission(): Boolean =
        userPermissions.hasPermission("user_has_unassociated_prequal") ||
            userPermissions.hasPermission("user_has_loan_app_create")

    private fun showPopupMenu(view: View) {
        val popup = PopupMenu(this, view)
        if (userPermissions.hasPermission("user_has_unassociated_prequal")) {
            // Items are added per permission, so a user with both rights sees both entries; ids 11
            // and 12 are what the click handler below tells them apart by.
            popup.menu.add(0, 11, 0, "${getString(R.string.send_camel_case)} ${letterRepository.getLetterTerm("prequal")}")
        }
        if (userPermissions.hasPermission("user_has_loan_app_create")) {
            popup.menu.add(0, 12, 0, getString(R.string.new_loan_app))
        }
        popup.setOnMenuItemClickListener { item ->
            if (item.itemId == 11) {
                val intent = Intent(this, LetterGenerationMainActivity::class.java)
                intent.putExtra("letter_type", "prequal")
                startActivity(intent)
            } else if (item.itemId == 12) {
                NewLoanAppDialog.show(supportFragmentManager)
            }
            // Returning true marks the click as handled for any item.
            true
        }

        popup.show()
    }

    private fun updateCurrentFilterCount(count: Int) {
        val toolbar = binding.topToolbar
        val filter = toolbar.toolbarFilter
        // With a count above zero the badge shows the number, e.g. 3 shows "3", and the filter
        // button loses its right padding to make room; at zero the badge is hidden and the right
        // padding restored from the dimension.
        if (count > 0) {
            setVisible(toolbar.filterNotificationCount)
            toolbar.filterNotificationCount.text = count.toString()
            filter.setPadding(filter.paddingLeft, filter.paddingTop, 0, filter.paddingBottom)
        } else {
            setGone(toolbar.filterNotificationCount)
            filter.setPadding(
                filter.paddingLeft,
                filter.paddingTop,
                resources.getDimension(R.dimen.element_spacing_medium_small).toInt(),
                filter.paddingBottom
            )
        }
    }

    /** Searching is possible once the current list has loaded. */
    private fun searchReady(loading: Boolean) {
        // Called through the adapter's loadingListener: while a page loads the field is disabled,
        // and it is re-enabled when loading ends.
        binding.snTabbedSearchView.snSearchTextView.isEnabled = !loading
    }

    private fun onSearchQueryChanged(text: String) {
        loanAppsViewModel.setSearchTerm(text)
        loansViewModel.setSearchQuery(text)
    }

    // The drawer's sections are loaded for the shown tab and the drawer is opened (it was only scrolled, never filled nor opened).
    private fun openFilterDrawer() {
        // Falls back to LOANS when no adapter is set or it gives no source for the current page.
        binding.drawerLayout.loadSource(currentTabSource() ?: FilterSource.LOANS)
        binding.drawerLayout.openDrawer(androidx.core.view.GravityCompat.END)
        binding.drawerLayout.scrollToTop()
    }

    private fun setupViewPager(list: List<FilterSource>) {
        val adapter = LoanListViewPagerAdapter(
            this,
            supportFragmentManager,
            list,
            loanAppsViewModel
        )

        // The adapter reports load errors and loading state back to this activity, which shows
        // errors and toggles the search field.
        adapter.errorListener = this::handleLoadError
        adapter.loadingListener = this::searchReady
        binding.viewPager.adapter = adapter

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // On every tab switch the drawer's sections are reloaded for whichever page the pager
            // now shows, so the filters match the visible list.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val source = currentTabSource()
                if (source != null) {
                    binding.drawerLayout.loadSource(source)
                }
                updateTabColors()
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabColors()
            }
        })
    }

    private fun currentTabSource(): FilterSource? {
        // The safe cast yields null when the pager has no adapter of this type.
        return (binding.viewPager.adapter as? LoanListViewPagerAdapter)
            ?.getSource(binding.viewPager.currentItem)
    }

    fun updateTabColors() {
        val selectedTabPosition = binding.tabLayout.selectedTabPosition
        // The selected tab gets the selected drawable and the theme color; every other tab gets
        // the pill drawable and the primary color. Tabs without a custom view are skipped by the
        // safe calls.
        for (index in 0..binding.tabLayout.tabCount) {
            val tabView: View? = binding.tabLayout.getTabAt(index)?.customView
            val res =
                if(index == selectedTabPosition) R.drawable.sn_people_tab_selected else R.drawable.sn_people_tab_pill
            tabView?.background = ContextCompat.getDrawable(applicationContext, res)

            val titleView: TextView? = tabView?.findViewById(R.id.tabTitle)
            val titleColor =
                if(index == selectedTabPosition)
                    LoanListViewPagerAdapter.resolveColor(resources, R.color.theme_color)
                else ResourcesCompat.getColor(resources, R.color.sn_color_primary, null)
            titleView?.setTextColor(titleColor)
        }
    }

    fun updateTabTitleWithCount(source: FilterSource, count: Int) {
        // indexOfLast gives -1 for a source not in tabs, which coerceAtLeast turns into tab 0.
        val index = tabs.indexOfLast { it == source }.coerceAtLeast(0)
        val adapter = (binding.viewPager.adapter as? LoanListViewPagerAdapter) ?: return
        val rawTitle = adapter.getPageTitle(index)

        // A single item drops the plural "s" from the title
        val shortTitle = if (count == 1 && rawTitle?.endsWith('s', true) == true) {
            adapter.getPageTitle(index)?.dropLast(1)
        } else {
            adapter.getPageTitle(index)
        }

        val tab = binding.tabLayout.getTabAt(index)
        val tabTitle = tab?.customView
        val tabText = tabTitle?.findViewById<TextView>(R.id.tabTitle)

        // Only the LOANS tab shows a count. With a page title of "Loans": count 1 gives "Loan
        // (1)", count 3 gives "Loans (3)", count 0 gives "Loans"; a LOAN_APPS tab only loses its
        // trailing "s" when the count is 1.
        if (source == FilterSource.LOANS && count > 0) {
            tabText?.text = "$shortTitle ($count)"
        } else {
            tabText?.text = shortTitle
        }
    }

    companion object
}

// The filter button and its count badge of the app toolbar, found by id.
private val AppToolbarBinding.toolbarFilter: ImageButton get() = root.findViewById(R.id.toolbar_filter)
/**
 * Both properties call findViewById on every read; nothing is cached.
 */
private val AppToolbarBinding.filterNotificationCount: TextView get() = root.findViewById(R.id.filter_notification_count)
