/*
 * Runs the VOIE screen. onCreate takes an owner id from the intent extras, passes it to
 * VOIEViewModel, and subscribes to the model's borrowers and state streams. Each borrowers
 * emission goes to showBorrowers, which swaps the loading view for the content and builds one
 * ViewPager2 page per borrower shown. TabLayoutMediator pairs those pages with custom tabs. A
 * selected tab has a bold name and a raised card: the mediator gives that look to the first tab,
 * and the tab listener moves it as the user switches tabs. Errors from the model open either a
 * dismissable dialog or one that closes the activity.
 */
package com.ralmetia.verification.controllers

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.verification.models.VOIEBorrower
import com.ralmetia.verification.models.VOIEStateData
import app.di.ScreenVisitor
import app.ext.DensityUtils
import app.ext.FontLoader
import app.ext.setDefaultCardElevation
import app.factories.MessageDisplay
import com.ralmetia.loans.client.R.id as ViewIds
import app.loan2.LoanId
import verification.voie.VOIEViewModel

class VOIEActivity : SNAppCompatActivity() {

    lateinit var toaster: MessageDisplay

    /**
     * The ViewModel is scoped to this activity, so it survives configuration changes and its
     * borrowers stream delivers again to the recreated activity.
     */
    private val viewModel: VOIEViewModel by viewModels()

