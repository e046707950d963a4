/*
 * Loads a loan's full details and its letters over GraphQL and publishes them to the screen
 * through read-only LiveData. getLoanDetails fills loan and summary from one query and resets both
 * to null on failure. getLoanLetters fills letters on its own. Both run their query on the IO
 * dispatcher through tryLaunch and pass it an error callback.
 */
package app.loans.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ext.tryLaunch
import app.ext.updateValue
import app.loan2.DynamicLetter
import app.loan2.Loan
import app.loan2.LoanDetail2
import app.loan2.LoanDtoMapper
import app.loan2.LoanId
import app.loans2.LoanInteractor
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import mapper.toLoanDocument
import unnamed.FullLoanQuery
import unnamed.LoanLettersQuery

class LoanDetailsV2ViewModel(app: Application) : SNBaseViewModel(app) {
  init {
    // Injection fills dataSource here, in the constructor, before any method can read it.
    GlobalApplication.app().inject(this)
  }

  private val loanState = MutableLiveData<Loan?>()
  /**
   * Each mutable holder is exposed only through a LiveData-typed view, so observers can read
   * values but cannot push them.
   */
  private val loanStateLive: LiveData<Loan?> = loanState
  private val summaryState = MutableLiveData<LoanDetail2?>()
  private val summaryStateLive: LiveData<LoanDetail2?> = summaryState
  private val lettersState = MutableLiveData<List<DynamicLetter>>()
  private val lettersStateLive: LiveData<List<DynamicLetter>> = lettersState

  val letters: LiveData<List<DynamicLetter>> get() = lettersStateLive
  val loan: LiveData<Loan?> get() = loanStateLive
  val summary: LiveData<LoanDetail2?> get() = summaryStateLive

  @Inject
  lateinit var dataSource: LoanInteractor

  fun getLoanDetails(loanID: LoanId, refresh: Boolean) {
    tryLaunch(this, Dispatchers.IO, {
      val result = snServiceProvider.apolloClient.query(
        FullLoanQuery(Input.fromNullable(loanID.guid))
      ).await()
      // If the response has no loan, null is published rather than leaving the previous loan in
      // place.
      loanState.updateValue(result.data?.loan?.let { LoanDtoMapper(it.fragments.fullLoanFragment) })
      summaryState.updateValue(result.toLoanDocument())
    }, ::handleLoanLoadError)
  }

  private fun handleLoanLoadError(e: Exception) {
    handleError(e)
    // Clearing both values keeps a failed load from showing a loan that was loaded earlier.
    loanState.updateValue(null)
    summaryState.updateValue(null)
  }

  fun getLoanLetters(loanID: LoanId) {
    tryLaunch(this, Dispatchers.IO, {
      val result = snServiceProvider.apolloClient.query(
        LoanLettersQuery(loanID.guid)
      ).await()
      val letterList: MutableList<DynamicLetter> = mutableListOf()
      // If data or letters is null, the empty list is still published. Nullable text fields become
      // empty strings, while name, createdAt and updatedAt pass through unchanged.
      result.data?.letters?.forEach { letter ->
        letterList += DynamicLetter(
          creator = letter.creator?.name ?: "",
          name = letter.name,
          createdAt = letter.createdAt,
          updatedAt = letter.updatedAt,
          subject = letter.subject ?: "",
          notes = letter.notes ?: "",
          status = letter.status ?: "",
          fileId = letter.fileId ?: ""
        )
      }
      lettersState.updateValue(letterList)
    }, { handleError(it) })
  }
}
