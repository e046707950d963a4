/*
 * Hosts LoanRequestsFragment for one loan inside a pull-to-refresh container. The title is the
 * your-tasks string for a servicer viewing their own list, and otherwise a custom string. The loan
 * id, the current-user flag and the force-reload flag from the intent are passed to the fragment.
 * A swipe asks LoanDocumentsViewModel to reload the loan from the server, and the spinner follows
 * the view model's loading state.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di.ScreenVisitor
import app.ext.SwipeRefreshStyler
import app.loan2.LoanDocumentsViewModel
import app.loan2.LoanId
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.fragments.LoanRequestsFragment

class RequestedDocsActivity : SNAppCompatActivity() {
    private val viewModel: LoanDocumentsViewModel by viewModels()

    /**
     * Read again on every access; it is true both when the extra is absent and when there is no
     * intent.
     */
    private val isForCurrentUser get() = intent?.getBooleanExtra("FOR_CURRENT_USER_PARAM", true) ?: true

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitRequestedDocsActivity(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        setContentView(R.layout.requested_docs_activity)

        // Both conditions must hold for the task title; for example, a servicer opening another
        // user's list gets the custom requested_docs_term string.
        val title = if (userPermissions.isServicer() && isForCurrentUser)
            getString(R.string.loan_bottom_sheet_your_tasks)
        else
            cRes.getCustomString("requested_docs_term")

        chatHelper
            .setBackToFinish()
            .setTitle(title)
            .apply()

        // The loan id is null when the extra is missing and is passed to the fragment unchanged.
        val loanId = intent.getParcelableExtra<LoanId>("abstract_loan_id")
        val shouldForceUpdate = intent.getBooleanExtra("force_loan_reload", false)

        // The fragment is added only on a fresh onCreate; a recreated activity keeps the restored
        // one.
        val loanRequestsFragment = LoanRequestsFragment.newInstance(
            loanId = loanId,
            isForCurrentUser = isForCurrentUser,
            forceLoanRequestsUpdate = shouldForceUpdate
        )

        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.doc_list_fragment_container, loanRequestsFragment)
                    .commit()
        }

        // The refresh gesture reloads the loan through this activity's view model with
        // refreshFromServer set to true.
        swipe_container.apply {
            SwipeRefreshStyler.applyRefreshColors(this)

            setOnRefreshListener {
                viewModel.loadLoan(refreshFromServer = true)
            }
        }
        // A null loading value counts as not loading, because only true turns the spinner on.
        viewModel.getLoading().observe(this) { loading ->
            swipe_container.isRefreshing = loading == true
        }
    }

}

// View of requested_docs_activity, found by id.
private val RequestedDocsActivity.swipe_container: SwipeRefreshLayout get() = findViewById(R.id.swipe_container)
