/*
 * Base RecyclerView holder whose subclasses fill their row from one Loan.
 */
package app.loans.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.loan2.Loan

abstract class BaseLoanViewHolder(v: View) : RecyclerView.ViewHolder(v) {

	abstract fun bind(loan: Loan)

}
