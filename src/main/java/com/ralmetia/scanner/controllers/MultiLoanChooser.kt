package com.ralmetia.scanner.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.ScreenVisitor
import app.ext.LiveDataUtils
import app.ext.ViewUtils
import app.ext.formatUsCurrency
import app.loan2.AbstractLoan
import app.loan2.Loan
import app.loan2.LoanApp
import app.loan2.LoanDocumentsViewModel
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans.ui.MultiLoanAppViewModel
import app.session.PermissionChecker
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R
import javax.inject.Inject

/**
 * Dialog fragment that picks a loan or loan app and hands it to [onComplete]:
 *  - finishes without a selection if the user lacks the needed permissions
 *  - finishes with the already selected loan, if there is one
 *  - otherwise loads the loans and finishes right away when there are none or only one
 *  - shows a list of loans and loan apps to choose from when there are more
 */
class MultiLoanChooser : SNDialogFragment() {

    companion object Launcher {

        fun show(manager: FragmentManager, onComplete: (Map<LoanEntityType, LoanId?>) -> Unit) {
            val chooser = MultiLoanChooser().also { it.onComplete = onComplete }
            val transaction = manager.beginTransaction()
            transaction.add(chooser, "MultiLoanChooser")
            // Commits the transaction that adds the chooser under the tag "MultiLoanChooser"; the
            // fragment has no container view, so it is shown only as a dialog.
            transaction.commitAllowingStateLoss()
        }
    }

    @Inject
    lateinit var userPermissions: PermissionChecker

    /**
     * Set only through Launcher.show, so a chooser the system recreates (after a rotation) has none
     * and finishes without answering.
     */
    private var onComplete: ((Map<LoanEntityType, LoanId?>) -> Unit)? = null

    //both view models are shared with the hosting activity
    private val chooserModel: LoanDocumentsViewModel by activityViewModels()
    private val loanListModel: MultiLoanAppViewModel by activityViewModels()

    private val loanAdapter = LoanAdapter(ArrayList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without multi-loan permission or as a non-app user, the callback still runs, with LOAN
        // mapped to null.
        if(!userPermissions.hasMultiLoanAndDoc() || !userPermissions.isAppUser()) {
            finishWithSelection()
        } else {
            val selectedLoanOrApp = chooserModel.getSelectedLoan()
            if(selectedLoanOrApp == null) {
                // The observer goes on the fragment's lifecycle, so it is removed once this dialog
                // is dismissed and destroyed.
                loanListModel.refreshLoansAndLoanApps(true)

                val data = loanListModel.loans
                LiveDataUtils.observe(data, this) { onLoansLoaded(it) }
            } else {
                finishWithSelection(selectedLoanOrApp)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog  {
        injectComponent(GlobalApplication.component)   //get our DI component again

        //build the recycler view of loan choices
        val rv = RecyclerView(requireContext())
        rv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = loanAdapter
        return AlertDialog.Builder(requireContext())
                .setTitle(R.string.choose_a_loan)
                .setView(rv)
                .create()
    }

    /**
     * Zero loans finishes with LOAN mapped to null and one loan is picked without asking, so the
     * list is only shown for two or more.
     */
    private fun onLoansLoaded(loans: List<AbstractLoan>) {
        if(loans.isEmpty()) {
            finishWithSelection()
        } else if(loans.count() == 1) {
            finishWithLoan(loans.first())
        } else {
            loanAdapter.updateLoans(loans)
        }
    }

    private fun finishWithSelection(loanOrApp: LoanId? = null) {
        dismiss() //make sure the dialog is gone before calling the callback
        if(loanOrApp != null) {
            // The map has a single key, the selection's own entity type.
            onComplete?.invoke(mapOf(loanOrApp.entityType to loanOrApp))
        } else {
            onComplete?.invoke(mapOf(LoanEntityType.LOAN to null))
        }

    }

    /**
     * Uses the fragment's getString and layoutInflater, so it can only bind while the fragment is
     * attached.
     */
    inner class LoanAdapter constructor(private val dataset: MutableList<AbstractLoan>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        fun updateLoans(newLoans: List<AbstractLoan>) {
            dataset.clear()
            dataset.addAll(newLoans)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int =  dataset.size
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = dataset[position]
            val tv: TextView = holder.itemView.findViewById(android.R.id.text1)

            if (item is Loan.LocalLoan) {
                val borrowerBalanceStr = (item.loanAmount ?: "0.0")
                val fullAddress = item.loanProperty?.formattedAddress
                // A null or empty address falls back to the "unknown" string.
                val estimatedAddressStr = if(fullAddress.isNullOrEmpty()) getString(R.string.unknown) else fullAddress
                tv.text = getString(R.string.doc_status_format,
                        borrowerBalanceStr.toDouble().formatUsCurrency(true), estimatedAddressStr)
            } else if (item is LoanApp) {
                tv.text = getString(R.string.loan_app_title_alt,
                        item.borrowerName, item.displayName)
            }

            // Rows that are neither LocalLoan nor LoanApp keep the recycled or default text but
            // are still clickable.
            tv.setOnClickListener { finishWithLoan(item) }
            ViewUtils.styleRow(tv)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)
            // An anonymous holder is enough because binding looks up text1 on each call.
            return object : RecyclerView.ViewHolder(v) {}
        }
    }

    private fun finishWithLoan(loanApp: AbstractLoan) {
        dismiss() //make sure the dialog is gone before calling the callback
        if (loanApp is LoanApp) {
            // Choosing a loan app reports both its parent loan under LOAN and its own id under
            // LOAN_APP.
            onComplete?.invoke(mapOf(LoanEntityType.LOAN to loanApp.parentLoanId, LoanEntityType.LOAN_APP to loanApp.loanId))
        } else {
            // Any other loan reports one entry keyed by its own type.
            onComplete?.invoke(mapOf(loanApp.type to loanApp.loanId))
        }
    }

    override fun injectComponent(component: ScreenVisitor) {
        // onCreateDialog calls this, so the member injection happens there and does not refill the
        // permissions checker by itself.
        component.visitMultiLoanChooser(this)
    }
}
