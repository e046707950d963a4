/*
 * Builds a LoanProperty from an AddressSource that may be null. A null source, or any null part,
 * becomes "".
 */
package app.loan2

import app.loan.AddressSource

object LoanPropertyModelConverter : (AddressSource?) -> LoanProperty {

    override fun invoke(address: AddressSource?) = LoanProperty(
        unformattedStreet = address?.street() ?: "",
        unformattedCity = address?.city() ?: "",
        unformattedState = address?.state() ?: "",
        unformattedZip = address?.zip() ?: "",
    )
}
