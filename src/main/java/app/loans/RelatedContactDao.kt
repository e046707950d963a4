package app.loans

import androidx.lifecycle.LiveData
import app.loan2.LoanEntity
import io.reactivex.Maybe

/**
 * Stores the cached loans and loan apps as LoanEntity rows, keyed by their type id; Live and Maybe
 * methods let observers get updates when rows change.
 */
interface RelatedContactDao {
    fun insert(loan: LoanEntity)

    fun insertAll(loans: List<LoanEntity>)

    fun getLiveLoansByType(type: Int): LiveData<List<LoanEntity>>

    fun searchLiveLoansByType(searchTerm: String, type: Int): LiveData<List<LoanEntity>>

    fun findLoanByGuid(guid: String, type: Int): Maybe<LoanEntity>

    fun getLoansByTypes(types: List<Int>): List<LoanEntity>

    fun searchLiveLoansByTypes(searchTerm: String, types: List<Int>): LiveData<List<LoanEntity>>

    fun getLiveLoansByTypes(types: List<Int>): LiveData<List<LoanEntity>>

    /**
     * Clears every stored row, unlike delete, deleteByType and deleteByTypes, which remove one row
     * or the rows of the given types.
     */
    fun deleteAll()

    fun delete(guid: String)

    fun deleteByType(type: Int)

    fun deleteByTypes(types: List<Int>)
}
