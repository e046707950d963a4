/*
 * Lists the loan entity kinds, each with a numeric id, a resource label and a string key.
 */
package app.loan2

enum class LoanEntityType(val id: Int, val label: String, val key: String) {
    LOAN(2, "res:loans_with_app_users", "loan"),
    REMOTE_LOAN(3, "res:loans_without_app_users", "remote_loan"),
    LOAN_APP(4, "res:loan_applications", "loan_app");

    override fun toString(): String {
        return key
    }

    companion object {
        /**
         * Searches values() in order for an exact, case-sensitive key match and returns null for
         * unknown keys. Since toString returns key, fromKey(x.toString()) returns x.
         */
        fun fromKey(key: String): LoanEntityType? {
            return values().firstOrNull { it.key == key }
        }
    }
}
