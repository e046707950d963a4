package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import app.loan2.ActionOption
import app.loan2.Assignment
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
 * with the loan's assignments, folders and contacts. Taps on its items go through [newLoanActionHandler]
 * (NewLoanActionHandler), which calls back into this activity to open folders, loans and groups.
 * Extras: "borrower_context" (LoanId, read by the fragment), "open_disclosure" (start on the
 * disclosure assignments), "force_loan_reload".
 */
class NewMyLoanActivity : SNAppCompatActivity() {
    @Inject lateinit var app: GlobalApplication
    @Inject lateinit var newLoanActionHandler: NewLoanActionHandler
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

        // the toolbar (title, back arrow) above the loan's lists, as the loan screens beside this one
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layoutInflater.inflate(R.layout.toolbar_layout, root, true)
        val content = FrameLayout(this)
        content.addView(FrameLayout(this).apply { id = containerId },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        content.addView(SNProgressBar(this).apply {
            id = R.id.progressBar
            visibility = View.GONE
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        chatHelper.setTitleRes(R.string.my_loan_title).build()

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
        // the group is the row "group" + name; its rows are removed by their ids (a folder's row keeps its guid)
        val group = currentDetails?.detailsViewModel?.docs?.value?.firstOrNull { it.id == "group$name" } as? DetailsItem.Group
        group?.items?.forEach { item -> item?.id?.let { currentDetails?.removeDocument(it) } }
    }

    fun updateToolbar(title: String, showBackButton: Boolean = supportFragmentManager.backStackEntryCount > 0, forceRefresh: Boolean = false) {
        this.title = title
        // the toolbar's own title (the action bar's is off); its back arrow always goes back
        findViewById<TextView>(R.id.toolbar_title).text = title.ifBlank { getString(R.string.my_loan_title) }
        if (forceRefresh) refreshHelper()
    }

    /** After two-factor (started with request 11) the disclosure step it guarded goes on, as on the borrower dashboard. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val assignment = data?.getParcelableExtra<Assignment>("assignment")
        if (requestCode == 11 && resultCode == RESULT_OK && assignment != null) {
            data?.getParcelableExtra<ActionOption>("actionOption")?.let { assignment.actionOptions = listOf(it) }
            newLoanActionHandler.handleLoanDetail(this, DetailsItem.Generic(type = DetailsItem.Generic.Type.DISCLOSURE_ASSIGNMENT, assignment = assignment))
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    public override fun showError(throwable: Throwable?) {
        super.showError(throwable)
    }
}
