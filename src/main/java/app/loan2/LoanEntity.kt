/*
 * Wraps a loan for a paged list. When not passed in, the guid, type id, sort order, search text
 * and last-activity value are derived from abstractLoan. lastActivity is empty for anything that
 * is not a Loan.
 */
package app.loan2

data class LoanEntity(
        val page: Int,
        val abstractLoan: AbstractLoan,
        val guid: String = abstractLoan.id.guid,
        val abstractLoanType: Int = abstractLoan.type.id,
        val typeOrder: Int = typeOrderOf(abstractLoan),
        val isDivider: Boolean = false,
        val searchTerms: String = abstractLoan.fieldNames.joinToString(" "),
        val lastActivity: String = (abstractLoan as? Loan)?.updatedAt ?: "",
) {

    companion object {
        // Position of each loan type when entities are sorted
        private fun typeOrderOf(abstractLoan: AbstractLoan): Int = when (abstractLoan.type) {
            // Ascending order puts LOAN_APP (2) first, then LOAN (4), then REMOTE_LOAN (6).
            LoanEntityType.LOAN -> 4
            LoanEntityType.REMOTE_LOAN -> 6
            LoanEntityType.LOAN_APP -> 2
        }
    }
}
