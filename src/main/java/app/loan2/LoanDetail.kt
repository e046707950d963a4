/*
 * Models one section of a loan detail screen: an optional type, a label, key/value rows and a loan
 * block. It can be built from two sources. LoanDetailJsonParser reads a JSONObject, and
 * LoanDetailApiParser maps a LoanDetailFragment through each child's recordCreator. toMap writes
 * the section type back as its wire key, so fromKey can read it again.
 */
package app.loan2

import app.ext.getJSONObject
import app.ext.getListOrNull
import app.ext.getOptionalString
import app.ext.getString
import app.loan.LoanDetailFragment
import org.json.JSONObject

class LoanDetail(
    val sectionType: SectionType? = null,
    val sectionLabel: String? = null,
    val sectionValue: List<LoanDetailKeyValue>? = null,
    val sectionLoan: LoanDetailSectionLoan? = null,
) {
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "section_type" to sectionType?.key,
            "section_label" to sectionLabel,
            "section_value" to sectionValue?.map { it.toMap() },
            "section_loan" to sectionLoan?.toMap()
        )
    }

    /**
     * Equality compares the four fields in order. Lists are compared element by element using
     * LoanDetailKeyValue.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoanDetail) return false

        if (sectionType != other.sectionType) return false
        if (sectionLabel != other.sectionLabel) return false
        if (sectionValue != other.sectionValue) return false
        if (sectionLoan != other.sectionLoan) return false

        return true
    }

    /**
     * Standard 31-multiplier combination, with null fields counting as 0. For example, a section
     * with all four fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = sectionType?.hashCode() ?: 0
        result = 31 * result + (sectionLabel?.hashCode() ?: 0)
        result = 31 * result + (sectionValue?.hashCode() ?: 0)
        result = 31 * result + (sectionLoan?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LoanDetail(sectionType=$sectionType, sectionLabel=$sectionLabel, sectionValue=$sectionValue, sectionLoan=$sectionLoan)"
    }

    enum class SectionType(val key: String) {
        LOAN_TASKS("loan_tasks"),
        LOAN_PROGRESS("loan_progress"),
        REQUEST_INFO("request_info"),
        FORM_REQUEST("form_request"),
        KEY_VALUE("key_value"),
        HTML("html"),
        DIVIDER("divider"),
        GRANT_OR_REVOKE_ACCESS("grant_or_revoke_access"),
        HEADER("header");
        companion object {
            /**
             * Returns null for any key that matches no entry, including the empty string.
             */
            fun fromKey(key: String) = values().firstOrNull() { it.key == key }
        }
    }
    companion object {
        val parser: (JSONObject) -> LoanDetail = LoanDetailJsonParser
        /**
         * Builds a LoanDetail from a LoanDetailFragment instead of raw JSON.
         */
        val apiParser: (LoanDetailFragment) -> LoanDetail = LoanDetailApiParser
    }
    private object LoanDetailJsonParser: (JSONObject) -> LoanDetail {
        override fun invoke(json: JSONObject): LoanDetail {
            return LoanDetail(
                sectionType = SectionType.fromKey(getString(json, "section_type")),
                sectionLabel = json.getOptionalString("section_label"),
                sectionValue = json.getListOrNull("section_value", LoanDetailKeyValue.jsonCreator),
                sectionLoan = LoanDetailSectionLoan.jsonCreator(json.optJSONObject("section_loan") ?: JSONObject()),
            )
        }
    }
    private object LoanDetailApiParser: (LoanDetailFragment) -> LoanDetail {
        override fun invoke(fragment: LoanDetailFragment): LoanDetail {
            return LoanDetail(
                sectionType = SectionType.fromKey(fragment.sectionType?: ""),
                sectionLabel = fragment.sectionLabel,
                sectionValue = fragment.sectionValue?.filterNotNull()?.map { LoanDetailKeyValue.recordCreator(it.fragments.loanDetailSectionFragment) },
                sectionLoan = fragment.sectionLoan?.let { LoanDetailSectionLoan.recordCreator(it.fragments.loanDetailLoanSectionFragment) },
            )
        }
    }
}
