/*
 * Stores every kind of loan as LoanEntity rows tagged with a type id, turning AbstractLoan values
 * into entities on write and back on read. Writes and deletes run either directly on the caller's
 * thread or inside RxJava types subscribed on the IO scheduler. Reads come back as Maybe or
 * LiveData, with lists narrowed to LoanApp or Loan. A blank search query falls back to the
 * unfiltered live list. The list, search and response-replacement methods treat LOAN and
 * REMOTE_LOAN as one group.
 */
package app.loans

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.loan2.AbstractLoan
import app.loan2.AllLoans
import app.loan2.Loan
import app.loan2.LoanApp
import app.loan2.LoanEntity
import app.loan2.LoanEntityType
import app.loan2.LoanId
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class LoanRepository2(
    private val loansDAO: RelatedContactDao
) {

    /**
     * Nothing runs until subscription, and then the insert runs on IO. Each entity is built with
     * id -1, and the same loan instance is emitted once the insert returns.
     */
    fun <T: AbstractLoan> saveLoan(loan: T): Maybe<T> {
        return Maybe.fromCallable {
            loansDAO.insert(LoanEntity(-1, loan))
            loan
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Runs insertAll on the calling thread; saveLoansAsync is the variant that moves this work to
     * IO.
     */
    fun saveLoans(loans: List<AbstractLoan>) {
        loansDAO.insertAll(loans.toEntities())
    }

    /**
     * Wraps the text in %, turns spaces into %, then lowercases it, so "Car Loan" becomes
     * "%car%loan%".
     */
    private fun String.toLikePattern(): String {
        return this
                .let { "%$it%" }
                .replace(' ', '%')
                .lowercase()

    }

    /**
     * replaceFromResponse runs on IO inside map. ignoreElement drops its Unit result, so only
     * completion or an error reaches the subscriber.
     */
    fun saveResponse(response: AllLoans): Completable {
        return Single.just(response)
                .subscribeOn(Schedulers.io())
                .map { replaceFromResponse(it) }
                .ignoreElement()
    }

    /**
     * Deletes existing LOAN and REMOTE_LOAN rows before inserting both response lists, so rows
     * missing from the response disappear while other types such as LOAN_APP stay.
     */
    fun replaceFromResponse(response: AllLoans) {
        loansDAO.deleteByTypes(listOf(LoanEntityType.LOAN.id, LoanEntityType.REMOTE_LOAN.id))
        loansDAO.insertAll(response.loans.toEntities())
        loansDAO.insertAll(response.remoteLoans.toEntities())
    }

    fun searchLoanApps(query: String): LiveData<List<LoanApp>> {
        return if (query.isBlank()) {
            loanAppsLiveData()
        } else {
            val likeQuery = query.toLikePattern()
            loansDAO.searchLiveLoansByType(likeQuery, LoanEntityType.LOAN_APP.id).mapLoanAppsLiveData()
        }
    }

    fun searchLoans(query: String): LiveData<List<Loan>> {
        return if (query.isBlank()) {
            loansLiveData()
        } else {
            val likeQuery = query.toLikePattern()
            loansDAO.searchLiveLoansByTypes(likeQuery, listOf(LoanEntityType.LOAN.id, LoanEntityType.REMOTE_LOAN.id)).mapLoansLiveData()
        }
    }

    /**
     * Deletes by guid alone and ignores id.type. onErrorComplete turns any DAO error into
     * completion.
     */
    fun removeLoan(id: LoanId): Completable {
        return Completable.create {
            loansDAO.delete(id.guid)
            it.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
    }

    fun clearAllLoans() {
        clearLoansOfType(null)
    }

    /**
     * Subscribes to itself, so callers get no handle and errors are dropped. A null type deletes
     * every row.
     */
    fun clearLoansOfType(type: LoanEntityType?) {
        Completable.fromAction {
            type?.let { loansDAO.deleteByType(it.id) } ?: loansDAO.deleteAll()
        }
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe()
    }

    fun deleteLoanTypes(types: List<LoanEntityType>) {
        loansDAO.deleteByTypes(types.map { it.id })
    }

    //ABSTRACT loans
    private fun Maybe<LoanEntity>.mapAbstractLoans(): Maybe<AbstractLoan> =
            this.map { it.abstractLoan }
    private fun List<LoanEntity>.toAbstractLoans(): List<AbstractLoan> {
        return this.map { it.abstractLoan }
    }
    private fun List<AbstractLoan>.toEntities(): List<LoanEntity> {
        return this.map { it.toEntity() }
    }
    private fun AbstractLoan.toEntity(): LoanEntity {
        return LoanEntity(-1, this)
    }
    /**
     * filterIsInstance drops any entity whose abstractLoan is not a LoanApp, even if its row
     * matched the queried type.
     */
    private fun LiveData<List<LoanEntity>>.mapLoanAppsLiveData(): LiveData<List<LoanApp>> {
        return this.map { it.toAbstractLoans().filterIsInstance(LoanApp::class.java) }
    }
    private fun LiveData<List<LoanEntity>>.mapLoansLiveData(): LiveData<List<Loan>> {
        return this.map { it.toAbstractLoans().filterIsInstance(Loan::class.java) }
    }

    /**
     * Matches on both guid and type id, so the same guid under another type is not found.
     */
    fun loanById(id: LoanId): Maybe<AbstractLoan> = loansDAO.findLoanByGuid(id.guid, id.type.id).mapAbstractLoans()
    fun loanAppsLiveData(): LiveData<List<LoanApp>> = loansDAO.getLiveLoansByType(LoanEntityType.LOAN_APP.id).mapLoanAppsLiveData()
    fun loansLiveData(): LiveData<List<Loan>> = loansDAO.getLiveLoansByTypes(listOf(LoanEntityType.LOAN.id, LoanEntityType.REMOTE_LOAN.id)).mapLoansLiveData()
    fun loansByTypes(types: List<LoanEntityType>): List<AbstractLoan> = loansDAO.getLoansByTypes(types.map { it.id }).toAbstractLoans()

    fun saveLoansAsync(loans: List<AbstractLoan>): Completable {
        return Single.just(loans)
                .subscribeOn(Schedulers.io())
                .map { saveLoans(it) }
                .ignoreElement()
    }
}