    /**
     * Loaded lazily on first use. The regular font marks an unselected tab's name and the bold
     * font marks the selected one.
     */
    private val regularTypeface by FontLoader.lazyFont(this, R.font.barlow_regular)
    private val boldTypeface by FontLoader.lazyFont(this, R.font.barlow_bold)

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitVOIEActivity(this)
    }

    /**
     * Holds the borrowers that get a page, in tab order. It must be assigned before the pager
     * adapter is set, because getItemCount reads it.
     */
    lateinit var borrowerList: List<VOIEBorrower?>

    /**
     * Closing this dialog in any way ends the activity, so it suits cases where the screen cannot
     * go on, such as no owner id or no borrowers. A null message falls back to the generic error
     * string.
     */
    fun showFatalErrorDialog(message: String?) {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.err)
            setMessage(message ?: getString(R.string.something_went_wrong))
            setPositiveButton(android.R.string.ok) { di, _ -> di.dismiss() }
            setOnDismissListener { finish() }
            setOnCancelListener { finish() } // Also finish if back button is pressed
            create()
            show()
        }
    }

    /**
     * Same dialog as the fatal one but without the finish listeners, so the screen stays open
     * after it is dismissed.
     */
    fun showErrorDialog(message: String?) {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.err)
            setMessage(message ?: getString(R.string.something_went_wrong))
            setPositiveButton(android.R.string.ok) { di, _ -> di.dismiss() }
            create()
            show()
        }
    }

    fun showBorrowers(borrowers: List<VOIEBorrower?>) {
        // An empty list counts as a load failure, and the content stays hidden.
        if (borrowers.isEmpty()) {
            showFatalErrorDialog(getString(R.string.voie_unable_to_load))
            return
        }

        // Hide loading and show content
        findViewById<LinearLayout>(ViewIds.loadingContainer).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.contentLayout).visibility = View.VISIBLE

        // getOrNull copes with lists shorter than two, so a one-borrower list gives a null
        // coBorrower and a single page.
        val borrower = borrowers.getOrNull(0)
        val coBorrower = borrowers.getOrNull(1)

        // Only a co-borrower with a name gets a page of its own
        borrowerList = listOfNotNull(borrower, coBorrower?.takeIf { it.getFullName().isNullOrBlank().not() })

        // Example: [A, B named "Jo Lee"] gives two pages at positions 0 and 1, while [A, B with a
        // blank name] gives only one.
        val borrowerPager = findViewById<ViewPager2>(ViewIds.borrowerPager)
        // Each page is a new VOIEPageFragment that receives only its index under
        // VOIE_BORROWER_POSITION. Index 0 is the primary borrower and 1 is the co-borrower.
        borrowerPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = borrowerList.size

            override fun createFragment(position: Int): Fragment {
                return VOIEPageFragment().apply {
                    arguments = bundleOf(
                        "VOIE_BORROWER_POSITION" to position,
                    )
                }
            }
        }

        val tabLayout = findViewById<TabLayout>(ViewIds.borrowerTabs)
        // The callback runs once per tab when attach() is called, and it builds a custom view for
        // each tab.
        TabLayoutMediator(tabLayout, borrowerPager) { tab, position ->
            val isPrimary = position == 0
            // Uses the raw co-borrower rather than the list entry; the second tab exists only for
            // a co-borrower with a name, so both are the same borrower.
            val borrowerData = if (isPrimary) borrower else coBorrower

            val view = View.inflate(this@VOIEActivity, R.layout.voie_borrower_tab, null)
            tab.customView = view

            // Clearing the tab's built-in padding lets the card margins alone set the spacing.
            tab.view.setPadding(0, 0, 0, 0)
            if (isPrimary) {
                view.findViewById<TextView>(ViewIds.tabLabel).text =
                    getString(R.string.borrower)
                view.findViewById<TextView>(ViewIds.tabName).text =
                    borrowerData?.getFullName()

                // The first tab starts selected, so it is styled bold and raised here, and the
                // listener below keeps that style in step afterwards.
                view.findViewById<TextView>(ViewIds.tabName).typeface =
                    boldTypeface

                // Margins are set only when the card's params are LinearLayout.LayoutParams;
                // otherwise the safe cast gives null and the defaults stay. The primary card gets
                // 8dp at the start and 4dp at the end.
                val layoutParams =
                    view.findViewById<CardView>(ViewIds.tabCard).layoutParams
                        ?.let { it as? LinearLayout.LayoutParams }
                        ?.apply {
                            marginStart = DensityUtils.dpToPx(8f, resources)
                            marginEnd = DensityUtils.dpToPx(4f, resources)
                            topMargin = DensityUtils.dpToPx(8f, resources)
                            bottomMargin = DensityUtils.dpToPx(8f, resources)
                        }

                if (layoutParams != null) {
                    view.findViewById<CardView>(ViewIds.tabCard).layoutParams
                }
                view.findViewById<CardView>(ViewIds.tabCard).setDefaultCardElevation()

                // Skipped when the primary entry is null, in which case the avatar keeps its
                // layout state.
                borrowerData?.let {
                    view.findViewById<SNUIAvatar>(ViewIds.tabAvatar)
                        .setInitialsState(it.firstName, "", it.lastName)
                }
            } else {
                (
                    view.findViewById<TextView>(ViewIds.tabLabel)
                    ).text =
                    getString(
                        R.string.coborrower,
                    )
                view.findViewById<TextView>(ViewIds.tabName).text =
                    borrowerData?.getFullName()

                // 4dp at the start and 8dp at the end here, against 8dp and 4dp on the primary
                // card, puts 4+4 = 8dp between the cards and 8dp at each outer edge.
                val layoutParams =
                    view.findViewById<CardView>(ViewIds.tabCard).layoutParams
                        ?.let { it as? LinearLayout.LayoutParams }
                        ?.apply {
                            marginStart = DensityUtils.dpToPx(4f, resources)
                            marginEnd = DensityUtils.dpToPx(8f, resources)
                            topMargin = DensityUtils.dpToPx(8f, resources)
                            bottomMargin = DensityUtils.dpToPx(8f, resources)
                        }

                if (layoutParams != null) {
                    view.findViewById<CardView>(ViewIds.tabCard).layoutParams
                }
                // The co-borrower tab starts unselected, so its card has no elevation and its name
                // keeps the layout's typeface until it is first selected.
                view.findViewById<CardView>(ViewIds.tabCard).elevation = 0f

                borrowerData?.let {
                    view.findViewById<SNUIAvatar>(ViewIds.tabAvatar)
                        .setInitialsState(it.firstName, "", it.lastName)
                }
            }
        }.attach()

        // Mirrors the initial styling: the newly selected tab gets the bold name and default card
        // elevation, and the tab left behind gets the regular name and zero elevation.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ViewIds.tabName)?.typeface =
                    boldTypeface
                tab?.customView?.findViewById<CardView>(ViewIds.tabCard)?.setDefaultCardElevation()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(ViewIds.tabName)?.typeface =
                    regularTypeface
                tab?.customView?.findViewById<CardView>(ViewIds.tabCard)?.elevation = 0f
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Do nothing
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each extra is read with a safe cast, so a missing bundle or a value of another type
        // becomes null instead of throwing.
        val loanId = intent.extras?.get("VOIE_LOAN_ID") as? LoanId
        val loanAppId = intent.extras?.get("VOIE_LOAN_APP_ID") as? LoanId

        // The loan application id takes priority when both ids are present.
        val ownerId = loanAppId ?: loanId

        if (ownerId != null) {
            // Load the loan in the ViewModel
            viewModel.setOwner(ownerId)
        } else {
            // Shown before setContentView. Dismissing it finishes the activity, although the
            // observers below are still registered.
            showFatalErrorDialog(getString(R.string.voie_unable_to_load))
        }

        setContentView(R.layout.voie_activity)

        // Set up toolbar
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.voie)

        // Observe borrowers LiveData
        viewModel.borrowers.observe(this) { borrowers ->
            showBorrowers(borrowers)
        }

        // Observe errors
        viewModel.observeState(-1, this) { voieStateData ->
            when (voieStateData) {
                is VOIEStateData.VOIEError -> showErrorDialog(voieStateData.message)
                is VOIEStateData.VOIEBreakingError -> showFatalErrorDialog(voieStateData.message)
                else -> {
                    // do nothing
                }
            }
        }
    }

    companion object
}
