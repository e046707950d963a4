package app.loan

/**
 * A loan-details header row under the names LoanDetailsMapperKt reads (asHeader: title, style,
 * badge count, description, subtitle): the LoanDetailsHeaderFragment the rows carry, its `type`
 * being the header's style. The server's LoanDetailsHeader has no description or subtitle.
 */
data class HeaderFragment(val asHeader: AsHeader?) {

  data class AsHeader(
    val title: String?,
    val style: String?,
    val badgeCount: Int?,
    val description: String? = null,
    val subtitle: String? = null
  )

  companion object {
    fun of(fragment: LoanDetailsHeaderFragment): HeaderFragment =
      HeaderFragment(fragment.asLoanDetailsHeader?.let { AsHeader(it.title, it.type, it.badgeCount) })
  }
}
