/*
 * Stores three JSON strings in PrefsStore: the server's filter definitions, and two
 * name-to-Filter2 maps, one for loans and one for loan apps. Saving a map writes it, then posts it
 * to shared LiveData that FiltersRepository exposes. Reads always parse the stored string afresh.
 */
package app.loans2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.loan2.CustomLoanFiltersResponse
import app.loan2.Filter2
import org.json.JSONArray
import org.json.JSONObject
import prefs.PrefsStore

/**
 * Keeps the loans list filters in the preferences: the last filter definitions from the server
 * and the user's chosen filters per source. Saved choices are also published to
 * [FiltersRepository] observers.
 */
class FiltersCache(private val prefs: PrefsStore) {

    private enum class Key { CUSTOM_LOAN_FILTERS, LOAN_FILTERS, LOAN_APP_FILTERS }

    /** The definitions were cached and still parse. */
    val isCacheValid: Boolean
        get() = getCachedResponse() != null

    fun getCachedResponse(): CustomLoanFiltersResponse? =
        prefs.getString(Key.CUSTOM_LOAN_FILTERS)?.let {
            // Stored JSON that no longer parses yields null instead of throwing, which also makes
            // isCacheValid false.
            runCatching { CustomLoanFiltersResponse.jsonParser(JSONObject(it)) }.getOrNull()
        }

    fun saveResponse(response: CustomLoanFiltersResponse) {
        prefs.putString(Key.CUSTOM_LOAN_FILTERS, JSONObject(response.toMap()).toString())
    }

    fun getLoanFilters(): Map<String, Filter2> = read(Key.LOAN_FILTERS)

    fun getLoanAppFilters(): Map<String, Filter2> = read(Key.LOAN_APP_FILTERS)

    fun saveLoanFilters(filters: Map<String, Filter2>) {
        write(Key.LOAN_FILTERS, filters)
        // postValue may be called from any thread; observers receive the map on the main thread.
        storedLoanFilters.postValue(filters)
    }

    fun saveLoanAppFilters(filters: Map<String, Filter2>) {
        write(Key.LOAN_APP_FILTERS, filters)
        storedLoanAppFilters.postValue(filters)
    }

    private fun read(key: Key): Map<String, Filter2> {
        // A missing or unparsable string gives an empty map. Entries that are not objects, or that
        // Filter2.parser gives null for, are skipped one by one.
        val json = prefs.getString(key)?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return emptyMap()
        // linkedMapOf keeps the order in which the JSON keys come back.
        val filters = linkedMapOf<String, Filter2>()
        json.keys().forEach { name ->
            json.optJSONObject(name)?.let(Filter2.parser)?.let { filters[name] = it }
        }
        return filters
    }

    private fun write(key: Key, filters: Map<String, Filter2>) {
        val json = JSONObject()
        filters.forEach { (name, filter) ->
            val map = filter.toMap().mapValues { (_, v) -> if (v is List<*>) JSONArray(v) else v }
            // Each filter is stored as its own object under its name, so read can parse the
            // entries back independently.
            json.put(name, JSONObject(map))
        }
        prefs.putString(key, json.toString())
    }

    companion object {
        /**
         * Held in the companion so every FiltersCache instance and FiltersRepository share the
         * same streams. They hold nothing until the first save in the process.
         */
        internal val storedLoanFilters = MutableLiveData<Map<String, Filter2>>()
        internal val storedLoanAppFilters = MutableLiveData<Map<String, Filter2>>()
    }
}
