/*
 * Shows a loan's milestones as two-line rows. setLoan replaces the list and tells the RecyclerView
 * to rebind every row. onCreateViewHolder inflates the platform two-line item, and
 * onBindViewHolder fills in each row's name and a status string.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.loan2.Loan
import app.loan2.LoanMilestone
import com.ralmetia.loans.client.R

/**
 * The milestones of a loan in order, each with its name and whether it is done, current or still
 * to come. Empty until [setLoan] is called.
 */
class LoanProgressAdapter : RecyclerView.Adapter<LoanProgressAdapter.MilestoneHolder>() {

    private var milestones: List<LoanMilestone> = emptyList()

    class MilestoneHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
        val status: TextView = view.findViewById(android.R.id.text2)
    }

    fun setLoan(loan: Loan) {
        // A loan with no milestone list gives an empty list, so getItemCount returns 0.
        milestones = loan.loanMilestones.orEmpty()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MilestoneHolder =
        MilestoneHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: MilestoneHolder, position: Int) {
        val milestone = milestones[position]
        holder.name.text = milestone.name
        // Completed is checked before current, so a milestone flagged both shows the complete
        // string, and one flagged neither shows not started.
        holder.status.setText(
            when {
                milestone.completed -> R.string.doc_complete
                milestone.isCurrentMilestone -> R.string.in_progress
                else -> R.string.milestone_not_started
            }
        )
    }

    override fun getItemCount(): Int = milestones.size
}
