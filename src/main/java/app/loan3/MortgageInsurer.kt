/*
 * Maps the mortgage-insurer strings of the GraphQL schema to Kotlin constants through Apollo's
 * EnumValue. Any string it does not list resolves to UNKNOWN__.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

/**
 * Mortgage insurance provider.
 */
enum class MortgageInsurer(override val rawValue: String) : EnumValue {
    BEST_EXECUTION("BEST_EXECUTION"),
    GENWORTH("GENWORTH"),
    MGIC("MGIC"),
    UG("UG"),
    RADIAN_STANDARD("RADIAN_STANDARD"),
    ARCH_MI_CREDIT_UNION("ARCH_MI_CREDIT_UNION"),
    MGIC_CU("MGIC_CU"),
    ESSENT("ESSENT"),
    MGIC_LIVE_PRICING("MGIC_LIVE_PRICING"),
    MGIC_CU_LIVE_PRICING("MGIC_CU_LIVE_PRICING"),
    UG_LIVE("UG_LIVE"),
    NATIONAL_MI("NATIONAL_MI"),
    ARCH_MI("ARCH_MI"),
    ESSENT_CU("ESSENT_CU"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * The MGIC variants (MGIC, MGIC_CU, MGIC_LIVE_PRICING, MGIC_CU_LIVE_PRICING) are distinct
         * exact strings. Looking up "MGIC" returns only MGIC and never a variant.
         */
        fun fromRawValue(rawValue: String): MortgageInsurer =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
