package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import app.loan2.DetailsItem
import app.loans.ui.ToggleViewModel
import app.loans2.NewLoanActionHandler
import app.session.PermissionChecker
import app.session.SessionStorage
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.fragments.NewLoanDetailsFragment
import javax.inject.Inject
import prefs.PrefsStore

/**
 * The borrower's loan screen (app users without the dashboard home): a [NewLoanDetailsFragment]
 * with the loan's assignments, folders and contacts. Taps on its items go through [clickUtils]
 * (NewLoanActionHandler), which calls back into this activity to open folders, loans and groups.
 * Extras: "borrower_context" (LoanId, read by the fragment), "open_disclosure" (start on the
 * disclosure assignments), "force_loan_reload".
 */
class NewMyLoanActivity : SNAppCompatActivity() {
    @Inject lateinit var app: GlobalApplication
    @Inject lateinit var clickUtils: NewLoanActionHandler
    @Inject lateinit var permissions: PermissionChecker
    @Inject lateinit var prefs: PrefsStore
    @Inject lateinit var profileProvider: SessionProfileRepository
    @Inject lateinit var sessionStorage: SessionStorage

    // the id NewLoanActionHandler puts a rejected document's viewer in
    private val containerId = R.id.new_loan_details_fragment_container

    /** A borrower allowed several loans and docs starts new loan apps in the multi loan app flow. */
    val isMultiLoanApp: Boolean get() = permissions.hasMultiLoanAndDoc()

    private val currentDetails: NewLoanDetailsFragment?
        get() = supportFragmentManager.findFragmentById(containerId) as? NewLoanDetailsFragment

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        val root = FrameLayout(this)
        root.addView(FrameLayout(this).apply { id = containerId },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(SNProgressBar(this).apply {
            id = R.id.progressBar
            visibility = View.GONE
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setContentView(root)

        // A push or the sign-in gate may ask for the loan to be loaded again from the server.
        if (intent.getBooleanExtra("force_loan_reload", false)) {
            ViewModelProvider(this)[ToggleViewModel::class.java].getFlag.value = true
        }

        if (savedInstanceState == null) {
            val fragment = NewLoanDetailsFragment.newInstance(
                fromDisclosure = intent.getStringExtra("open_disclosure") != null
            )
            supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
        }
    }

    /** Opens the loan details one level deeper; back returns to the current list. */
    private fun pushDetails(fragment: NewLoanDetailsFragment, title: String? = null) {
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .addToBackStack(null)
            .commit()
        if (!title.isNullOrBlank()) updateToolbar(title, showBackButton = true)
    }

    /** A loan document folder: its assignments, under the folder's title. */
    fun showLoanDetailsFragment(guid: String?, title: String?, loanId: String?, loanAppId: String?) {
        pushDetails(
            NewLoanDetailsFragment.newInstance(
                loanId = guid,
                profileId = loanId,
                loanStatus = loanAppId,
                contextId = guid,
                fromFolder = true,
                showSwipeInitial = false
            ),
            title
        )
    }

    /** A loan named by its id (loan notices). */
    fun showLoanDetailsForId(loanId: String?) {
        pushDetails(NewLoanDetailsFragment.newInstance(profileId = loanId, contextId = loanId, fromContact = true, showSwipeInitial = false))
    }

    /** A loan item named by its guid within a loan. */
    fun showLoanDetailsByGuid(guid: String?, loanId: String?) {
        pushDetails(NewLoanDetailsFragment.newInstance(loanId = guid, profileId = loanId, contextId = guid, fromContact = true, showSwipeInitial = false))
    }

    /** An expanded group shows its items in the current list. */
    fun updateNewLoanDetails(groupName: String, items: List<DetailsItem>) {
        currentDetails?.onAssignmentDetails(groupName, items)
    }

    /** A collapsed group keeps only its header: its items are cleared from the list. */
    fun selectDocument(name: String) {
        currentDetails?.onAssignmentDetails(name, emptyList())
    }

    fun updateToolbar(title: String, showBackButton: Boolean = supportFragmentManager.backStackEntryCount > 0, forceRefresh: Boolean = false) {
        this.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(showBackButton)
        if (forceRefresh) refreshHelper()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    public override fun showError(throwable: Throwable?) {
        super.showError(throwable)
    }
}
