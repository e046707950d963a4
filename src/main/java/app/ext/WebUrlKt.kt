package app.ext

/** The call form of the isValidWebUrl property. */
fun isValidWebUrl(value: String?): Boolean = value.isValidWebUrl
