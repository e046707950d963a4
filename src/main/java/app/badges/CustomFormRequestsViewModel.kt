/*
 * Loads a loan for a custom form, publishes its borrowers and sends the chosen ones the form.
 * loadForm must run before submitRequests, which reads the formType and loanID that loadForm sets.
 * It races memory, disk and network lookups, keeps the first Loan, and flattens that loan's
 * borrower pairs into selectedBorrowers on the main thread, which every borrower reader below
 * uses.
 */
package app.badges

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.ext.debugMaybe
import app.ext.maybeOfNullable
import app.ext.updateValue
import app.factories.MessageDisplay
import app.loan2.AbstractLoan
import app.loan2.Borrower
import app.loan2.BorrowerPair
import app.loan2.Loan
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans.LastLoanConsumer
import app.loans.LoanItemPredicate
import app.loans.LoanPredicate
import app.loans.LoanRepository
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.core.data.StringPreference
import com.ralmetia.loans.client.R
import form.request.FormRequestRepository
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class CustomFormRequestsViewModel(
  app:Application
) : SNBaseViewModel(app) {

  /**
   * Has no value until onLoansLoaded runs, so the readers below fall back to zero, an empty list
   * or null.
   */
  private val selectedBorrowers = MutableLiveData<List<SelectedBorrower>>()

  lateinit var loansRepository:LoanRepository
  lateinit var toaster:MessageDisplay
  lateinit var customFormRequestsRepository:FormRequestRepository
  lateinit var formType:FormType
  private lateinit var loanID:LoanId

  init {
    GlobalApplication.getBootstrap().inject(this)
  }

  /**
   * Accepts an AbstractLoan only when it is a Loan, so other subtypes drop out of the merged
   * stream.
   */
  class LoanResultFilter<T> : Predicate<AbstractLoan> {
    override fun test(t:AbstractLoan):Boolean {
      return isLoanResult(t)
    }

    fun isLoanResult(it:AbstractLoan):Boolean {
      return it is Loan
    }
  }

  /**
   * Stores the form type and loan, then loads the loan from memory, disk or network
   * and publishes its borrowers.
   */
  fun loadForm(formType:FormType, loanID:LoanId) {
    this.formType = formType
    // Keeps the caller's id, not the fallback computed below, and submitRequests sends with this
    // one.
    this.loanID = loanID

    // An invalid id falls back to the GUID stored under LAST_LOAN_GUID, typed as LOAN, and a
    // missing preference becomes an empty string.
    val emittedId = if (loanID.isValid()) loanID else LoanId(
      LoanEntityType.LOAN,
      loansRepository.prefs.getString(StringPreference.LAST_LOAN_GUID) ?: ""
    )

    val loanFromMemory = loansRepository.inMemoryLoanCache.get(emittedId.value).maybeOfNullable()
      .filter(LoanItemPredicate<AbstractLoan>(false, loansRepository))
      .debugMaybe("LOAN_RETRIEVED", "FROM MEMORY")

    // Runs only when LoanPredicate accepts the id, and a loan read from disk is stored in the
    // memory cache so later calls can take the memory path.
    val loanFromCacheOfType = Maybe.just(emittedId)
      .filter(LoanPredicate<LoanId>(false, loansRepository))
      .flatMap(loansRepository.cache::loanById)
      .doOnSuccess(loansRepository.inMemoryLoanCache::store)
      .debugMaybe("LOAN_RETRIEVED", "FROM DISK")

    // Merge subscribes to all three sources, and firstElement keeps the first Loan to arrive and
    // disposes the rest, so a memory hit can cut off the disk and network lookups. Work starts on
    // the io scheduler, results arrive on the main thread, and errors are only logged.
    Maybe
      .merge<AbstractLoan>(
        loanFromMemory,
        loanFromCacheOfType,
        loansRepository.loadLoanByType(emittedId).debugMaybe("LOAN_RETRIEVED", "FROM NETWORK")
      )
      .filter(LoanResultFilter<Loan>())
      .ofType(Loan::class.java)
      .firstElement()
      .doOnSuccess(LastLoanConsumer(loansRepository))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        this::onLoansLoaded,
        { Timber.e(it) }
      )
      .addTo()
  }

  private fun Disposable.addTo() = addDisposable(this)

  /**
   * Each pair adds its borrower, then its co-borrower, skipping nulls. One pair with both people
   * and one with only a borrower give three entries, at indices 0 to 2 for getBorrower.
   */
  private fun onLoansLoaded(loan:Loan) {
    val borrowers = mutableListOf<SelectedBorrower>()
    loan.borrowerPairs.forEach {
      borrowers.addAll(it.toBorrowers())
    }
    selectedBorrowers.updateValue(borrowers)
  }

  private fun showRequestsSentToast() {
    val text = app.getString(R.string.requests_sent)
    toaster.showMessage(text)
  }

  private fun BorrowerPair.toBorrowers():List<SelectedBorrower> {
    val ret = mutableListOf<SelectedBorrower>()
    val borrower = this.borrower
    if (borrower != null) {
      ret.add(SelectedBorrower(pairId ?: "", false, borrower))
    }
    val coBorrower = this.coBorrower
    if (coBorrower != null) {
      ret.add(SelectedBorrower(pairId ?: "", true, coBorrower))
    }

    return ret
  }

  val borrowerCount get() = selectedBorrowers.value?.size ?: 0
  val borrowers: List<SelectedBorrower> get() = selectedBorrowers.value ?: listOf()

  fun observeBorrowers(owner: LifecycleOwner, obs: Observer<List<SelectedBorrower>>) = selectedBorrowers.observe(owner, obs)

  data class SelectedBorrower
    (
    val pairID: String,
    val isCoBorrower: Boolean,
    val borrower: Borrower
  )

  /**
   * Sends the form request to the selected borrowers and then shows a confirmation toast.
   */
  fun submitRequests(selected:List<SelectedBorrower>) =
    customFormRequestsRepository
      .sendForm(formType.key, loanID, selected.map{it.borrower.guid}.toTypedArray())
      .doOnComplete(::showRequestsSentToast)

  fun getBorrower(i: Int) = selectedBorrowers.value?.getOrNull(i)
}
