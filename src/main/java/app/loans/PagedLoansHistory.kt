/*
 * Keeps paging metadata per filter source in preferences under LOANS_META, keyed by the source's
 * key; clearing writes null to that key.
 */
package app.loans

import app.json.toJson
import app.contact.ContactType
import app.loan2.FilterSource
import prefs.PrefsStore
import com.ralmetia.core.data.PrefKey as PrefsKey
import app.paging.ResponseMeta

class PagedLoansHistory(private val prefs: PrefsStore) {

    fun saveLoansMeta(source: FilterSource, responseMeta: ResponseMeta?) {
        // A null meta, or null extras, passes null to the preference.
        prefs.set(PrefsKey.LOANS_META, source.key, responseMeta?.extras?.toJson())
    }
    fun clearLoansMeta(filterType: FilterSource?) {
        // With a null filter, the keys of every ContactType are cleared rather than FilterSource
        // keys.
        if (filterType != null) {
            prefs.set(PrefsKey.LOANS_META, filterType.key, null)
        } else {
            ContactType.values().forEach { entry ->
                prefs.set(PrefsKey.LOANS_META, entry.key, null)
            }
        }
    }
}
