/*
 * Lists the loan-term strings of the GraphQL schema as Kotlin constants through Apollo's
 * EnumValue.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class LoanTermYears(override val rawValue: String) : EnumValue {
    /**
     * NONE is a real listed value, separate from UNKNOWN__.
     */
    NONE("NONE"),
    ONE_YEAR("ONE_YEAR"),
    TWO_YEAR("TWO_YEAR"),
    THREE_YEAR("THREE_YEAR"),
    FOUR_YEAR("FOUR_YEAR"),
    FIVE_YEAR("FIVE_YEAR"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object
}
