package app.loan2

import androidx.annotation.StringRes
import com.ralmetia.loans.client.R

/**
 * The two lists of the loans screen (a tab each); key names the list in stored paging metadata.
 */
enum class FilterSource(val key: String, @StringRes private val labelRes: Int) {
    LOANS(LoanEntityType.LOAN.key, R.string.filter_source_loans),
    LOAN_APPS(LoanEntityType.LOAN_APP.key, R.string.filter_source_loan_apps);

    /** The tab title. */
    @StringRes
    fun label(): Int = labelRes
}
