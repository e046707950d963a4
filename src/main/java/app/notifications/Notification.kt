/*
 * Describes one notification topic by slug and title, with available, enabled and editable flags
 * for each of email, push and SMS; every field has a default.
 */
package app.notifications

data class Notification(
    val slug: String = "",
    val title: String = "",
    val has_email: Boolean = false,
    val email_enabled: Boolean = false,
    val email_editable: Boolean = false,
    val has_push: Boolean = false,
    val push_enabled: Boolean = false,
    val push_editable: Boolean = false,
    val has_sms: Boolean = false,
    val sms_enabled: Boolean = false,
    val sms_editable: Boolean = false
)
