/*
 * Binds one loan to a list card: it builds the title from the loan's borrower pairs, shows or
 * hides the document-progress, milestone and action sections from two partner-visibility flags,
 * colors the status, formats the creation date and attaches a click to the handler. bind does all
 * the work on each call. It first re-creates the view binding from the item view, and later calls
 * bindDocProgress, which relies on the context that bind has already checked for null.
 */
package app.loans.list

import android.content.Context
import android.view.View
import app.ext.DateFormats
import app.ext.parseDate
import app.ext.setDefaultCardElevation
import app.ext.setGone
import app.ext.setVisible
import app.loan2.Loan
import app.loans2.ColorResolver
import app.loans2.LoanInteractor
import app.ui.binding.LoanListItemBinding
import com.ralmetia.loans.client.R

/**
 * Holds a null context without failing; bind returns early in that case, so the card then shows
 * only whatever the recycled view last held.
 */
class LoanCardViewHolder(private val context: Context?, loanRequestUtils: LoanInteractor, v: View, private val clickHandler: (Loan) -> Unit) : BaseLoanViewHolder(v) {
    /**
     * Re-assigned at the start of every bind, so it always wraps the current item view;
     * bindDocProgress may only run after that assignment.
     */
    private lateinit var binding: LoanListItemBinding

    private fun bindDocProgress(loan: Loan) {
        binding.docProgressText.setVisible()
        // Missing task counts read as zero, so a loan with no count data falls into the
        // no-documents case.
        val completed = loan.partnerTaskCount?.complete ?: 0
        val total = loan.partnerTaskCount?.total ?: 0

        // With a total of 0 the icon is left as bind set it, and only the no-documents text is
        // shown, in the primary-50 color.
        if (total == 0) {
            binding.docProgressText.text = context!!.getString(R.string.no_docs_requested)
            binding.docProgressText.setTextColor(ColorResolver.resolveColor(context, R.color.sn_color_primary_50))
        } else {
            binding.docProgressIcon.setVisible()
            // For example, 3 of 5 tasks fills the ratio string with "3" and "5" and uses the
            // caution color, while 5 of 5 uses the success color.
            binding.docProgressText.text = context!!.getString(R.string.ratio_completed, completed.toString(), total.toString())
            if (completed == total) {
                binding.docProgressText.setTextColor(ColorResolver.resolveColor(context, R.color.sn_color_success))
            } else {
                binding.docProgressText.setTextColor(ColorResolver.resolveColor(context, R.color.sn_color_caution))
            }
        }
    }

    override fun bind(loan: Loan) {
        binding = LoanListItemBinding.bind(itemView)
        if (context == null) return

        // The old listener is dropped before any field is filled, and the new loan's listener is
        // attached only at the end.
        binding.root.setOnClickListener(null)

        if (loan.borrowerPairs.isNotEmpty()) {
            //Each pair counts once for its borrower and once for its co-borrower, if present
            var count = 0
            // For example, pairs (A, B) and (C, none) give 2 + 1 = 3; a pair with neither person
            // adds nothing.
            for (pair in loan.borrowerPairs) {
                if (pair.borrower != null && pair.coBorrower != null) {
                    count += 2
                    continue
                }
                if (pair.borrower == null && pair.coBorrower == null) continue
                count++
            }

            binding.loanNameText.text = context.getString(R.string.loan_for_no_colon, when (count) {
                //Case: No borrowers or coBorrowers to speak of
                0 -> "No Name"

                //Case: one borrower or one coBorrower to speak of, simply display their name
                1 -> {
                    var names = ""
                    for (pair in loan.borrowerPairs) {
                        // With a count of 1 only one person exists across all pairs, so appending
                        // every non-null name yields just that name.
                        if (pair.borrower != null) {
                            names += pair.borrower.name
                            continue
                        }
                        if (pair.coBorrower != null) {
                            names += pair.coBorrower.name
                        }
                    }
                    names
                }

                //Case: two names, joined with " & "
                2 -> {
                    var names = ""
                    var remaining = 2
                    for (pair in loan.borrowerPairs) {
                        if (pair.borrower != null) {
                            // The separator is added only once a name has already been taken, so
                            // pairs (A, none) and (none, B) give "A & B", as does a single pair
                            // (A, B).
                            names += (if (remaining != 2) " & " else "") + pair.borrower.name
                            remaining--
                        }
                        if (pair.coBorrower != null) {
                            names += (if (remaining != 2) " & " else "") + pair.coBorrower.name
                            remaining--
                        }
                    }
                    names
                }

                //Otherwise, display the first name with the number of others. e.g. "First Name and 2 others"
                else -> {
                    // A borrower's name is preferred over any co-borrower's. With a count of 3 or
                    // more at least one person exists, so the fallback search finds a pair. For
                    // example, a count of 3 with first borrower A gives "A and 2 others".
                    val firstName = loan.borrowerPairs.firstOrNull { it.borrower != null }?.borrower?.name
                        ?: loan.borrowerPairs.first { it.coBorrower != null }.coBorrower?.name
                        ?: "No Name"
                    firstName + " and " + (count - 1) + " others"
                }
            })
        } else if (loan.borrower != null) {
            binding.loanNameText.text = context.getString(R.string.loan_for_no_colon, loan.borrower?.name ?: "")
        } else {
            binding.loanNameText.text = context.getString(R.string.loan_for_no_colon, "No Name")
        }

        // bindDocProgress makes the progress text visible again, so it is hidden here only until
        // that call.
        if (loan.isPartnerCanViewDocStatusSection) {
            binding.docProgressIcon.setVisible()
            binding.docProgressText.setGone()
            bindDocProgress(loan)
        } else {
            binding.docProgressIcon.setGone()
            // The divider is hidden when either section is off, and it is shown further down only
            // when both are on.
            binding.divider.setGone()
        }

        if (loan.isPartnerCanViewMilestones) {
            binding.milestonesView.setVisible()
        } else {
            binding.milestonesView.setGone()
            binding.divider.setGone()
        }

        if (loan.isPartnerCanViewMilestones && loan.isPartnerCanViewDocStatusSection) {
            binding.divider.setVisible()
        }

        // The actions row and its divider appear when at least one of the two sections is visible.
        if (loan.isPartnerCanViewDocStatusSection || loan.isPartnerCanViewMilestones) {
            binding.actionsRow.setVisible()
            binding.actionsDivider.setVisible()
        } else {
            binding.actionsRow.setGone()
            binding.actionsDivider.setGone()
        }

        binding.loanListItemCardview.setDefaultCardElevation()
        // A loan whose milestones are all done shows "Complete" in the success color; one without
        // milestones shows no status.
        binding.statusText.text = loan.status
        if (loan.isComplete) {
            binding.statusText.setTextColor(ColorResolver.resolveColor(context, R.color.sn_color_success))
        } else {
            binding.statusText.setTextColor(ColorResolver.resolveColor(context, R.color.sn_color_primary))
        }
        // createdAt is parsed into a date and reformatted through DateFormats before it fills the
        // created-on string.
        binding.createdOnText.text = context.getString(R.string.created_on, DateFormats.formatDate(loan.createdAt.parseDate()))
        // The handler receives the loan captured by this bind call, so a click reports the loan
        // currently shown on the card.
        binding.root.setOnClickListener {
            clickHandler(loan)
        }
    }
}
