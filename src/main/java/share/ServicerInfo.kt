package share

/**
 * A loan officer a partner can share on behalf of, or the agent chosen to be included in a
 * borrower share.
 */
data class ServicerInfo(
    val id: String,
    val firstName: String = "",
    val lastName: String = "",
    val imageUrl: String = ""
) {
    val fullName: String get() = "$firstName $lastName".trim()
}
