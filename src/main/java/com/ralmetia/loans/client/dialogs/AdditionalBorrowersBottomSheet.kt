/*
 * Shows the borrower pairs of one loan in a plain RecyclerView, loading the loan through a
 * fragment-scoped DialogSheetHost. The loan id comes from the arguments set by newInstance; each
 * loaded loan replaces the adapter, and a null loan closes the sheet. Row taps open a
 * ContactBottomSheet for the pair's position, as borrower or co-borrower depending on which name
 * view was tapped.
 */
package com.ralmetia.loans.client.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.ScreenVisitor
import app.loan2.Loan
import app.loan2.LoanId
import app.loans.list.BorrowerPairAdapter
import app.session.PermissionChecker
import app.ui.dialog.DialogSheetHost
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.R.id as ViewIds

/**
 * Lists a loan's borrower pairs, one numbered row per pair. Tapping a borrower or co-borrower name
 * opens that person's contact sheet for the loan.
 */
class AdditionalBorrowersBottomSheet : SNBottomSheet() {

    lateinit var userPermissions: PermissionChecker

    /**
     * Scoped to this sheet, so the loaded loan outlives a configuration change of the sheet.
     */
    private val viewModel: DialogSheetHost by viewModels()

    private lateinit var list: RecyclerView

    /**
     * Read on first use; a sheet built without newInstance has no such argument and fails here.
     */
    private val loanId: LoanId by lazy { requireArguments().getParcelable<LoanId>("abstract_loan_id")!! }

    override fun injectComponent(injector: ScreenVisitor) {
        injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
        }
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emitted loan builds a new adapter, so a reload fully replaces the list.
        viewModel.getLoanResult().observe(viewLifecycleOwner) { loan ->
            // The loan could not be loaded: nothing to list.
            if (loan == null) dismiss() else showLoan(loan)
        }
        loadData(false)
    }

    /**
     * A refresh request is passed to the view model as is; the first load asks for no refresh.
     */
    override fun loadData(refresh: Boolean) {
        viewModel.loadLoan(loanId, refresh)
    }

    private fun showLoan(loan: Loan) {
        val adapter = BorrowerPairAdapter(requireContext(), loan, object : BorrowerPairAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Only the co-borrower name view counts as co-borrower; any other clicked view
                // opens the primary borrower.
                val isCoBorrower = view.id == ViewIds.coBorrowerName
                // The row position is passed as the pair index, so the first row opens pair 0.
                ContactBottomSheet.newLoanSheet(loan.loanId, isCoBorrower, position)
                    .show(parentFragmentManager, "ContactBottomSheet")
            }
        })
        adapter.setBorrowerPairs(loan.borrowerPairs)
        list.adapter = adapter
    }

    companion object {
        fun newInstance(manager: FragmentManager?, loanId: LoanId): AdditionalBorrowersBottomSheet {
            val sheet = AdditionalBorrowersBottomSheet()
            sheet.arguments = Bundle().apply { putParcelable("abstract_loan_id", loanId) }
            // With a null manager the sheet is only built, and the caller has to show it.
            manager?.let { sheet.show(it, "AdditionalBorrowersBottomSheet") }
            return sheet
        }
    }
}
