package app.loans2

import app.badges.FormType
import app.loan2.DocRequest
import app.loan2.LoanDoc
import app.loan2.LoanId

/**
 * A screen that carries out the document actions picked in a loan's sheets (LoanRequirementBottomSheet,
 * NewLoanActionHandler): scan or upload into a folder, open, reject, rename or delete a document,
 * request one from the borrower or send a custom form. DocHandlerFragment implements it.
 */
interface DocActionListener {
    fun onScanCompleted(loanReview: DocRequest?, event: String, guid: String? = null)

    fun onUploadSelected(loanReview: DocRequest?, event: String, guid: String? = null)

    fun onChangeDocType(doc: LoanDoc)

    fun onRejectRequested(doc: LoanDoc)

    fun onDocClicked(doc: LoanDoc)

    fun onDocDeleteRequested(doc: LoanDoc)

    fun onLoanIdSet(loanID: LoanId)

    fun setLoanId(loanId: LoanId) = onLoanIdSet(loanId)

    fun onCustomFormRequested(formType: FormType)

    fun onRequestDocument(doc: LoanDoc?, borrowerId: String?)
}
