/*
 * Mutable holder for an error's title, message and GraphQL error text, each defaulting to empty.
 * Equality and hashing compare all three strings.
 */
package app.credit

class CreditNetworkError(
    var errorTitle: String="",
    var errorMessage: String="",
    var gqlError: String=""

) {
    /**
     * Value equality over all three strings. Since they are `var`s, equality and the hash change
     * when any one is reassigned.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreditNetworkError) return false
        if (errorTitle != other.errorTitle) return false
        if (errorMessage != other.errorMessage) return false
        if (gqlError != other.gqlError) return false
        return true
    }

    override fun hashCode(): Int {
        var result = errorTitle.hashCode()
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + gqlError.hashCode()
        return result
    }

    override fun toString(): String {
        return "CreditNetworkError(errorTitle=$errorTitle, errorMessage=$errorMessage, gqlError=$gqlError)"
    }


}
