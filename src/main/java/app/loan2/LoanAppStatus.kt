/*
 * Holds a loan application's progress: an optional LoanId, several state flags and a phase count.
 * LoanAppStatusParser builds it from JSON through the companion's converter, and toSerializedMap
 * writes it back under the same snake_case keys for LoanAppStatusSerializer, so the parser and the
 * map must change together. Equality, hashing and toString use all nine constructor fields.
 */
package app.loan2

import app.json.requestConverter
import app.json.responseConverter
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * The defaults describe an application that has not started: no id, every flag false, and zero of
 * one phase complete. They match the fallbacks the parser passes in.
 */
class LoanAppStatus(
    val loanApp: LoanId? = null,
    val inProgress: Boolean = false,
    @get:JvmName("isHasLoan") val hasLoan: Boolean = false,
    @get:JvmName("isAllowChanges") val allowChanges: Boolean = false,
    val rejected: Boolean = false,
    val useEmbedded: Boolean = false,
    val phasesComplete: Int = 0,
    val totalPhases: Int = 1,
    val submitted: Boolean = false
) {
    val loanId: LoanId? get() = loanApp
    val isEditable: Boolean get() = allowChanges
    val hasLoanObject: Boolean get() = hasLoan

    /**
     * The keys are the ones LoanAppStatusParser reads, so inProgress is written as "started". The
     * id is written as loanApp?.id, which drops its entity type; on parsing, parseLoanApp always
     * tags it LOAN_APP.
     */
    fun toSerializedMap(): Map<String, Any?> = mapOf(
        "loan_app_id" to loanApp?.id,
        "started" to inProgress,
        "has_loan" to hasLoan,
        "use_embedded" to useEmbedded,
        "allow_changes" to allowChanges,
        "rejected" to rejected,
        "phases_complete" to phasesComplete,
        "total_phases" to totalPhases,
        "submitted" to submitted
    )

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is LoanAppStatus)
            return false

        if (loanApp != other.loanApp)
            return false
        if (inProgress != other.inProgress)
            return false
        if (hasLoan != other.hasLoan)
            return false
        if (allowChanges != other.allowChanges)
            return false
        if (rejected != other.rejected)
            return false
        if (useEmbedded != other.useEmbedded)
            return false
        if (phasesComplete != other.phasesComplete)
            return false
        if (totalPhases != other.totalPhases)
            return false
        if (submitted != other.submitted)
            return false

        return true
    }

    override fun hashCode(): Int {
        // A null loanApp adds 0, and each boolean adds 1 or 0, with the running total multiplied
        // by 31 at each step.
        var result = (loanApp?.hashCode() ?: 0)
        result = 31 * result + (if (inProgress) 1 else 0)
        result = 31 * result + (if (hasLoan) 1 else 0)
        result = 31 * result + (if (allowChanges) 1 else 0)
        result = 31 * result + (if (rejected) 1 else 0)
        result = 31 * result + (if (useEmbedded) 1 else 0)
        result = 31 * result + phasesComplete.hashCode()
        result = 31 * result + totalPhases.hashCode()
        result = 31 * result + (if (submitted) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "LoanAppStatus(loanAppID=${loanApp}, inProgress=$inProgress, hasLoan=$hasLoan, allowChanges=$allowChanges, rejected=$rejected, useEmbedded=$useEmbedded, phasesComplete=$phasesComplete, totalPhases=$totalPhases, submitted=$submitted)"
    }

    companion object {
        private val PARSER: (JSONObject) -> LoanAppStatus = LoanAppStatusParser

        val converter: Converter<ResponseBody, LoanAppStatus> = responseConverter(PARSER)
        private val SERIALIZER: Converter<*, RequestBody> = requestConverter(LoanAppStatusSerializer)

        /**
         * Tags a raw id as LOAN_APP. A null id gives null, but an empty string still produces a
         * LoanId.
         */
        fun parseLoanApp(id: String?) = id?.let { LoanId(LoanEntityType.LOAN_APP, it) }
    }
}
