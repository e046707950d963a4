/*
 * Maps the commitment-type strings of the GraphQL schema to Kotlin constants through Apollo's
 * EnumValue, with UNKNOWN__ as the fallback.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class CommitmentType(override val rawValue: String) : EnumValue {
    BEST_EFFORTS("BEST_EFFORTS"),
    MANDATORY("MANDATORY"),
    BOTH("BOTH"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * BOTH is a separate raw value, not a mix of the other two.
         */
        fun fromRawValue(rawValue: String): CommitmentType =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
