/*
 * Converts a loan document folder fragment into a DocRequest. Missing counts, names, statuses and
 * messages become zero, empty or UNDEFINED, and null or unmappable documents are dropped from the
 * list.
 */
package unnamed

import app.ext.DateFormats
import app.loan.LoanDocFolderFragment
import app.loan2.DocRequest
import app.loan2.DocStatus

fun LoanDocFolderFragment.toDocRequest() : DocRequest {

    return DocRequest(
        completed = this.borrowerCompleteCount ?: 0,
        completedAt = this.borrowerMarkedCompletedAt?.let { DateFormats.formatDate(it) },
        guid = this.guid,
        docs = this.loanDocs.orEmpty().mapNotNull { it?.fragments?.loanDocFragment?.toLoanDoc() },
        name = this.name ?: "",
        status = DocStatus.fromValue(this.status) ?: DocStatus.UNDEFINED,
        rawStatus = this.status ?: "",
        rawStatusMessage = this.statusMessage ?: ""
    )
}
