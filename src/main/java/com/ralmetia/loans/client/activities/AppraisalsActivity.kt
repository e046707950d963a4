/*
 * Shows a loan's appraisals in an expandable list and opens a tapped appraisal's document in the
 * PDF viewer. onCreate reads the loan id from the intent and highlights a bottom-navigation tab by
 * user role. initViews then sets up the list adapter and pull-to-refresh before it starts the
 * first load. loadAppraisals subscribes to the repository's loan stream and hands that
 * subscription to addSubscription. Each loan the stream emits is pushed into the adapter, and
 * every outcome (next, error, complete) turns the refresh spinner off.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import android.widget.ExpandableListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.pdf.PdfViewerActivity
import app.loans2.LetterRepository
import app.di.ScreenVisitor
import app.ext.applyRefreshColors
import app.ext.selectNavButton
import javax.inject.Inject
import app.loans.list.BorrowerExpandableAdapter
import app.loan2.Loan
import app.loan2.LoanId
import prefs.PrefsStore
import com.ralmetia.loans.client.R.id as ViewIds

class AppraisalsActivity : SNAppCompatActivity() {
    /**
     * Null until onCreate reads the "abstract_loan_id" extra. It is passed to loadLoan as it is,
     * so a missing extra reaches the repository as null.
     */
    private var loanId: LoanId? = null

    @Inject lateinit var prefsStore: PrefsStore
    @Inject lateinit var loanUtils: LetterRepository

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitAppraisalsActivity(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.appraisal_details)
        loanId = intent.getParcelableExtra("abstract_loan_id")

        // Servicer users get the loans tab highlighted; every other user gets the my-loan tab.
        if (userPermissions.isServicer()) {
            selectNavButton(this, R.id.loansBtn, R.id.loansBtnTxt)
        } else {
            selectNavButton(this, R.id.myLoanBtn, R.id.myLoanBtnTxt)
        }

        initViews()
    }

    private fun initViews() {
        findViewById<ExpandableListView>(ViewIds.appraisal_list).apply {
            setAdapter(BorrowerExpandableAdapter(this@AppraisalsActivity, loanUtils))
            // Null removes the default expand/collapse arrow from the groups.
            setGroupIndicator(null)
            setOnChildClickListener { parent, _, groupPosition, childPosition, _ ->
                val adapter = (parent.expandableListAdapter as BorrowerExpandableAdapter).apply {
                    markAsRead(
                        groupPosition,
                        childPosition
                    )
                }
                adapter.getChild(groupPosition, childPosition)?.let {
                    val imageUrl = it.imageUrl
                    // A null or empty URL and the literal text "null" in any case (for example
                    // "NULL") all count as no document, and the listener falls through to false.
                    if (!imageUrl.isNullOrEmpty()) {
                        if (!imageUrl.equals("null", ignoreCase = true)) {
                            val intent = Intent(this@AppraisalsActivity, PdfViewerActivity::class.java)
                            // The viewer gets a path built from the history GUID, not imageUrl
                            // itself; imageUrl only decides whether a document exists.
                            intent.putExtra("URL_EXTRA", "/app_api/v1/view_doc/appraisal/" + it.historyGuid)
                            startActivity(intent)
                            return@setOnChildClickListener true
                        }
                    }
                }
                // False leaves the click to the list's default handling when the child is missing
                // or has no document.
                return@setOnChildClickListener false
            }
        }

        findViewById<SwipeRefreshLayout>(ViewIds.appraisal_swipe_refresh).apply {
            applyRefreshColors()
            setOnRefreshListener {
                loadAppraisals(forceRefresh = true)
            }
        }

        // The first load uses forceRefresh = false, while pull-to-refresh passes true.
        loadAppraisals()
    }

    private fun loadAppraisals(forceRefresh: Boolean = false) {
        addSubscription(loanUtils.loadLoan(loanId, forceRefresh)
            .subscribe(
                { loan -> onLoansLoaded(loan) },
                { error -> onLoadError(error) },
                { onLoadComplete() }
            ))
    }

    private fun onLoansLoaded(loan: Loan) {
        val view = findViewById<ExpandableListView>(ViewIds.appraisal_list)
        // The cast relies on the adapter set in initViews, so this callback only works after
        // initViews has run.
        val adapter = view.expandableListAdapter as BorrowerExpandableAdapter
        adapter.setLoan(loan)

        findViewById<SwipeRefreshLayout>(ViewIds.appraisal_swipe_refresh)?.isRefreshing = false
    }

    private fun onLoadError(error: Throwable) {
        findViewById<SwipeRefreshLayout>(ViewIds.appraisal_swipe_refresh)?.isRefreshing = false
        showError(error)
    }

    private fun onLoadComplete() {
        findViewById<SwipeRefreshLayout>(ViewIds.appraisal_swipe_refresh)?.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        // Applies the fade transition again when the user returns to this screen.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }
}
