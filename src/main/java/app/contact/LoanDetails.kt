package app.contact

/** A contact's account as AccountQuery's page detail gives it (app/activityfeed/loantasks/AccountMapper). */
data class LoanDetails(
    val address: String = "",
    val loanNumber: String = "",
    val isMortgage: Boolean = false,
    val loanId: String = ""
)
