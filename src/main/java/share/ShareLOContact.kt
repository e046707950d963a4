package share

/**
 * The loan officer the share flow was started for.
 */
data class ShareLOContact(
    val id: String,
    val name: String,
    val title: String,
    val email: String,
    val phone: String,
    val photoUrl: String,
    val companyName: String?
)
