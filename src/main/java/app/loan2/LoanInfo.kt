/*
 * Describes one loan that can be built from a JSON object or from a LoanAppUserFragment.Loan, and
 * can be turned back into a map. The two fragment parsers build the id with LoanEntityType.LOAN
 * and tolerate a null model. They fill in neutral defaults field by field. The JSON parser reads
 * the property with requireJSONObject and reads every other field with a default or as nullable.
 */
package app.loan2

import app.ext.getBoolean
import app.ext.getDate
import app.ext.getDouble
import app.ext.getListOrNull
import app.ext.getStringOrDefault
import app.ext.requireJSONObject
import app.loan.LoanAppUserFragment
import org.json.JSONObject
import java.util.Date

data class LoanInfo(
        val id: LoanId,
        val property: LoanProperty,
        val amount: Double,
        val loanMilestones: List<LoanMilestone>?,
        val updatedAt: Date?,
        val createdAt: Date?,
        val active: Boolean,
        val number: String) {
    companion object {
        val jsonParser: (JSONObject) -> LoanInfo = LoanInfoJsonParser
        val sdkParser: (LoanAppUserFragment.Loan?) -> LoanInfo = LoanInfoSdkParser
        val v2Parser: (LoanAppUserFragment.Loan?) -> LoanInfo = LoanInfoV2Parser
        private object LoanInfoSdkParser : (LoanAppUserFragment.Loan?) -> LoanInfo {
            override fun invoke(model: LoanAppUserFragment.Loan?): LoanInfo {
                // With a null model the result has an empty guid, an amount of 0.0, null
                // milestones and dates, active false and an empty number.
                // LoanProperty.modelConverter then receives null.
                val loanId = model?.guid ?: ""
                return LoanInfo(
                        LoanId(LoanEntityType.LOAN, loanId),
                        LoanProperty.modelConverter(model?.loanProperty?.fragments?.loanPropertyFragment),
                        model?.loanAmount ?: 0.0,
                        model?.loanMilestones?.filterNotNull()?.map {
                            LoanMilestone.fromFragment(it.fragments.loanMilestoneFragment)
                        },
                        model?.updatedAt,
                        model?.createdAt,
                        model?.active ?: false,
                        model?.loanNumber ?: "")
            }
        }
        /**
         * Mirrors the SDK parser field for field, including milestones going through
         * LoanMilestone.fromFragment.
         */
        private object LoanInfoV2Parser : (LoanAppUserFragment.Loan?) -> LoanInfo {
            override fun invoke(model: LoanAppUserFragment.Loan?): LoanInfo {
                val loanId = model?.guid ?: ""
                return LoanInfo(
                        LoanId(LoanEntityType.LOAN, loanId),
                        LoanProperty.modelConverter(model?.loanProperty?.fragments?.loanPropertyFragment),
                        model?.loanAmount ?: 0.0,
                        model?.loanMilestones?.filterNotNull()?.map {
                            LoanMilestone.fromFragment(it.fragments.loanMilestoneFragment)
                        },
                        model?.updatedAt,
                        model?.createdAt,
                        model?.active ?: false,
                        model?.loanNumber ?: "")
            }
        }
        private object LoanInfoJsonParser : (JSONObject) -> LoanInfo {
            override fun invoke(it: JSONObject): LoanInfo {
                // Unlike the fragment parsers, a missing "active" here defaults to true. Missing
                // "loan_milestones" gives null through getListOrNull.
                return LoanInfo(
                        parseRefOrEmpty(it, LoanEntityType.LOAN, "id"),
                        LoanProperty.jsonParser(it.requireJSONObject("property")),
                        it.getDouble("amount", 0.0),
                        it.getListOrNull("loan_milestones", LoanMilestone.fromJson),
                        it.getDate("updated_at"),
                        it.getDate("created_at"),
                        it.getBoolean("active", true),
                        it.getStringOrDefault("loan_number", ""))
            }
        }
    }

    /**
     * Uses the keys the JSON parser reads, with number stored under "loan_number". Dates are put
     * in as Date objects, and null milestones stay null.
     */
    fun toMap() = mapOf(
            "id" to id.guid,
            "property" to property.toMap(),
            "amount" to amount,
            "updated_at" to updatedAt,
            "created_at" to createdAt,
            "loan_milestones" to loanMilestones?.map { it.toMap() },
            "active" to active,
            "loan_number" to number
    )
}
