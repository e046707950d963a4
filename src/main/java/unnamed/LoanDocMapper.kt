/*
 * Turns an Apollo loan-document response into the app's LoanDoc model, filling any missing
 * optional fields with defaults.
 */
package unnamed

import app.ext.DateFormats
import app.loan.LoanDocFragment
import app.loan2.DocStatus
import app.loan2.LoanDoc
import com.apollographql.apollo.api.Response

fun Response<LoanDocQuery.Data>.extractLoanDoc(): LoanDoc? {
    // Returns null if any link from data to the fragment is missing.
    return data?.document?.fragments?.loanDocFragment?.toLoanDoc()
}

fun LoanDocFragment.toLoanDoc(): LoanDoc {
    return LoanDoc(
        id = id,
        guid = guid,
        url = imageUrl,
        name = name ?: "",
        notes = notes ?: "",
        status = DocStatus.fromValue(status) ?: DocStatus.UNDEFINED,
        borrowerCompletedAt = borrowerCompletedAt?.let { DateFormats.formatDate(it) },
        canView = canView ?: false,
    )
}
