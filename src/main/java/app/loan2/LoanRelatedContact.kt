package app.loan2

/**
 * A person related to a loan as the loan details screen lists them: a borrower, an agent or the
 * loan officer, with the role shown under the name.
 */
data class LoanRelatedContact(
    val id: String? = null,
    val guid: String? = null,
    val userId: String? = null,
    val userGuid: String? = null,
    val name: String? = null,
    val role: String? = null,
    val email: String? = null
) {
    val subtitle: String? get() = role
    val modelGuid: String? get() = userGuid ?: guid
    val modelId: String? get() = userId ?: id
}
