/*
 * RecyclerView adapter listing DetailsItem rows, each inflated from a single layout and bound by
 * LoanDetailViewHolder, which also receives the hasFullInfo flag fixed at construction.
 */
package app.loans.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.loan2.DetailsItem
import com.ralmetia.loans.client.R

class LoanDetailAdapter(
    private val context: Context,
    private val hasFullInfo: Boolean
) : RecyclerView.Adapter<LoanDetailViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Assigning a new list does not notify the RecyclerView of the change.
     */
    var items: List<DetailsItem> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LoanDetailViewHolder, position: Int) {
        holder.bind(items[position])

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanDetailViewHolder {
        val view = inflater.inflate(
            R.layout.new_loan_detail_item, parent, false
        )

        return LoanDetailViewHolder(context, view, hasFullInfo)
    }

}
