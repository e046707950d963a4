package app.loans2

import androidx.lifecycle.LiveData
import app.loan2.Filter2

/** The loans list filters as they are saved, observed per source. */
class FiltersRepository {
    val loanFilters: LiveData<Map<String, Filter2>> get() = FiltersCache.storedLoanFilters
    val loanAppFilters: LiveData<Map<String, Filter2>> get() = FiltersCache.storedLoanAppFilters
}
