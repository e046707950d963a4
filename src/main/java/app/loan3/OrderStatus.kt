/*
 * Maps the credit-report order-status strings of the GraphQL schema to Kotlin constants through
 * Apollo's EnumValue, with UNKNOWN__ as the fallback.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

/**
 * Status of the credit report order
 */
enum class OrderStatus(override val rawValue: String) : EnumValue {
    NOT_ORDERED("NOT_ORDERED"),
    AUTHORIZATION_PENDING("AUTHORIZATION_PENDING"),
    SOFT_ORDERED("SOFT_ORDERED"),
    HARD_ORDERED("HARD_ORDERED"),
    SOFT_RECEIVED("SOFT_RECEIVED"),
    HARD_RECEIVED("HARD_RECEIVED"),
    /**
     * The two error statuses are values the server sends. UNKNOWN__ only covers strings this enum
     * does not list.
     */
    UNKNOWN_ERROR_RECEIVED("UNKNOWN_ERROR_RECEIVED"),
    SYSTEM_ERROR_RECEIVED("SYSTEM_ERROR_RECEIVED"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Exact, case-sensitive lookup, so "HARD_RECEIVED" gives HARD_RECEIVED.
         */
        fun fromRawValue(rawValue: String): OrderStatus =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
