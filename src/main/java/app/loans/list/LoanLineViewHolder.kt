package app.loans.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.loan2.Loan

/**
 * The older single-line loan row (loan_line): the borrower's name over the loan's status and
 * number; a tap hands the loan to onClick.
 */
class LoanLineViewHolder(
	v: View,
	private val onClick: (Loan) -> Unit
) : BaseLoanViewHolder(v) {

	private val title = TextView(v.context).also {
		TextViewCompat.setTextAppearance(it, android.R.style.TextAppearance_Medium)
	}
	private val subtitle = TextView(v.context).also {
		TextViewCompat.setTextAppearance(it, android.R.style.TextAppearance_Small)
	}

	init {
		(v as ViewGroup).apply {
			removeAllViews()
			addView(title)
			addView(subtitle)
		}
	}

	override fun bind(loan: Loan) {
		title.text = loan.displayName
		subtitle.text = listOf(loan.status, loan.loanNumber).filter { it.isNotBlank() }.joinToString(" · ")
		itemView.setOnClickListener { onClick(loan) }
	}
}
