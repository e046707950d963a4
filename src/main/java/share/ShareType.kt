/*
 * Share targets, each with its own key and server key.
 */
package share

enum class ShareType(val key: String, val serverKey: String) {
    PARTNER("PARTNER", "partner"),
    BORROWER("BORROWER", "app_user")
}
