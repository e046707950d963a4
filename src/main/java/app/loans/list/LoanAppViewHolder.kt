package app.loans.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.loan2.LoanApp
import com.ralmetia.loans.client.R

/**
 * One loan application row: the borrower's name, then the application's status and start date.
 * A tap hands the application to [clickHandler].
 */
class LoanAppViewHolder(
	v: View,
	private val clickHandler: (loanApp: LoanApp) -> Unit
) : RecyclerView.ViewHolder(v) {

	fun bind(loanApp: LoanApp) {
		itemView.findViewById<TextView>(R.id.loan_app_line_title).text = loanApp.borrowerDisplayName
		itemView.findViewById<TextView>(R.id.loan_app_line_subtitle).text =
			listOf(loanApp.status, loanApp.createdAt).filter { it.isNotBlank() }.joinToString(" · ")
		itemView.setOnClickListener { clickHandler(loanApp) }
	}
}
