/*
 * Feeds paged loans into a list, choosing one of two card layouts for every row by a constructor
 * flag and sending every card's clicks into one stream. Each created holder gets the subject's
 * onNext as its click handler, so subscribers to getClickStream receive the clicked Loan.
 */
package app.loans.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.loan2.Loan
import app.loans2.LoanInteractor
import com.ralmetia.loans.client.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class LoanListAdapter(
    private val context: Context?,
    private val useV2Layout: Boolean,
    private val loanRequestUtils: LoanInteractor
) : PagingDataAdapter<Loan, BaseLoanViewHolder>(diffCallback) {

    /**
     * Emits only to subscribers present at the time of a click; earlier clicks are not replayed.
     */
    private val clickStream: PublishSubject<Loan> = PublishSubject.create<Loan>()

    /**
     * hide() exposes the subject as a plain Observable, so callers can observe clicks but cannot
     * push loans into it.
     */
    fun getClickStream(): Observable<Loan> = clickStream.hide()

    override fun onBindViewHolder(holder: BaseLoanViewHolder, position: Int) {
       // getItem can return null for a placeholder that has not loaded yet; bind is then skipped
       // and the holder keeps its prior content.
       getItem(position)?.let(holder::bind)
    }

    /**
     * viewType is not consulted, so all rows from one adapter use the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseLoanViewHolder =
        if (useV2Layout) {
            LoanCardViewHolder(
                context,
                loanRequestUtils,
                LayoutInflater.from(parent.context).inflate(R.layout.loan_line_v2, parent, false),
                clickStream::onNext
            )
        } else {
            LoanLineViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.loan_line, parent, false),
                clickStream::onNext
            )
        }

    private companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Loan>() {
            // Items match only when the Loan objects are equal as a whole, while their contents
            // count as the same when their loanId values match.
            override fun areItemsTheSame(oldItem: Loan, newItem: Loan): Boolean = oldItem == newItem
            override fun areContentsTheSame(oldItem: Loan, newItem: Loan): Boolean = oldItem.loanId == newItem.loanId
        }
    }
}
