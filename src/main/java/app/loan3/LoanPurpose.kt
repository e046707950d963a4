/*
 * Maps the loan-purpose strings of the GraphQL schema to Kotlin constants through Apollo's
 * EnumValue. Any string it does not list resolves to UNKNOWN__.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

enum class LoanPurpose(override val rawValue: String) : EnumValue {
    PURCHASE("PURCHASE"),
    RATE_OR_TERM_REFINANCE("RATE_OR_TERM_REFINANCE"),
    CASH_OUT_REFINANCE("CASH_OUT_REFINANCE"),
    HOME_EQUITY("HOME_EQUITY"),
    HELOC("HELOC"),
    /**
     * STREAMLINE and IRRRL each come in four constants, one for each with or without credit and
     * with or without appraisal pairing. Each pairing is its own raw string, not a set of flags.
     */
    STREAMLINE_WITHOUT_CREDIT_OR_APPRAISAL("STREAMLINE_WITHOUT_CREDIT_OR_APPRAISAL"),
    IRRRL_WITHOUT_CREDIT_OR_APPRAISAL("IRRRL_WITHOUT_CREDIT_OR_APPRAISAL"),
    STREAMLINE_WITH_CREDIT_AND_APPRAISAL("STREAMLINE_WITH_CREDIT_AND_APPRAISAL"),
    IRRRL_WITH_CREDIT_AND_APPRAISAL("IRRRL_WITH_CREDIT_AND_APPRAISAL"),
    PURCHASE_HUD_REO("PURCHASE_HUD_REO"),
    STREAMLINE_WITH_CREDIT_WITHOUT_APPRAISAL("STREAMLINE_WITH_CREDIT_WITHOUT_APPRAISAL"),
    STREAMLINE_WITHOUT_CREDIT_WITH_APPRAISAL("STREAMLINE_WITHOUT_CREDIT_WITH_APPRAISAL"),
    IRRRL_WITH_CREDIT_WITHOUT_APPRAISAL("IRRRL_WITH_CREDIT_WITHOUT_APPRAISAL"),
    IRRRL_WITHOUT_CREDIT_WITH_APPRAISAL("IRRRL_WITHOUT_CREDIT_WITH_APPRAISAL"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Exact match on rawValue, which equals each constant's name here. So "HELOC" gives HELOC,
         * and "Heloc" gives UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): LoanPurpose =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
