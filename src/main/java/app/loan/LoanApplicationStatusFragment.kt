package app.loan

/**
 * A loan-application status row under the names LoanDetailsMapperKt reads (asLoanApplicationStatus:
 * title, status, description, statusMessage, guid): the LoanDetailsLoanApplicationStatusFragment
 * the rows carry, its button text being the status message and its loan app guid the guid (the
 * server's row has no status of its own).
 */
data class LoanApplicationStatusFragment(val asLoanApplicationStatus: AsLoanApplicationStatus?) {

  data class AsLoanApplicationStatus(
    val title: String?,
    val status: String?,
    val description: String?,
    val statusMessage: String?,
    val guid: String?
  )

  companion object {
    fun of(fragment: LoanDetailsLoanApplicationStatusFragment): LoanApplicationStatusFragment =
      LoanApplicationStatusFragment(fragment.asLoanDetailsLoanApplicationStatus?.let {
        AsLoanApplicationStatus(
          title = it.title,
          status = null,
          description = it.description,
          statusMessage = it.buttonText,
          guid = it.loanAppGuid
        )
      })
  }
}
