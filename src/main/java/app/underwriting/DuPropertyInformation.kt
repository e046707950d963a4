/*
 * Turns the findings' property block into labelled secondary entries for display. The mapper runs
 * the fields in a fixed order and adds an entry only when the response has that value, so a null
 * property gives an empty list.
 */
package app.underwriting

import app.ext.formatAmount
import app.loan.DuFindingResponse

/**
 * The findings' property section: address, type, occupancy, units and value as secondary entries;
 * values the response lacks are left out.
 */
data class DuPropertyInformation(val details: List<DuDetail>) {
    companion object {
        /**
         * Address parts are kept only when present and not blank, then joined with ", ". For
         * example, address "1 Main St", city "", state "TX" and zip null give "1 Main St, TX", and
         * an address made only of blank parts adds no entry.
         */
        val mapper: (DuFindingResponse.Property?) -> DuPropertyInformation = { property ->
            val address = listOfNotNull(property?.address, property?.city, property?.state, property?.zip)
                .filter { it.isNotBlank() }
                .joinToString(", ")
            DuPropertyInformation(
                listOfNotNull(
                    address.takeIf { it.isNotEmpty() }?.let { entry("res:du.property_address", it) },
                    property?.propertyType?.let { entry("res:du.property_type", it) },
                    property?.occupancy?.let { entry("res:du.occupancy", it) },
                    property?.units?.let { entry("res:du.units", it.toString()) },
                    property?.appraisedValue?.let { entry("res:du.appraised_value", it.formatAmount()) },
                )
            )
        }

        /**
         * Every value goes in as a secondary entry, and no other entry kind is built here.
         */
        private fun entry(label: String, value: String): DuDetail = DuDetail.DuLabeledEntry.DuSecondaryEntry(label, value)
    }
}
