/*
 * Groups underwriting report messages into four optional sections and turns them into titled
 * display sections. The factory numbers the messages across all sections with one counter.
 * toSections and getSectionKeys both skip null sections and keep the same fixed order, so their
 * keys line up.
 */
package app.underwriting

import app.loan.DuReportData
import app.util.Counter

data class DUMessages(
    val risksAndEligibility: List<DuMessage>?,
    val loanStrengthsWeakness: List<DuMessage>?,
    val verificationAndApprovalCondition: List<DuMessage>?,
    val observations: List<DuMessage>?
) {
    /**
     * Each message is followed directly by its own items, so a message with two items yields three
     * details.
     */
    private fun flatten(l: List<DuMessage>): List<DuDetail> = l.fold(mutableListOf<DuDetail>()) { collection, message ->
        collection.apply {
            add(message)
            message.items?.let { addAll(it) }
        }
    }

    fun toSections() = listOfNotNull(
        risksAndEligibility?.let { "res:du.risk_eligibility" to flatten(it) },
        loanStrengthsWeakness?.let { "res:du.loan_strengths_weaknesses" to flatten(it) },
        verificationAndApprovalCondition?.let { "res:du.verification_approval_conditions" to flatten(it) },
        observations?.let { "res:du.observations" to flatten(it) },
    )

    fun getSectionKeys() = listOfNotNull(
        "res:du.risk_eligibility".takeIf { risksAndEligibility != null },
        "res:du.loan_strengths_weaknesses".takeIf { loanStrengthsWeakness != null },
        "res:du.verification_approval_conditions".takeIf { verificationAndApprovalCondition != null },
        "res:du.observations".takeIf { observations != null },
    )

    companion object Parser {
        // One counter starting at 1 is shared by all four maps, so IDs continue across sections in
        // this order; a null sections argument leaves all four null.
        val factory = { sections: DuReportData.Sections? ->
            val counter = Counter(1)
            DUMessages(
                sections?.riskAndEligibility?.map { DuMessage.factory(it.payload.message, counter) },
                sections?.loanStrengths?.map { DuMessage.factory(it.payload.message, counter) },
                sections?.verification?.map { DuMessage.factory(it.payload.message, counter) },
                sections?.observations?.map { DuMessage.factory(it.payload.message, counter) },
            )
        }
    }
}
