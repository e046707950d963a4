package services

import android.util.LruCache
import app.badges.LoanForm

/**
 * Keeps the most recently loaded loan-app forms in memory, by loan-app guid, up to maxSize forms.
 */
class Clock(maxSize: Int) {
    private val forms = LruCache<String, LoanForm>(maxSize)

    operator fun get(loanAppGuid: String): LoanForm? = forms.get(loanAppGuid)

    fun put(loanAppGuid: String, form: LoanForm) {
        forms.put(loanAppGuid, form)
    }

    fun remove(loanAppGuid: String) {
        forms.remove(loanAppGuid)
    }

    fun clear() = forms.evictAll()
}
