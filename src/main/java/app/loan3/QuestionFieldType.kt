/*
 * Maps the question-field-type strings of the GraphQL schema to Kotlin constants through Apollo's
 * EnumValue. Unlike the constant names, the raw values are lowercase snake case.
 */
package app.loan3

import com.apollographql.apollo.api.EnumValue

/**
 * The type of a question field.
 */
enum class QuestionFieldType(override val rawValue: String) : EnumValue {
    /**
     * Serialization must use rawValue, not name. TEXT is sent as "text", and sending name would
     * write "TEXT".
     */
    AGREEMENT("agreement"),
    BLANK("blank"),
    BOOLEAN("boolean"),
    CURRENCY("currency"),
    DATE("date"),
    DOWN_PAYMENT("down_payment"),
    ECONSENT_SINGLE_CHOICE("econsent_single_choice"),
    EMAIL("email"),
    INFO("info"),
    INTEGER("integer"),
    MULTI_CHOICE("multi_choice"),
    PHONE("phone"),
    PERCENTAGE("percentage"),
    SINGLE_CHOICE("single_choice"),
    SSN("ssn"),
    STATE("state"),
    STREET("street"),
    TEXT("text"),
    VERIFICATION_OF_ASSETS("verification_of_assets"),
    VERIFICATION_OF_INCOME_AND_EMPLOYMENT("verification_of_income_and_employment"),
    CO_BORROWER_VERIFICATION_OF_INCOME_AND_EMPLOYMENT("co_borrower_verification_of_income_and_employment"),
    ZIP("zip"),
    SECTION_REVIEW("section_review"),
    DYNAMIC_ADD("dynamic_add"),
    DOES_NOT_APPLY("does_not_apply"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Matches against the lowercase rawValue, so "text" gives TEXT, and "TEXT" falls through
         * to UNKNOWN__. Only UNKNOWN__ keeps an uppercase raw string.
         */
        fun fromRawValue(rawValue: String): QuestionFieldType =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
