package app.loan2

import app.ext.getListOrEmpty
import org.json.JSONObject

/**
 * The filter drawer's definition for one source (loans or loan apps): the sorting sections, shown
 * as segmented choices, and the filter sections, shown as checkboxes.
 */
data class LoanFilters(
    val sortingSections: List<FilterSection> = emptyList(),
    val filterSections: List<FilterSection> = emptyList()
) {
    val sections: List<FilterSection> get() = filterSections

    fun toMap(): Map<String, Any?> = mapOf(
        "sorting_sections" to sortingSections.map { it.toMap() },
        "filter_sections" to filterSections.map { it.toMap() }
    )

    companion object {
        val jsonParser: (JSONObject) -> LoanFilters = {
            LoanFilters(
                it.getListOrEmpty("sorting_sections", FilterSection.parser),
                it.getListOrEmpty("filter_sections", FilterSection.parser)
            )
        }
    }
}
