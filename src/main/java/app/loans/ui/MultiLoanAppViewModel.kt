/*
 * Holds the combined list of loans and loan applications, read from a local cache or fetched from
 * the network. The three lateinit properties must be assigned before refreshLoansAndLoanApps runs,
 * or reading them throws.
 */
package app.loans.ui

import android.app.Application
import androidx.lifecycle.LiveData
import app.loan2.AbstractLoan
import app.loan2.LoanEntityType
import app.loans.LoanAppsRepository
import app.loans.LoanRepository2
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import kotlinx.coroutines.Dispatchers
import livedata.AppLiveData as EventLiveData
import prefs.PrefsStore
import app.ext.updateValue

class MultiLoanAppViewModel(app: Application): SNBaseViewModel(app) {
    private val loansData = EventLiveData<List<AbstractLoan>>()
    lateinit var prefs: PrefsStore
    lateinit var loanAppsRepo: LoanAppsRepository
    lateinit var loansCache: LoanRepository2
    val loans: LiveData<List<AbstractLoan>>
        get() = loansData

    init {
        GlobalApplication.calcWebView.injectMultiLoanApp(this)
    }

    fun refreshLoansAndLoanApps(useNetwork: Boolean) {
        baseTryLaunch(Dispatchers.IO) {
            // When useNetwork is false, the cache is asked only for entries of the LOAN_APP and
            // LOAN types. When it is true, the list comes from the repository.
            val allMultiAppLoans = if (useNetwork.not()) {
                loansCache.loansByTypes(listOf(LoanEntityType.LOAN_APP, LoanEntityType.LOAN))
            } else {
                loanAppsRepo.getMultiLoanApps()
            }
            // The list is published from the IO dispatcher through updateValue.
            loansData.updateValue(allMultiAppLoans)
        }
    }
}
