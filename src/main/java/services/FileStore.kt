package services

import android.util.LruCache
import app.loan2.AbstractLoan

/**
 * Keeps the most recently loaded loans in memory, by loan id, up to maxSize loans.
 */
class FileStore(maxSize: Int) {
    private val loans = LruCache<String, AbstractLoan>(maxSize)

    operator fun get(loanId: String): AbstractLoan? = loans.get(loanId)

    fun store(loan: AbstractLoan) {
        loans.put(loan.loanId.guid, loan)
    }

    fun save(loan: AbstractLoan) = store(loan)

    fun put(loan: AbstractLoan) = store(loan)

    fun remove(loanId: String) {
        loans.remove(loanId)
    }

    fun clear() = loans.evictAll()
}
