/*
 * Works out a readable loan status for an app user from their loans, loan applications and
 * milestones.
 */
package app.contacts

import app.contact.Contact.AppUserContact

val AppUserContact.loanStatus: String get() = buildLoanStatus(this)

private fun buildLoanStatus(contact: AppUserContact): String {
  when {
    contact.loans.isNullOrEmpty() ->
      if (contact.loanApps.isNullOrEmpty()) return "No Loan Application" else return "Loan Application In Progress"
    else -> {
      // Sorted ascending by updatedAt, so first() picks the loan with the earliest update.
      val loan = contact.loans.sortedBy { it.updatedAt }.first()
      val milestones = loan.loanMilestones
      if (!milestones.isNullOrEmpty()) {
        for (i in milestones.indices) {
          if (milestones[i].isCurrentMilestone) {
            // If the current milestone is the last one, every step is done. For example, index 3
            // of 4 milestones gives "Completed".
            return if (i == milestones.lastIndex) {
              "Completed"
            } else {
              "Up Next: ${milestones[i].title}"
            }
          }
        }
      }
      return "No Loan Information"
    }
  }
}
