/*
 * Turns a findings response into the model behind a findings screen. The mapper wraps each header
 * field that is present into a primary entry labeled with a resource key, and hands mortgage,
 * property and message data to their own mappers. The computed properties then assemble what is
 * shown: header entries in a fixed order, section keys for non-empty sections, and a map from
 * section key to details. All three are getters, so they are rebuilt on every read.
 */
package app.underwriting

import app.ext.formatDate
import app.loan.DuFindingResponse

sealed class DuFindings {
    data class DuFinding(
        val ausId: DuDetail.DuLabeledEntry.DuPrimaryEntry,
        val recommendation: DuDetail.DuRecommendation,
        val borrowers: List<DuDetail.DuLabeledEntry.DuPrimaryEntry>,
        val lenderLoanNumber: DuDetail.DuLabeledEntry.DuPrimaryEntry?,
        val submissionNumber: DuDetail.DuLabeledEntry.DuPrimaryEntry?,
        val submissionDate: DuDetail.DuLabeledEntry.DuPrimaryEntry?,
        val resultsDate: DuDetail.DuLabeledEntry.DuPrimaryEntry?,
        val submittedBy: DuDetail.DuLabeledEntry.DuPrimaryEntry?,
        val mortgageInformation: DuMortgageInformation,
        val propertyInformation: DuPropertyInformation,
        val messages: DUMessages
    ) : DuFindings() {

        /**
         * Unlike sectionKeys, this keeps the mortgage and property sections even when they are
         * empty, so callers should look up only the keys that sectionKeys returns. Message
         * sections follow, and mapOf lets a later pair with a repeated key replace an earlier one.
         */
        val details: Map<String, List<DuDetail>>
            get() = mapOf(
                "res:du.mortgage_information" to mortgageInformation.details,
                "res:du.property_information" to propertyInformation.details,
                *messages.toSections().toTypedArray()
            )

        // Keys of the sections that have something to show
        val sectionKeys: List<String>
            get() = listOfNotNull(
                if (mortgageInformation.details.isEmpty()) null else "res:du.mortgage_information",
                if (propertyInformation.details.isNotEmpty()) "res:du.property_information" else null,
                *messages.getSectionKeys().toTypedArray()
            )

        // Labeled entries in display order; absent ones are skipped
        val entries: List<DuDetail>
            get() = listOfNotNull(
                ausId,
                *borrowers.toTypedArray(),
                lenderLoanNumber,
                submissionNumber,
                submissionDate,
                resultsDate,
                submittedBy
            )


        companion object {
            // Builds a DuFinding from a response; ausId and recommendation are required, while the
            // other labeled entries become null and drop out of entries.
            val mapper: DuFindingResponse.() -> DuFinding = {
                DuFinding(
                    ausId = DuDetail.DuLabeledEntry.DuPrimaryEntry("res:du.casefile_id", ausId),
                    recommendation = DuDetail.DuRecommendation.from(recommendation),
                    borrowers = borrowers?.mapIndexedNotNull { index, finding ->
                        finding.id?.let {
                            // The number comes from the position in the response list, not among
                            // the kept entries, so ids [a, null, c] yield Borrower 1 and Borrower
                            // 3. This label is literal text rather than a resource key.
                            DuDetail.DuLabeledEntry.DuPrimaryEntry("Borrower ${index + 1}", it)
                        }
                    } ?: emptyList(),
                    lenderLoanNumber = lenderLoanNumber?.let {
                        DuDetail.DuLabeledEntry.DuPrimaryEntry("res:du.lender_loan_number", it)},
                    submissionNumber = submissionNumber?.let {
                        DuDetail.DuLabeledEntry.DuPrimaryEntry("res:du.submission_number", it)
                    },
                    resultsDate = resultsDate?.let {
                        // The argument order here does not matter; entries lists the submission
                        // date before the results date.
                        DuDetail.DuLabeledEntry.DuPrimaryEntry("res:du.results_date", it.formatDate())
                    },
                    submissionDate = submissionDate?.let {
                        DuDetail.DuLabeledEntry.DuPrimaryEntry("res:du.submission_date", it.formatDate())
                    },
                    submittedBy = submittedBy.takeIf{!it.isNullOrBlank()}?.let {
                        DuDetail.DuLabeledEntry.DuPrimaryEntry("res:du.submitted_by", it)
                    },
                    mortgageInformation = DuMortgageInformation.mapper(mortgage, loanTerms, property),
                    propertyInformation = DuPropertyInformation.mapper.invoke(property),
                    messages = DUMessages.factory.invoke(messages)
                )
            }
        }
    }
}
