package app.loan2

import model.Borrower

/**
 * The summary of a loan for the loan details screen: its primary borrower, its milestones, the
 * partner task counts and the people related to it.
 */
data class LoanDetail2(
    val primaryBorrower: Borrower? = null,
    val milestones: List<LoanMilestone>? = null,
    val partnerTaskCount: PartnerTaskCount? = null,
    val relatedContacts: List<LoanRelatedContact> = emptyList()
)
