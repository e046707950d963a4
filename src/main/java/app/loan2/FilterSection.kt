/*
 * Holds a titled group of filters that is read from JSON and written back to a map with the same
 * keys. The companion parser turns missing section_key or section_title into empty strings and a
 * missing filters array into an empty list. Each filter is parsed by Filter2.parser.
 * addIsConnectedFilter appends a boolean "is_connected" filter only when no filter with that key
 * exists yet.
 */
package app.loan2

import app.json.JsonConverters
import app.ext.getListOrEmpty
import app.ext.getStringOrDefault
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

class FilterSection(
        val sectionKey: String,
        val sectionTitle: String,
        var filters: List<Filter2>) {
    companion object {
        val parser: (JSONObject) -> FilterSection = FilterSectionParser
        private val converter: Converter<ResponseBody, FilterSection> = JsonConverters.responseConverter(parser)
        private object FilterSectionParser : (JSONObject) -> FilterSection {
            override fun invoke(it: JSONObject): FilterSection =
                    FilterSection(
                            it.getStringOrDefault("section_key", ""),
                            it.getStringOrDefault("section_title", ""),
                            it.getListOrEmpty("filters", Filter2.parser)
                    )
        }
    }

    fun addIsConnectedFilter() {
        // Works on a mutable copy, so the list object held before the call is left unchanged; a
        // second call finds the key and adds nothing.
        val newFilters = filters.toMutableList()
        val hasFilterKey = newFilters.any { it.key == "is_connected" }
        if (!hasFilterKey) {
            newFilters.add(
                    Filter2.BoolFilter(
                            key = "is_connected",
                            filterType = "Bool",
                            title = "Loans with App User",
                            titleFalse = "Loans without App User",
                            isChecked = false,
                            isUnchecked = false))
        }
        // Reassigned even when nothing was added, so filters always refers to a new list after
        // this call.
        filters = newFilters
    }

    /**
     * Produces the same keys the parser reads; each filter is converted through its own toMap.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
                "section_key" to sectionKey,
                "section_title" to sectionTitle,
                "filters" to filters.map { it.toMap() }
        )
    }
}
