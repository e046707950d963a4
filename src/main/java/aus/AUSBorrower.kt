/*
 * Builds a borrower's name from either of two source fragment types, turning a missing first or
 * last name into an empty string.
 */
package aus

import loan.AUSLoanAppBorrowerFragment
import app.loan.AUSLoanBorrowerFragment

/**
 * Only lastName is readable from outside, but equality and toString still use both names.
 */
data class AUSBorrower(private val firstName: String, val lastName: String) {

    companion object BorrowerFactory {
        fun fromPerson(it: AUSLoanBorrowerFragment) = AUSBorrower(
            firstName = it.first_name ?: "",
            lastName = it.last_name ?: ""
        )

        fun fromApplicant(it: AUSLoanAppBorrowerFragment) = AUSBorrower(
            firstName = it.firstName ?: "",
            lastName = it.lastName ?: ""
        )
    }
}
