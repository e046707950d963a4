/*
 * Lists loan applications in a RecyclerView and emits taps on a row as that row's LoanApp. Each
 * holder gets the subject's onNext as its click handler, and outside code sees the taps only
 * through clicks.
 */
package app.loans.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.loan2.LoanApp
import com.ralmetia.loans.client.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class LoanAppAdapter(
        context: Context
) : RecyclerView.Adapter<LoanAppViewHolder>() {

	private val inflater: LayoutInflater = LayoutInflater.from(context)
	private val clickStream: PublishSubject<LoanApp> = PublishSubject.create()
	private var loanApps: List<LoanApp> = emptyList()

	val clicks: Observable<LoanApp>
		get() = clickStream.hide()

	override fun onBindViewHolder(viewHolder: LoanAppViewHolder, position: Int) {
		viewHolder.bind(loanApps[position])
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanAppViewHolder {
		val view = inflater.inflate(R.layout.loan_app_line, parent, false)
		return LoanAppViewHolder(view, clickStream::onNext)
	}

	fun setLoanApps(loanApps: List<LoanApp>?) {
		// Null becomes an empty list, clearing the rows.
		this.loanApps = loanApps ?: emptyList()
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int {
		return loanApps.size
	}
}
