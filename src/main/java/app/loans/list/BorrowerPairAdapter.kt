/*
 * Lists a loan's borrower pairs, one row per pair with a number and the names of the borrower and
 * co-borrower. The row count comes from the list given to setBorrowerPairs, while each row reads
 * its pair from the Loan given at construction, by the same position. Taps on either name go to
 * the OnItemClickListener with the row's current adapter position.
 */
package app.loans.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.loan2.BorrowerPair
import app.loan2.Loan
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds

class BorrowerPairAdapter(
    context: Context,
    private val loan: Loan,
    val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<BorrowerPairAdapter.BorrowerViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Being lateinit, this must be set through setBorrowerPairs before the RecyclerView asks for
     * the item count, or reading it throws.
     */
    private lateinit var borrowerPairs: List<BorrowerPair>

    fun setBorrowerPairs(borrowerPairs: List<BorrowerPair>) {
        this.borrowerPairs = borrowerPairs
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BorrowerViewHolder, position: Int) {
        holder.bindPair(loan, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BorrowerViewHolder {
        return BorrowerViewHolder(
            inflater.inflate(R.layout.additional_borrowers_line, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return borrowerPairs.size
    }

    inner class BorrowerViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        fun bindPair(loan: Loan, position: Int) {
            val borrowerPair = loan.borrowerPairs[position]

            // Numbering starts at 1, so position 0 shows pair 1.
            itemView.findViewById<TextView>(ViewIds.borrowerPairNumber).text =
                itemView.resources.getString(
                    R.string.loan_additional_borrower_pair_number,
                    position + 1
                )

            val primaryNameView = itemView.findViewById<TextView>(ViewIds.borrowerName)
            borrowerPair.borrower?.let { primaryName ->
                primaryNameView.text =
                    itemView.resources.getString(
                        R.string.loan_bottom_sheet_contact_person,
                        primaryName.fullName
                    )
                primaryNameView.visibility = View.VISIBLE
                primaryNameView.setOnClickListener {
                    // adapterPosition is read at tap time, so it reflects any moves since the row
                    // was bound.
                    onItemClickListener.onItemClick(it, adapterPosition)
                }
            }


            val secondNameView = itemView.findViewById<TextView>(ViewIds.coBorrowerName)
            borrowerPair.coBorrower?.let { secondBorrower ->
                secondNameView.text =
                    itemView.resources.getString(
                        R.string.loan_bottom_sheet_contact_person,
                        secondBorrower.fullName
                    )
                secondNameView.visibility = View.VISIBLE
                secondNameView.setOnClickListener {
                    onItemClickListener.onItemClick(it, adapterPosition)
                }
            } ?: run {
                secondNameView.visibility = View.GONE
            }
        }
    }

    /**
     * Both name views report to this one callback; the clicked view tells them apart.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
