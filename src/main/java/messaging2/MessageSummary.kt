package messaging2

/** The summary of the user's push messages: unread and total counts and the latest message's text. */
data class MessageSummary(
    val unreadCount: Int,
    val totalCount: Int,
    val text: String,
)
