package messaging

/**
 * A participant of a chat channel, or a contact who may be added to one. isOnline holds whether
 * the participant is the signed-in user and slackUsername the participant's contact type (see
 * unnamed/ChatMappers.kt). A "+N" chip is a ChatUser with only initials and a display name.
 */
data class ChatUser(
    val guid: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val photoUrl: String = "",
    val email: String = "",
    val isOnline: Boolean = false,
    val slackUsername: String = "",
    val fullName: String = "",
    val phone: String = "",
    val companyLabel: String = "",
    val initials: String = "${firstName.take(1)}${lastName.take(1)}".uppercase(),
    val displayName: String = fullName.ifBlank { "$firstName $lastName".trim() }
) {
    val userId: String get() = guid
    val imageUrl: String get() = photoUrl
    val isCurrentUser: Boolean get() = isOnline
    val roleLabel: String get() = slackUsername
}
