package app.loan3

import com.apollographql.apollo.api.EnumValue

/**
 * Enumeration of types of obligations.
 */
enum class ObligationType(override val rawValue: String) : EnumValue {
    /**
     * Other obligation type
     */
    OTHER("OTHER"),
    /**
     * Obligation is a student loan repayment
     */
    STUDENT_LOAN_REPAYMENT("STUDENT_LOAN_REPAYMENT"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Matching is exact and case-sensitive; any unmatched string, including an empty one, maps
         * to UNKNOWN__ instead of throwing.
         */
        fun fromRawValue(rawValue: String): ObligationType =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
