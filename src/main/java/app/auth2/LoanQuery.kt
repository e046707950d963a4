package app.auth2

/**
 * The body of a loan officer lookup: what the user typed to find their loan officer.
 */
data class LoanQuery(val email: String)
