package app.loan2

/**
 * The state of a requested document or folder as the server names it. UNDEFINED stands for a
 * missing or unknown status.
 */
enum class DocStatus(val value: String) {
    INCOMPLETE("incomplete"),
    PROCESSING("processing"),
    COMPLETE("complete"),
    REJECTED("rejected"),
    UNDEFINED("");

    val key: String get() = value

    companion object {
        /**
         * Returns null for a null, blank or unknown value; case is ignored.
         */
        fun fromValue(value: String?): DocStatus? {
            if (value.isNullOrBlank()) return null
            return values().firstOrNull { it != UNDEFINED && it.value.equals(value, ignoreCase = true) }
        }
    }
}
