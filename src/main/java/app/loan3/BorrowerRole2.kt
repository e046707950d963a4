/*
 * Maps the borrower-role strings of the GraphQL schema to Kotlin constants through Apollo's
 * EnumValue, with UNKNOWN__ as the fallback.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class BorrowerRole2(override val rawValue: String) : EnumValue {
    BORROWER("BORROWER"),
    CO_BORROWER("CO_BORROWER"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Exact, case-sensitive match, so "borrower" gives UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): BorrowerRole2 =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
