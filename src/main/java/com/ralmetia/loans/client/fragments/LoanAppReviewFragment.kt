/*
 * Renders a loan app's answers as a read-only list of rows, one per page whose condition the
 * current answers satisfy. The form comes from an activity-scoped BadgeViewModel, so the host and
 * this fragment share it, and every form it emits rebuilds the whole list. Each row shows the page
 * title and its answered fields, and a tap asks the host to open the editor at that phase and
 * page.
 */
package com.ralmetia.loans.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.badges.BadgeViewModel
import app.badges.LoanForm
import app.di.ScreenVisitor
import app.loan2.LoanId
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import details.LoanDetails

/**
 * The review of a loan app's answers, shown inside LoanAppDetailsActivity: each page of each phase
 * the borrower's answers lead to, with its title and the values of its fields. Tapping a page
 * opens the loan app editor at that phase (through the host's [LoanDetails]).
 */
class LoanAppReviewFragment : SNFragment() {

    /**
     * Activity-scoped, so this fragment sees the same form the host activity holds.
     */
    private val formViewModel: BadgeViewModel by activityViewModels()

    override fun injectComponent(component: ScreenVisitor) {
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.loan_app_review_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed against the view's lifecycle, so updates stop once the view is destroyed.
        formViewModel.observeForm(viewLifecycleOwner) { form -> showForm(form) }
    }

    private fun showForm(form: LoanForm) {
        // Without a view there is nothing to fill, and the form is skipped.
        val list = view?.findViewById<LinearLayout>(R.id.loan_app_review_list) ?: return
        // Clearing first keeps rows from piling up when a new form is emitted.
        list.removeAllViews()
        val inflater = LayoutInflater.from(list.context)
        for (phase in 0 until form.phaseCount) {
            for (page in 0 until form.getPhaseSize(phase)) {
                val pageDef = form.getPageDefinition(phase, page)
                // Pages whose condition the answers don't meet are left out, the same test each
                // time the form is shown.
                if (!form.matchesCondition(pageDef)) continue
                val row = inflater.inflate(R.layout.loan_app_review_row, list, false)
                row.findViewById<TextView>(R.id.loan_app_review_title).text = pageDef.title
                // Unknown field ids and blank answers are dropped, so a page with Income 5000 and
                // a blank employer shows just "Income: 5000"; a page with no answers still gets a
                // row, with empty values.
                row.findViewById<TextView>(R.id.loan_app_review_values).text =
                    pageDef.fieldIds.orEmpty().mapNotNull { id ->
                        val field = form.findFieldDefinition(id) ?: return@mapNotNull null
                        val value = form.getString(field.key)
                        if (value.isBlank()) null else "${field.title}: $value"
                    }.joinToString("\n")
                // Tapping does nothing unless the host activity implements LoanDetails.
                row.setOnClickListener { (activity as? LoanDetails)?.openLoanAppPhase(phase, page) }
                list.addView(row)
            }
        }
    }

    companion object {
        fun newInstance(loanAppId: LoanId): LoanAppReviewFragment = LoanAppReviewFragment().apply {
            arguments = Bundle().apply { putParcelable("abstract_loan_id", loanAppId) }
        }
    }
}
