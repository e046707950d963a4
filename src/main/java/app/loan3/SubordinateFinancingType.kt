/*
 * Maps the subordinate-financing strings of the GraphQL schema to Kotlin constants through
 * Apollo's EnumValue, with UNKNOWN__ as the fallback.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class SubordinateFinancingType(override val rawValue: String) : EnumValue {
    /**
     * NONE is a real server value, separate from the UNKNOWN__ fallback.
     */
    NONE("NONE"),
    SUBORDINATE_FINANCING("SUBORDINATE_FINANCING"),
    COMMUNITY_SECOND("COMMUNITY_SECOND"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun fromRawValue(rawValue: String): SubordinateFinancingType =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
