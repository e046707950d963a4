package com.ralmetia.loans.client.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.ScreenVisitor
import app.loan2.ActionOption
import app.loan2.Assignment
import app.loan2.AssignmentRedirectResponse
import app.loan2.LoanId
import app.loans.ui.TodoAdapter
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.dialogs.LoanRequirementBottomSheet
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.controllers.ListChooser
import com.ralmetia.scanner.controllers.NewScanFragment
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog

/**
 * The requested documents, forms and assignments of one loan (RequestedDocsActivity). The list
 * comes from the activity's LoanDocumentsViewModel, which RequestedDocsActivity also refreshes.
 */
class LoanRequestsFragment : DocHandlerFragment(), DisclosureAssignmentBottomSheet.RequestHandler {

    private val loanId: LoanId? get() = arguments?.getParcelable(LOAN_ID)
    private val isForCurrentUser: Boolean get() = arguments?.getBoolean(FOR_CURRENT_USER, true) ?: true

    private lateinit var adapter: TodoAdapter

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setSelectedLoan(loanId)
        // Servicers looking at their own tasks, or at a loan's requests (as the loan's details open
        // them), see the servicer view of the requests.
        viewModel.setServicerMode(userPermissions.isServicer() && (isForCurrentUser || loanId != null))
        viewModel.setRefreshPending(arguments?.getBoolean(FORCE_UPDATE, false) ?: false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(inflater.context)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = TodoAdapter(
            requireContext(),
            loanId,
            { doc ->
                // The "add" row has no folder: it asks for a new document request.
                if (doc == null) onRequestDocument(null, null)
                // A folder that holds a document opens that document's sheet (rename, delete,
                // reject, view), as the borrower's loan screen does (NewLoanActionHandler); one
                // that holds several lists them by name first, in the folder chooser's list dialog.
                else if (doc.docs.size == 1) LoanRequirementBottomSheet.newInstance(childFragmentManager, loanId, doc.docs.first())
                else if (doc.docs.isNotEmpty()) ListChooser.show(childFragmentManager, R.string.basic_select_one, doc.docs.map { it.name to it }, null) { picked ->
                    if (picked != null) LoanRequirementBottomSheet.newInstance(childFragmentManager, loanId, picked)
                }
                else NewScanFragment.newInstance(childFragmentManager, doc.name, selectedFolder = doc)
            },
            { form ->
                if (form != null) {
                    startActivityForResult(Intent(requireContext(), CustomFormRequestActivity::class.java)
                        .putExtra("REQUEST_GUID", form.guid), 10)
                }
            },
            { assignment ->
                if (assignment != null) {
                    DisclosureAssignmentBottomSheet.newInstance(childFragmentManager, viewModel.getSelectedLoan(), assignment)
                }
            }
        )
        (view as RecyclerView).adapter = adapter
        viewModel.getListItems().observe(viewLifecycleOwner) { adapter.updateRequests(it) }
        viewModel.loadLoan()
    }

    /** A refresh asked for (as the send screen's OK asks) reloads the list, from the server when asked to. */
    override fun refreshLoan(clearLoanData: Boolean) {
        viewModel.loadLoan(refreshFromServer = clearLoanData)
    }

    override fun onActionSelected(assignment: Assignment, actionOption: ActionOption) {
        handleAssignmentAction(assignment, actionOption)
    }

    /**
     * Runs an assignment action, either picked in the assignment sheet or resumed after the
     * two-factor screen (request code 11 in DocHandlerFragment).
     */
    fun handleAssignmentAction(assignment: Assignment, actionOption: ActionOption) {
        when (actionOption.action) {
            "upload", "upload_disclosure_doc" -> uploadDoc(assignment)
            "scan", "scan_disclosure_doc" -> scanDoc(assignment)
            "view", "print", "accept" -> addDisposable(
                viewModel.getAssignmentProvider().loadAssignment(assignment).subscribe(
                    { openActionDocument(assignment, actionOption, it) },
                    { showError(it) }
                )
            )
        }
    }

    private fun openActionDocument(assignment: Assignment, actionOption: ActionOption, response: AssignmentRedirectResponse) {
        if (response.twoFactorNeeded) {
            startActivityForResult(Intent(requireContext(), TwoFactorAuthDialog::class.java).apply {
                putExtra("assignment", assignment)
                putExtra("actionOption", actionOption)
            }, 11)
            return
        }
        val accept = actionOption.action == "accept"
        startActivityForResult(Intent(requireContext(), PdfViewerActivity::class.java).apply {
            putExtra("URL_EXTRA", response.url)
            putExtra("URL_DIRECT", true)
            putExtra("ALLOW_SHARE", !accept)
            putExtra("ACCEPT_EXTRA", accept)
        }, 8)
    }

    companion object {
        private const val LOAN_ID = "abstract_loan_id"
        private const val FOR_CURRENT_USER = "FOR_CURRENT_USER_PARAM"
        private const val FORCE_UPDATE = "force_loan_reload"

        fun newInstance(loanId: LoanId?, isForCurrentUser: Boolean, forceLoanRequestsUpdate: Boolean) =
            LoanRequestsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(LOAN_ID, loanId)
                    putBoolean(FOR_CURRENT_USER, isForCurrentUser)
                    putBoolean(FORCE_UPDATE, forceLoanRequestsUpdate)
                }
            }
    }
}
