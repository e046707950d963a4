package app.notifications

/**
 * One notification setting of the signed-in user, as the settings query returns it: which
 * channels (email, push, SMS) it has, which are on and which the user may change.
 */
data class NotificationSetting(
    val notificationSlug: String,
    val title: String,
    val hasEmail: Boolean,
    val emailEnabled: Boolean,
    val emailEditable: Boolean,
    val hasPush: Boolean,
    val pushEnabled: Boolean,
    val pushEditable: Boolean,
    val hasSms: Boolean,
    val smsEnabled: Boolean,
    val smsEditable: Boolean
) {
    val slug: String
        get() = notificationSlug
}
