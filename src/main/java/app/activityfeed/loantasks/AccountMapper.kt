/*
 * Turns Apollo query responses into the app's loan models, reading each field through safe calls
 * so that a response with no data, page or button still yields a filled object.
 */
package app.activityfeed.loantasks

import AccountQuery
import app.contact.LoanDetails
import com.apollographql.apollo.api.Response

fun Response<AccountQuery.Data>.toAccount(): LoanDetails {
    // A null anywhere from data down to detail gives a LoanDetails with empty strings and
    // isMortgage false, so callers can't tell a missing account from a blank one.
    val accountPage =  data?.accountsPage?.page
    val detail = accountPage?.detail
    return LoanDetails(
        address = detail?.address ?: "",
        loanNumber = detail?.name ?: "",
        isMortgage = detail?.isPrimary ?: false,
        loanId = detail?.phone ?: "",
    )
}

/** The borrower's loan-app button; with no button the title is blank (the home screen hides it). */
fun Response<unnamed.LoanAppButtonQuery.Data>.toLoanAppButton(): app.contact.LoanAppButton {
    val button = data?.user?.appUser?.borrowerActionButton
    return app.contact.LoanAppButton(
        title = button?.title ?: "",
        buttonText = button?.buttonMessage ?: "",
        isMultiLoanApp = button?.startNewLoanApp ?: false,
        loanAppId = button?.loanAppGuid ?: "",
    )
}
