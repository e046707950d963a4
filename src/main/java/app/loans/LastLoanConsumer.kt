/*
 * Stores the id of a local loan passed down an Rx stream as the last-loan preference.
 */
package app.loans

import app.loan2.AbstractLoan
import app.loan2.Loan
import com.ralmetia.core.data.StringPreference
import io.reactivex.functions.Consumer

class LastLoanConsumer<T : AbstractLoan>(private val repository: LoanRepository) : Consumer<T> {

    override fun accept(item: T) {
        saveLastLoan(item)
    }

    fun saveLastLoan(item: T) {
        // Only Loan.LocalLoan matches; any other AbstractLoan falls through the when and nothing
        // is written.
        when(item) {
            is Loan.LocalLoan -> repository.prefs.put(StringPreference.LAST_LOAN_GUID, item.loanId.id)
        }
    }
}
