/*
 * Shows the progress of one loan, identified by a LoanId passed in the launching intent. Setup
 * reads the id, highlights a nav button, configures the shared toolbar helper, then wires
 * pull-to-refresh and the progress list before the first load. Every load goes through loadLoan,
 * which fetches from the repository and pushes the result into the list adapter. Pull-to-refresh
 * and refreshLoan from DocEventListener request a reload; the first load does not.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di.ScreenVisitor
import app.ext.SwipeRefreshStyler
import app.ext.selectNavButton as setLoanButton
import adapters.LoanProgressAdapter
import app.loan2.Loan
import app.loan2.LoanId
import app.loans2.LetterRepository
import api.ApiClientManager
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.dialogs.LoanBottomSheet
import com.ralmetia.loans.client.dialogs.LoanMilestoneContactDialog
import com.ralmetia.loans.client.R.id as ViewIds
import events.DocEventListener
import javax.inject.Inject

class LoanProgressActivity : SNAppCompatActivity(), DocEventListener {

    @Inject
    lateinit var loanUtils: LetterRepository

    @Inject
    lateinit var snServiceProvider: ApiClientManager

    private lateinit var loanID: LoanId

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fade transition is applied both on create and on resume, so returning to this screen
        // fades as well.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.activity_loan_progress)
        setupScreen()
    }

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitLoanProgressActivity(this)

    override fun onResume() = super.onResume().also {
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    private fun setupScreen() {
        // Every later use of loanID depends on this assignment. Without the extra, setup stops
        // here, so no listeners are wired and no load starts.
        val abstractLoan = intent.getParcelableExtra<LoanId>("abstract_loan_id") ?: return
        loanID = abstractLoan

        // loanMenu is true only when loan apps are enabled. It picks which nav button is
        // highlighted and whether the toolbar gets an options action.
        val loanMenu = when {
            userPermissions.isLoanAppsEnabled() -> {
                setLoanButton(this, R.id.loansBtn, R.id.loansBtnTxt)
                true
            }
            else -> {
                setLoanButton(this, R.id.myLoanBtn, R.id.myLoanBtnTxt)
                false
            }
        }

        chatHelper.setBackToFinish()
            .setTitleRes(R.string.loan_progress)
            .setMilestoneListener(createContactClickListener())
            .setOptionsListener(if (loanMenu) View.OnClickListener { openLoanDetails() } else null)
            .apply()

        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).apply {
            SwipeRefreshStyler.applyRefreshColors(this)
            // Pull-to-refresh passes true to ask the repository to reload, while the initial load
            // in setupScreen passes false.
            setOnRefreshListener { loadLoan(true) }
        }

        findViewById<RecyclerView>(ViewIds.loan_progress_list).apply {
            layoutManager = LinearLayoutManager(this@LoanProgressActivity)
            adapter = LoanProgressAdapter()
        }

        logUtils.logEvent("my_loan_progress_displayed")
        logUtils.logScreen("LOAN_progress_view")

        loadLoan(false)
    }

    override fun refreshLoan(clearLoanData: Boolean) {
        loadLoan(clearLoanData)
    }

    private fun loadLoan(reload: Boolean) {
        // Both outcomes clear the refresh spinner. On success the loan is shown first; on failure
        // the error is shown after.
        addSubscription(loanUtils.loadLoan(loanID, reload).subscribe({ loan ->
            showLoan(loan)
            findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
        }, { e ->
            findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
            showError(e)
        }))
    }

    private fun showLoan(loan: Loan) {
        val adapter = findViewById<RecyclerView>(ViewIds.loan_progress_list).adapter
        // The type check skips the update if the list's adapter is not a LoanProgressAdapter.
        if (adapter is LoanProgressAdapter) adapter.setLoan(loan)
    }

    private fun createContactClickListener(): View.OnClickListener = View.OnClickListener {
        LoanMilestoneContactDialog.newInstance(loanID)
            .show(supportFragmentManager, "Loan Milestone Event Bottom Dialog")
    }

    /**
     * Partners with the new partner loan experience flag open LoanDetailsV2 with the loan's id.
     * All other users get the loan bottom sheet instead.
     */
    private fun openLoanDetails() = if(userPermissions.isPartner() && userPermissions.hasFeature("enable_new_partner_loan_experience")) {
        Intent(applicationContext, LoanDetailsV2::class.java).apply {
            putExtra(LoanDetailsV2.LOAN_GUID_KEY, loanID.id)
        }.also {
            startActivity(it)
        }
    } else LoanBottomSheet.newInstance(supportFragmentManager, loanID)
}
