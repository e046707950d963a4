package app.loan3

import com.apollographql.apollo.api.EnumValue

/**
 * Type of credit pull to perform
 */
enum class CreditPullType(override val rawValue: String) : EnumValue {
    SOFT("SOFT"),
    HARD("HARD"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * An unrecognised pull type returns UNKNOWN__, so callers should not treat every non-SOFT
         * value as HARD.
         */
        fun fromRawValue(rawValue: String): CreditPullType =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
