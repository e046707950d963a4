/*
 * Groups a loan's nullable borrower, milestones and task count with non-null related contacts.
 */
package app.loan2

data class LoanDetailV2(
        val primaryBorrower: Borrower?,
        val milestones: List<LoanMilestone>?,
        val partnerTaskCount: PartnerTaskCount?,
        val relatedContacts: List<LoanRelatedContact>
)
