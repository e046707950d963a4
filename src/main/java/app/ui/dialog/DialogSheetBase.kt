/*
 * Backs a loan bottom sheet. reload queries the bottom-sheet loan over Apollo and publishes it,
 * and a parallel Rx fetch of loan details fills the counts and their text. loadDynamicLetters
 * fills a separate letter list. Each result goes into a private MutableLiveData that is exposed
 * read-only, except letters, which also has a writable getter. The count text starts as an
 * ellipsis and changes only when the details fetch succeeds, and that fetch starts only after
 * reload gets a loan back.
 */
package app.ui.dialog

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ext.set
import app.ext.tryLaunch
import app.loan2.DynamicLetter
import app.loan2.Loan
import app.loan2.LoanDetails
import app.loan2.LoanId
import app.loans.LoanRepository
import app.loans2.LoanInteractor
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import unnamed.BottomSheetLoanQuery
import unnamed.DynamicLettersQuery

class DialogSheetBase(app: Application): SNBaseViewModel(app) {

    /**
     * Runs before the property initializers below, so the injected lateinit fields are set before
     * any method can run; reading them earlier would throw UninitializedPropertyAccessException.
     */
    init {
        GlobalApplication.component.inject(viewModel = this)
    }

    @Inject lateinit var loansRepository: LoanRepository
    @Inject lateinit var loanRequestUtils: LoanInteractor

    private val loanResult = MutableLiveData<Loan?>()
    fun getLoanResult(): LiveData<Loan?> = loanResult

    private val letters = MutableLiveData<List<DynamicLetter>?>()
    fun getLetters(): LiveData<List<DynamicLetter>?> = letters
    fun getMutableLetters(): MutableLiveData<List<DynamicLetter>?> = letters

    private val firstCount = MutableLiveData<Int>()
    fun getFirstCount(): LiveData<Int> = firstCount

    private val secondCount = MutableLiveData<Int>()

    private val firstCountText = createLoadingText()
    fun getFirstCountText(): LiveData<String> = firstCountText

    private val secondCountText = createLoadingText()
    fun getSecondCountText(): LiveData<String> = secondCountText

    /**
     * Both texts use the same two-argument format, count then total, and both values are picked by
     * whether the user is an app user; for example, a count of 2 and a total of 5 are passed in
     * that order.
     */
    private fun applyCounts(l: LoanDetails) {
        firstCount.set(l.getFirstCount())
        secondCount.set(l.getSecondCount())

        firstCountText.set(app.getString(R.string.basic_divided_count,
            l.getFirstCountFor(userPermissions.isAppUser()),
            l.getFirstTotalFor(userPermissions.isAppUser())))
        secondCountText.set(app.getString(R.string.basic_divided_count,
            l.getSecondCountFor(userPermissions.isAppUser()),
            l.getSecondTotalFor(userPermissions.isAppUser())))
    }

    private fun createLoadingText() = MutableLiveData<String>().apply { setValue(app.getString(R.string.ellipsis)) }

    /**
     * fetchLoan starts only when the query returns a loan, so a missing loan publishes null and
     * leaves the counts untouched; any failure in the block is logged and also publishes null.
     */
    fun reload(loanID: LoanId, fromRemote: Boolean){
        tryLaunch(Dispatchers.Main, {
            val data = snServiceProvider.apollo.query(BottomSheetLoanQuery(
                Input.optional(loanID.guid))).await().data
            loanResult.set(data?.loan?.let {
                fetchLoan(loanID, fromRemote)
                Loan.BottomSheetLoan
                    .createSafe(it.fragments.bottomSheetLoanFragment,
                        data?.creditState?.state,
                        data?.creditReports)
            })
        }, {
            Timber.e(it)
            loanResult.set(null)
        })
    }

    /**
     * A null id returns at once and leaves letters as they were. Missing optional text fields
     * become empty strings, and a response with no letter list publishes null.
     */
    fun loadDynamicLetters(loanID: LoanId?){ loanID ?: return
        tryLaunch(Dispatchers.Main, {
            letters.set(snServiceProvider.apollo
                .query(DynamicLettersQuery(loanID.guid)).await().data?.dynamicLetters?.map {
                    DynamicLetter(
                            it.category?.label ?: "", it.name, it.createdAt, it.updatedAt,
                            it.description ?: "", it.letterType ?: "", it.folder ?: "", it.guid ?: "")
                })
        }, { this@DialogSheetBase.handleError(it) })
    }

    /**
     * Errors are only logged, so the count text keeps its ellipsis or its last values; the
     * subscription is handed to addDisposable rather than kept here.
     */
    private fun fetchLoan(loanID: LoanId, fromNetwork: Boolean){
        addDisposable(
            loanRequestUtils.getLoan(loanID, fromNetwork)
                .subscribe({
                    applyCounts(it)
                }, { Timber.e(it) })
        )
    }

}
