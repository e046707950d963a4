/*
 * Builds the bottom-sheet loan model from a borrower query, an optional order status and an
 * optional list of credit reports. Callers invoke LoanDetailsMapper like a function with all three
 * arguments, and it builds the model in one pass. Scalar fields are copied across, with "" or 0
 * standing in for missing values. Nested fragments go through their own converters. Two counts are
 * derived from the appraisals. The order status is passed through unchanged, and the credit
 * reports add only their count.
 */
package app.loan2

import app.loan.BorrowerQuery
import app.badges.FormType
import app.loan3.OrderStatus
import pricing.ObRateInfo
import unnamed.BottomSheetLoanQuery
import unnamed.folderToDocRequest
import app.ext.dateFormat
import app.ext.hasValue
import app.ext.isTrue

/**
 * Because this is a stateless object implementing a three-argument function type, it can be passed
 * wherever such a function is expected and shares no state between calls.
 */
internal object LoanDetailsMapper : (
    BorrowerQuery,
    OrderStatus?,
    List<BottomSheetLoanQuery.CreditReport?>?,
) -> Loan.BottomSheetLoan {
    /**
     * Null collections become empty lists, and null entries inside them are dropped.
     * loanMilestones is the exception: it is filtered without a null check on the list itself. As
     * a worked example, take appraisals [A, null, B], where A's orders are [completed, open, null]
     * and B has no orders. That gives 1 + 0 = 1 completed order and an appraisalCount of 2.
     * creditReportCount counts every list element, null ones included.
     */
    override operator fun invoke(
        loan: BorrowerQuery,
        orderStatus: OrderStatus?,
        creditReports: List<BottomSheetLoanQuery.CreditReport?>?,
    ): Loan.BottomSheetLoan {
        // The loan id carries both the guid and the numeric id, while the loan-app id is built
        // from the guid alone and stays null when there is none.
        return Loan.BottomSheetLoan(
            loanId = LoanId(LoanEntityType.LOAN, loan.guid, loan.id),
            loanAppId = loan.loanAppGuid?.let { LoanId(LoanEntityType.LOAN_APP, it) },
            updatedAt = loan.updatedAt.dateFormat(),
            createdAt = loan.createdAt.dateFormat(),
            loanProgram = loan.loanProgram ?: "",
            loanAmount = loan.loanAmount?.toString(),
            active = loan.active.hasValue(),
            loanNumber = loan.loanNumber.toString(),
            allowCreditOrder = loan.allowCreditOrder.hasValue(),
            hasCreditReports = loan.hasCreditReports.hasValue(),
            allowLoanAppAccess = loan.allowLoanAppAccess.hasValue(),
            allowPreApproval = loan.allowPreApproval.hasValue(),
            allowVoaOrder = loan.allowVoaOrder.hasValue(),
            allowPrequal = loan.allowPrequal.hasValue(),
            loanMilestones = loan.loanMilestones.filterNotNull().map { LoanMilestone.fromFragment(it.fragments.loanMilestone) },
            loanDocFolders = loan.loanDocFolders?.filterNotNull()?.map { folderToDocRequest(it.fragments.loanDocFolder) } ?: emptyList(),
            // Completed orders summed over all appraisals
            completedAppraisalOrderCount = loan.appraisals?.filterNotNull()?.sumOf { appraisal ->
                appraisal.orders?.items?.filter { it?.isCompleted.isTrue() }?.size ?: 0
            } ?: 0,
            appraisalCount = loan.appraisals?.filterNotNull()?.size ?: 0,
            rateLockEnabled = loan.rateLockEnabled.hasValue(),
            rateLocked = loan.rateLocked.hasValue(),
            rateExpirationTime = loan.rateExpirationTime?.dateFormat() ?: "",
            obRateInfo = loan.obRateInfo?.fragments?.obRateInfo?.let { ObRateInfo.fromFragment(it) },
            canViewDuFindings = loan.canViewDuFindings.hasValue(),
            canRequestDuFindings = loan.canRequestDuFindings.hasValue(),
            hasDisclosures = loan.hasDisclosures.hasValue(),
            isAllowRequestLoanInfoAccess = loan.allowRequestLoanInfoAccess.hasValue(),
            hasVoaOrder = loan.hasVoaOrder.hasValue(),
            pendingVoaOrders = loan.pendingVoaOrders ?: 0,
            neededReportApprovalVoaOrders = loan.needingReportApprovalVoaOrders ?: 0,
            allowableCustomFormRequests = loan.allowableFormRequests?.filterNotNull()?.map { FormType.fromFragment(it.fragments.formRequest) } ?: emptyList(),
            borrowerPairs = loan.borrowerPairs?.filterNotNull()?.map { BorrowerPair.recordCreator(it.fragments.borrowerPair) } ?: emptyList(),
            isPartnerCanViewMilestones = loan.partnerCanViewMilestones ?: false,
            isPartnerCanViewDocStatusSection = loan.partnerCanViewDocStatusSection ?: false,
            partnerTaskCount = PartnerTaskCount.fromPartnerCount(loan.partnerTaskCount),
            orderStatus = orderStatus,
            creditReportCount = creditReports?.size ?: 0,
        )
    }
}
