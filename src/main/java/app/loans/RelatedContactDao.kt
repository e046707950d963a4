package app.loans

import androidx.lifecycle.LiveData
import app.loan2.LoanEntity
import io.reactivex.Maybe

/**
 * Stores LoanEntity rows for related contacts; Live and Maybe methods let observers get updates
 * when rows change.
 */
interface RelatedContactDao {
    fun insert(loan: LoanEntity)

    fun insertAll(loans: List<LoanEntity>)

    fun getLivePartnersById(id: Int): LiveData<List<LoanEntity>>

    fun getLivePartnersByLoan(id: String, loanId: Int): LiveData<List<LoanEntity>>

    fun observePartnersByLoan(id: String, loanId: Int): Maybe<LoanEntity>

    fun getPartnersByIds(loanId: List<Int>): List<LoanEntity>

    fun getLivePartnersByLoanAndIds(id: String, loanId: List<Int>): LiveData<List<LoanEntity>>

    fun getLivePartnersByIds(id: List<Int>): LiveData<List<LoanEntity>>

    /**
     * Clears every stored row, unlike delete and deleteById, which remove single entries.
     */
    fun deleteAll()

    fun delete(guid: String)

    fun deleteById(id: Int)

    fun deleteByIds(id: List<Int>)
}
