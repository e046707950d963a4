/*
 * Extension properties that give the generated loan-details row and fragment types the names a
 * mapper reads. Each one reads a single field of its receiver or returns null. Row typenames come
 * from __typename, and header and application-status fragments are wrapped through their of
 * factories. The loan progress fragment becomes a percent, a title and a LoanProgressState, built
 * from its milestone and the total milestone count.
 */
package app.activityfeed.loantasks

import app.loan.HeaderFragment
import app.loan.LoanApplicationStatusFragment
import app.loan.LoanDetailsBorrowerTasksFragment
import app.loan.LoanDetailsDisclosuresFragment
import app.loan.LoanDetailsGrantOrRevokeAccessFragment
import app.loan.LoanDetailsGroupFragment
import app.loan.LoanDetailsLoanDocFragment
import app.loan.LoanDetailsLoanProgressFragment
import app.loan.LoanDetailsParams
import app.loan.LoanDetailsRequestInfoFragment
import app.loan.LoanDetailsRowsFragment

// The names LoanDetailsMapperKt reads on the loan-details rows, over the rows' own fields.

val LoanDetailsRowsFragment.LoanDetailsRow.typename: String get() = __typename
val LoanDetailsGroupFragment.Row.typename: String get() = __typename

val LoanDetailsRowsFragment.LoanDetailsRow.Fragments.headerFragment: HeaderFragment
    get() = HeaderFragment.of(loanDetailsHeaderFragment)
val LoanDetailsGroupFragment.Row.Fragments.headerFragment: HeaderFragment
    get() = HeaderFragment.of(loanDetailsHeaderFragment)

val LoanDetailsRowsFragment.LoanDetailsRow.Fragments.loanApplicationStatusFragment: LoanApplicationStatusFragment
    get() = LoanApplicationStatusFragment.of(loanDetailsLoanApplicationStatusFragment)
val LoanDetailsGroupFragment.Row.Fragments.loanApplicationStatusFragment: LoanApplicationStatusFragment
    get() = LoanApplicationStatusFragment.of(loanDetailsLoanApplicationStatusFragment)

// The context's app user is the borrower whose loan details these are.
val LoanDetailsParams.Values.borrowerGuid: String? get() = appUserGuid

val LoanDetailsRequestInfoFragment.AsLoanDetailsRequestInfo.description: String? get() = buttonText

val LoanDetailsBorrowerTasksFragment.Task.typename: String get() = __typename

// A loan document task: its id, name, picture url, notes and whether it can be opened.
val LoanDetailsLoanDocFragment.AsLoanDoc.description: String? get() = loanDocId
val LoanDetailsLoanDocFragment.AsLoanDoc.title: String? get() = loanDocName
val LoanDetailsLoanDocFragment.AsLoanDoc.docType: String? get() = null
val LoanDetailsLoanDocFragment.AsLoanDoc.url: String? get() = image_url
val LoanDetailsLoanDocFragment.AsLoanDoc.statusText: String? get() = notes
val LoanDetailsLoanDocFragment.AsLoanDoc.isReady: Boolean? get() = can_view

val LoanDetailsDisclosuresFragment.Assignee.type: String? get() = assigneeContactType
val LoanDetailsDisclosuresFragment.Assignee.firstName: String? get() = assigneefullName
/**
 * Keeps only the digits, so "(555) 010-2000" gives "5550102000"; a null phone stays null.
 */
val LoanDetailsDisclosuresFragment.Assignee.unformattedPhone: String? get() = assigneePhone?.filter { it.isDigit() }
val LoanDetailsDisclosuresFragment.Assignee.profileImgUrl: String? get() = null

/** The loan's progress as the progress row shows it: the current milestone, its step of the total. */
class LoanProgressStep(val title: String?, val subtitle: String?, val index: Int?)
class LoanProgressState(val label: String?, val isFinal: Boolean?, val isCurrent: Boolean?, val step: LoanProgressStep?)

/**
 * The milestone definition's step number, or null when the milestone or its definition is missing;
 * both progressPercent and progress use it.
 */
private val LoanDetailsLoanProgressFragment.AsLoanDetailsLoanProgress.stepNumber: Int?
    get() = milestone?.loan_milestone_definition?.step

/**
 * True only when a milestone is present; without one, title and progressPercent are null as well.
 */
val LoanDetailsLoanProgressFragment.AsLoanDetailsLoanProgress.isVisible: Boolean get() = milestone != null
val LoanDetailsLoanProgressFragment.AsLoanDetailsLoanProgress.isEnabled: Boolean? get() = displayAccessory
/**
 * An integer percent rounded down: step 3 of 8 gives 3*100/8 = 37. It is null when the step is
 * missing, or when the total is missing or zero, which avoids dividing by zero.
 */
val LoanDetailsLoanProgressFragment.AsLoanDetailsLoanProgress.progressPercent: Int?
    get() = stepNumber?.let { step -> totalMilestoneCount?.takeIf { it > 0 }?.let { step * 100 / it } }
val LoanDetailsLoanProgressFragment.AsLoanDetailsLoanProgress.title: String?
    get() = milestone?.loan_milestone_definition?.name
/**
 * isFinal is true only when the step equals the total (for example, step 8 of 8), and a null step
 * gives false rather than null. Without a milestone, label, isCurrent and step stay null.
 */
val LoanDetailsLoanProgressFragment.AsLoanDetailsLoanProgress.progress: LoanProgressState
    get() = LoanProgressState(
        label = milestone?.status,
        isFinal = stepNumber != null && stepNumber == totalMilestoneCount,
        isCurrent = milestone?.isCurrentMilestone,
        step = milestone?.loan_milestone_definition?.let { LoanProgressStep(it.name, it.description, it.step) }
    )

val LoanDetailsGrantOrRevokeAccessFragment.AsLoanDetailsGrantOrRevokeAccess.description: String? get() = actionText
