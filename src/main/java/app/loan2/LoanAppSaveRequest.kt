package app.loan2

/** The fields of a loan app to save, as the JSON text the save call posts. */
data class LoanAppSaveRequest(
    val loanAppId: String,
    val fields: String
)
