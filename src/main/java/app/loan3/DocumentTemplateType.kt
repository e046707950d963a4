/*
 * Maps the document-template strings of the GraphQL schema to Kotlin constants through Apollo's
 * EnumValue. Any string it does not list resolves to UNKNOWN__.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

/**
 * Defines the type of the document templates
 */
enum class DocumentTemplateType(override val rawValue: String) : EnumValue {
    PREQUAL("PREQUAL"),
    PRE_APPROVAL("PRE_APPROVAL"),
    LOAN_APP("LOAN_APP"),
    OB_PRICING("OB_PRICING"),
    OB_PRICING_V2("OB_PRICING_V2"),
    CREDIT_AUTH_FLOW("CREDIT_AUTH_FLOW"),
    ECONSENT_TEMPLATE("ECONSENT_TEMPLATE"),
    CREDIT_AUTHORIZATION_TEMPLATE("CREDIT_AUTHORIZATION_TEMPLATE"),
    SHARE_INFO_AUTHORIZATION_TEMPLATE("SHARE_INFO_AUTHORIZATION_TEMPLATE"),
    ECONSENT_REQUEST("ECONSENT_REQUEST"),
    CREDIT_AUTH_REQUEST("CREDIT_AUTH_REQUEST"),
    SHARE_INFO_REQUEST("SHARE_INFO_REQUEST"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Scans values() for an exact, case-sensitive match. A value the server adds later, or a
         * misspelled one, gives UNKNOWN__ instead of the exception valueOf would throw. For
         * example, "PREQUAL" gives PREQUAL, and "prequal" gives UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): DocumentTemplateType =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
