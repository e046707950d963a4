package app.activityfeed.loantasks

import AccountQuery
import app.contact.LoanDetails
import com.apollographql.apollo.api.Response

/**
 * Every field defaults when missing. loanNumber is read from name, isMortgage from isPrimary and
 * loanId from phone.
 */
fun Response<AccountQuery.Data>.toAccount(): LoanDetails {
    val accountPage =  data?.accountsPage?.page
    val detail = accountPage?.detail
    return LoanDetails(
        address = detail?.address ?: "",
        loanNumber = detail?.name ?: "",
        isMortgage = detail?.isPrimary ?: false,
        loanId = detail?.phone ?: "",
    )
}
