/*
 * Loads one loan for a dialog host by trying the in-memory cache, then disk, then the network, and
 * publishes the first hit that is a Loan to loanResult. The work runs on the io scheduler and
 * delivers on the main thread; an error publishes null.
 */
package app.ui.dialog

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ext.debugMaybe
import app.ext.maybeOfNullable
import app.ext.set
import app.loan2.AbstractLoan
import app.loan2.Loan
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans.LastLoanConsumer
import app.loans.LoanItemPredicate
import app.loans.LoanPredicate
import app.loans.LoanRepository
import app.loans2.LoanInteractor
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.core.data.StringPreference
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class DialogSheetHost(app: Application): SNBaseViewModel(app) {
    @Inject lateinit var loansRepository: LoanRepository
    @Inject lateinit var loanRequestUtils: LoanInteractor

    init { GlobalApplication.component.inject(viewModel = this) }

    private val loanResult = MutableLiveData<Loan?>()
    fun getLoanResult(): LiveData<Loan?> = loanResult

    /**
     * An invalid id falls back to the saved last-loan guid, or to an empty guid when none is
     * stored.
     */
    fun loadLoan(loanID: LoanId, fromNetwork: Boolean = false){
        val lID: LoanId = if (loanID.isValid()) loanID
        else LoanId(LoanEntityType.LOAN, loansRepository.prefs
            .getString(StringPreference.LAST_LOAN_GUID) ?: "")

        val memoryFlowable: Maybe<AbstractLoan> = loansRepository.inMemoryLoanCache[lID.guid].maybeOfNullable()
            .filter(LoanItemPredicate<AbstractLoan>(fromNetwork, loansRepository)).debugMaybe("LOAN_RETRIEVED", "FROM MEMORY")
        val diskFlowable: Maybe<AbstractLoan> =
            Maybe.just(lID)
                .filter(LoanPredicate<LoanId>(fromNetwork, loansRepository))
                .flatMap { loansRepository.cache.loanById(it) }
                .doOnSuccess { loansRepository.inMemoryLoanCache.put(it) }.debugMaybe("LOAN_RETRIEVED", "FROM DISK")
        val remoteLoanFlowable: Maybe<AbstractLoan> = loansRepository.loadLoanByType(lID).cast(AbstractLoan::class.java).debugMaybe("LOAN_RETRIEVED", "FROM NETWORK")

        // concat subscribes to each source only after the previous one completes, and firstElement
        // stops at the first item that passes the filter, so a memory hit skips disk and network.
        // A cached item that is not a Loan is dropped and the next source is tried. If no source
        // yields a Loan, the Maybe completes empty and loanResult is not changed.
        val sequence: Maybe<Loan> = Maybe.concat<AbstractLoan>(memoryFlowable, diskFlowable, remoteLoanFlowable)
                .filter(LoanInstanceFilter<AbstractLoan>())
                .cast(Loan::class.java)
                .firstElement()
                .doOnSuccess(LastLoanConsumer(loansRepository))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        addDisposable(
            sequence.subscribe(
                {
                    loanResult.set(it)
            }, {
                Timber.e(it)
                loanResult.set(null)
            }))

    }

    /**
     * Lets through only AbstractLoan items that are Loan, so the cast that follows cannot fail.
     */
    private class LoanInstanceFilter<T> : Predicate<Any> {
        override fun test(t: Any): Boolean = (t as AbstractLoan).isLoan()
        private fun AbstractLoan.isLoan(): Boolean = this is Loan
    }


}
