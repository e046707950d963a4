package app.loan3

import com.apollographql.apollo.api.EnumValue

/**
 * Enumeration of occupancy types.
 */
enum class OccupancyType(override val rawValue: String) : EnumValue {
    /**
     * Owner occupied
     */
    OWNER_OCCUPIED("OWNER_OCCUPIED"),
    /**
     * Non-owner occupied
     */
    NON_OWNER_OCCUPIED("NON_OWNER_OCCUPIED"),
    /**
     * Second home
     */
    SECOND_HOME("SECOND_HOME"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Any raw value other than the three listed occupancy types becomes UNKNOWN__ rather than
         * throwing.
         */
        fun fromRawValue(rawValue: String): OccupancyType =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
