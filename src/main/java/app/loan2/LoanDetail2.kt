package app.loan2

import model.Borrower

/**
 * The summary of a loan for the loan details screen: its primary borrower, its milestones, the
 * partner task counts and the people related to it.
 */
data class LoanDetail2(
    val propertyDetails: Borrower? = null,
    val applicants: List<LoanMilestone>? = null,
    val totals: PartnerTaskCount? = null,
    val contacts: List<LoanRelatedContact> = emptyList()
) {
    val primaryBorrower: Borrower? get() = propertyDetails
    val milestones: List<LoanMilestone>? get() = applicants
    val partnerTaskCount: PartnerTaskCount? get() = totals
    val relatedContacts: List<LoanRelatedContact> get() = contacts
}
