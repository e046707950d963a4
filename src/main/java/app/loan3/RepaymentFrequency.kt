/*
 * Maps the repayment-frequency strings of the GraphQL schema to Kotlin constants through Apollo's
 * EnumValue, with UNKNOWN__ as the fallback.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class RepaymentFrequency(override val rawValue: String) : EnumValue {
    MONTHLY("MONTHLY"),
    SINGLE("SINGLE"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Exact match, so "monthly" gives UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): RepaymentFrequency =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
