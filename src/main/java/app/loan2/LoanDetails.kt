package app.loan2

import app.badges.CustomFormRequest
import app.contact.Contact

/**
 * A loan or loan app with its document requests: the custom form requests, the disclosures and
 * the document folders; or, for a borrower without a chosen loan, the summary contact and its
 * assignments (conditions). The first counts are the folders, the second the forms and
 * disclosures; a loan officer sees how many are done, a borrower (app user) how many are still
 * to do.
 */
data class LoanDetails(
    val loan: AbstractLoan? = null,
    val customForms: List<CustomFormRequest> = emptyList(),
    val disclosures: List<DocRequest> = emptyList(),
    val loanDocs: List<DocRequest> = emptyList(),
    val assignments: List<Assignment> = emptyList(),
    val summary: Contact.AppUserContact? = null
) {
    /** The assignments split into those still to do and those cleared. */
    class ConditionGroup(assignments: List<Assignment>) {
        val incomplete: List<Assignment> = assignments.filterNot { it.completed }
        val cleared: List<Assignment> = assignments.filter { it.completed }
    }

    private val taskCount: Int get() = customForms.size + disclosures.size

    val docRequests: List<DocRequest> get() = loanDocs

    val conditionGroups: List<ConditionGroup> get() = listOf(ConditionGroup(assignments))

    /** Folders and conditions; a servicer counts only the conditions. */
    fun totalCount(isServicer: Boolean): Int = assignments.size + if (isServicer) 0 else loanDocs.size

    fun clearedCount(isServicer: Boolean): Int =
        assignments.count { it.completed } + if (isServicer) 0 else loanDocs.count { it.isComplete }

    fun getFirstCount(): Int = loanDocs.count { it.isComplete }

    fun getSecondCount(): Int = customForms.count { it.isComplete } + disclosures.count { it.isComplete }

    fun getFirstCountFor(isAppUser: Boolean): Int =
        if (isAppUser) loanDocs.size - getFirstCount() else getFirstCount()

    fun getFirstTotalFor(isAppUser: Boolean): Int = loanDocs.size

    fun getSecondCountFor(isAppUser: Boolean): Int =
        if (isAppUser) taskCount - getSecondCount() else getSecondCount()

    fun getSecondTotalFor(isAppUser: Boolean): Int = taskCount
}
