package aus

import loan.AUSLoanApplicantFragment
import app.loan.AUSLoanBorrowerFragment

data class AUSBorrower(private val firstName: String, val lastName: String) {

    companion object BorrowerFactory {
        /**
         * Missing names become empty strings, so a borrower always has non-null names.
         */
        fun fromPerson(it: AUSLoanBorrowerFragment) = AUSBorrower(
            firstName = it.firstName ?: "",
            lastName = it.lastName ?: ""
        )

        fun fromApplicant(it: AUSLoanApplicantFragment) = AUSBorrower(
            firstName = it.firstName ?: "",
            lastName = it.lastName ?: ""
        )
    }
}
