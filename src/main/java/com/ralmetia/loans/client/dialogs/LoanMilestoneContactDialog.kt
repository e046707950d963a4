/*
 * Shows, in a bottom sheet, the associates attached to one loan's milestone events, fetched over
 * the network each time the sheet resumes. onViewCreated injects dependencies and gives the list a
 * layout manager. onResume then shows a spinner and starts the request, and onPause disposes it,
 * so at most one request is live and none outlives the paused view. Results and errors come back
 * on the main thread to companion callbacks, which hide the spinner and either fill the list or
 * show a message.
 */
package com.ralmetia.loans.client.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClientManager
import app.ext.inflateView
import app.loan2.Loan
import app.loan2.LoanId
import app.loan2.RemoteLoanMilestoneEventsResponse
import app.loans.list.AssociateAdapter
import app.stats.LogUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import com.ralmetia.loans.client.R.id as ViewIds

/**
 * newInstance stores the loan id under the same argument key that loadAssociates reads with a
 * non-null assertion.
 */
class LoanMilestoneContactDialog : BottomSheetDialogFragment() {

    @Inject
    lateinit var snServiceProvider: ApiClientManager
    @Inject
    lateinit var logUtils: LogUtils

    /**
     * Holds the in-flight request; it is null when none is running and is reset in onPause.
     */
    private var loadDisposable: Disposable? = null

    private fun setUp() {
        injectDependencies()
        setUpRecyclerView()
    }

    private fun injectDependencies() {
        GlobalApplication.calcWebView.visitLoanMilestoneContactDialog(this)
    }

    private fun setUpRecyclerView(){
        view!!.findViewById<RecyclerView>(ViewIds.associatesList).layoutManager = LinearLayoutManager(activity)
    }

    private fun loadAssociates() {
        // The spinner is shown even when there are no arguments, in which case no request starts
        // and it stays visible.
        view!!.findViewById<ContentLoadingProgressBar>(ViewIds.associatesProgress).show()

        arguments?.let { arguments ->
            val loanId: LoanId = arguments.getParcelable("abstract_loan_id")!!
            // Disposing any earlier request first keeps a repeated resume from delivering two
            // results to the same views.
            loadDisposable?.dispose()
            // The callbacks touch views, so results are moved to the main thread before subscribe.
            loadDisposable = snServiceProvider.service
                    .getLoanMilestoneEvents(guid = loanId.id, type = Loan.keyOf(loanId.type))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response -> onAssociatesLoaded(this, response) }, { error -> onLoadFailed(this, error) })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Returns null, and so no view, if the fragment has no activity yet.
        return activity?.inflateView(R.layout.fragment_loan_milestone_contact_dialog)
    }

    override fun onResume() {
        super.onResume()
        loadAssociates()
    }

    override fun onPause() {
        loadDisposable?.dispose()
        loadDisposable = null
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    companion object Factory {
        fun newInstance(loanID: LoanId): LoanMilestoneContactDialog {
            return LoanMilestoneContactDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("abstract_loan_id", loanID)
                }
            }
        }

        /**
         * The callbacks take the fragment as a parameter rather than capturing it. They still use
         * view!!, so they rely on the request being disposed in onPause before the view is destroyed.
         */
        private fun onAssociatesLoaded(fragment: LoanMilestoneContactDialog, response: RemoteLoanMilestoneEventsResponse) {
            fragment.view!!.findViewById<ContentLoadingProgressBar>(ViewIds.associatesProgress).hide()

            fragment.activity?.let { activity ->
                fragment.view!!.findViewById<RecyclerView>(ViewIds.associatesList).adapter = AssociateAdapter(activity.applicationContext, response.events)
            }
            // An empty list still gets an adapter, and the message is shown beside it; a non-empty
            // response leaves the message untouched.
            if (response.events.isEmpty()) {
                fragment.view!!.findViewById<TextView>(ViewIds.associatesMessage).visibility = View.VISIBLE
                fragment.view!!.findViewById<TextView>(ViewIds.associatesMessage).text = fragment.getString(R.string.loan_details_milestones_events_no_associate_information_found)
            }
        }


        private fun onLoadFailed(fragment: LoanMilestoneContactDialog, throwable: Throwable) {
            // Failure only hides the spinner and shows an error message; the list is left as it
            // was.
            fragment.view!!.findViewById<ContentLoadingProgressBar>(ViewIds.associatesProgress).hide()
            fragment.view!!.findViewById<TextView>(ViewIds.associatesMessage).text = fragment.getString(R.string.loan_details_milestones_events_error_loading_associates)
            fragment.view!!.findViewById<TextView>(ViewIds.associatesMessage).visibility = View.VISIBLE
        }
    }


}
