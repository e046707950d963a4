package app.contact

/**
 * The home screen's loan-app button: its title, button text, and whether it starts a new loan app
 * (multi-loan-app flow) or continues the loan app [loanAppId].
 */
data class LoanAppButton(
    val title: String,
    val buttonText: String,
    val isMultiLoanApp: Boolean,
    val loanAppId: String,
)
