package app.contact

/**
 * The kinds of contact. id is the numeric code stored in parcels and documents; value is the
 * server's name for the type, used in JSON, as the storage key and as the stored label.
 */
enum class ContactType(val id: Int, val value: String) {
    APP_USER(1, "app_user"),
    PARTNER(2, "partner"),
    SERVICER(3, "servicer"),
    BORROWER(4, "borrower"),
    PHONE_CONTACT(5, "phone_contact"),
    PROSPECT(6, "prospect"),
    EXTERNAL(7, "external"),
    HERMES(8, "hermes"),
    TEAM_MEMBER(9, "team_member");

    val code: Int get() = id

    val key: String get() = value

    val label: String get() = value

    val apiName: String get() = value

    companion object {
        /**
         * An unknown or empty value gives APP_USER; matching is exact.
         */
        fun fromValue(value: String): ContactType {
            return values().firstOrNull { it.value == value } ?: APP_USER
        }

        fun fromString(value: String): ContactType = fromValue(value)
    }
}
