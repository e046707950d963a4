package app.loan2

import app.ext.getBoolean
import app.ext.getStringList
import app.ext.getStringOrDefault
import org.json.JSONObject

/**
 * One filter of the loans list filter drawer, as the custom loan filters response defines it and
 * as the drawer stores the user's choice of it. [type] is the server's filter_type: "Sorting",
 * "Bool", "Milestone" or "Loan Folder".
 */
sealed class Filter2 {
    abstract val key: String
    abstract val type: String
    abstract val title: String

    abstract fun toMap(): Map<String, Any?>

    /** A sort field ([key]) and the kind of its values, or for ASCENDING_DESCENDING the direction ([value]). */
    data class SortingFilter(
        override val key: String,
        override val type: String,
        override val title: String,
        val value: String
    ) : Filter2() {
        val sortField: String get() = key
        val direction: String get() = value

        fun withValue(value: String): SortingFilter = copy(value = value)

        override fun toMap(): Map<String, Any?> = mapOf("key" to key, "filter_type" to type, "title" to title, "value" to value)
    }

    /** Two checkboxes: loans where [key] is true ([title]) and loans where it is false ([titleFalse]). */
    data class BoolFilter(
        override val key: String,
        val filterType: String,
        override val title: String,
        val titleFalse: String,
        val isChecked: Boolean,
        val isUnchecked: Boolean
    ) : Filter2() {
        override val type: String get() = filterType
        val firstValue: Boolean get() = isChecked
        val secondValue: Boolean get() = isUnchecked
        val firstLabel: String get() = title
        val secondLabel: String get() = titleFalse
        val isTrue: Boolean get() = isChecked
        val isFalse: Boolean get() = isUnchecked
        val requireTrue: Boolean get() = isChecked
        val requireFalse: Boolean get() = isUnchecked
        val isActive: Boolean get() = isChecked || isUnchecked

        fun withValues(first: Boolean, second: Boolean): BoolFilter = copy(isChecked = first, isUnchecked = second)

        override fun toMap(): Map<String, Any?> = mapOf(
            "key" to key, "filter_type" to type, "title" to title, "title_false" to titleFalse,
            "is_checked" to isChecked, "is_unchecked" to isUnchecked
        )
    }

    /** The milestone names offered ([options]) and those chosen ([selections]). */
    data class MilestoneFilter(
        override val key: String,
        override val type: String,
        override val title: String,
        val options: List<String>,
        val selections: Map<String, Boolean> = emptyMap()
    ) : Filter2() {
        val milestones: Map<String, Boolean> get() = selections

        fun withSelections(selections: Map<String, Boolean>): MilestoneFilter = copy(selections = selections.toMap())

        override fun toMap(): Map<String, Any?> = mapOf(
            "key" to key, "filter_type" to type, "title" to title, "options" to options,
            "selections" to selections.filterValues { it }.keys.toList()
        )
    }

    /** The loan folders offered ([options]) and those chosen ([selections]). */
    data class LoanFolderFilter(
        override val key: String,
        override val type: String,
        override val title: String,
        val options: List<String>,
        val selections: Map<String, Boolean> = emptyMap()
    ) : Filter2() {
        val folders: Map<String, Boolean> get() = selections

        fun withSelections(selections: Map<String, Boolean>): LoanFolderFilter = copy(selections = selections.toMap())

        override fun toMap(): Map<String, Any?> = mapOf(
            "key" to key, "filter_type" to type, "title" to title, "options" to options,
            "selections" to selections.filterValues { it }.keys.toList()
        )
    }

    companion object {
        /** Unknown filter types are dropped (null). */
        val parser: (JSONObject) -> Filter2? = { json ->
            val key = json.getStringOrDefault("key", "")
            val type = json.getStringOrDefault("filter_type", "")
            val title = json.getStringOrDefault("title", "")
            when (type) {
                "Sorting" -> SortingFilter(key, type, title, json.getStringOrDefault("value", ""))
                "Bool" -> BoolFilter(
                    key, type, title, json.getStringOrDefault("title_false", ""),
                    json.getBoolean("is_checked", false), json.getBoolean("is_unchecked", false)
                )
                "Milestone" -> MilestoneFilter(
                    key, type, title, json.getStringList("options"),
                    json.getStringList("selections").associateWith { true }
                )
                "Loan Folder" -> LoanFolderFilter(
                    key, type, title, json.getStringList("options"),
                    json.getStringList("selections").associateWith { true }
                )
                else -> null
            }
        }
    }
}
