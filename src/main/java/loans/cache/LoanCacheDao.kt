/*
 * Declares the storage operations for cached loans, loan details, loan apps, forms and pages;
 * lists to observe come back as LiveData, and single loads are suspend functions.
 */
package loans.cache

import androidx.lifecycle.LiveData
import java.util.Date
import messaging.Channel
import messaging.ChatUser
import messaging.LoanAppEntity
import messaging.LoanDetailEntity
import messaging.LoanEntity

interface LoanCacheDao {

    fun observeLoans(key: String): LiveData<List<LoanEntity>>

    fun saveLoan(appEntity: LoanEntity)

    suspend fun loadLoan(id: String): LoanDetailEntity

    suspend fun loadLoanItem(id: String): LoanEntity

    fun clearLoans()

    fun saveLoanDetail(appEntity: LoanDetailEntity)

    fun saveForms(forms: List<Channel>)

    fun saveLoanItems(items: List<ChatUser>)

    fun clearAll()

    fun clearPages()

    /**
     * The return type is nullable, so callers must handle a key with no recorded time.
     */
    fun getLastUpdated(key: String): Date?

    fun clearForms()

    /**
     * loadLoanSummary and loadLoanById return Unit, so callers get no loan back from them.
     */
    suspend fun loadLoanSummary(id: String)

    suspend fun loadLoanById(id: String)

    suspend fun deleteLoan(id: String)

    fun saveLoanApp(appEntity: LoanAppEntity)

    suspend fun loadLoanPage(key: String, cursor: Long, limit: Int): List<LoanEntity>
}
