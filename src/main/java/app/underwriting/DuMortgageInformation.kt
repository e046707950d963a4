/*
 * Builds a list of secondary label-value entries from up to three nullable sections of a
 * DuFindingResponse: mortgage, loan terms and property. Each field that is present becomes one
 * entry, in a fixed order, and listOfNotNull drops the absent ones. If all three sections are
 * null, or every field in them is, details is an empty list.
 */
package app.underwriting

import app.ext.formatAmount
import app.loan.DuFindingResponse

/**
 * The findings' mortgage section: the loan's type, purpose, amount, rate, ratios and terms as
 * secondary entries; values the response lacks are left out.
 */
data class DuMortgageInformation(val details: List<DuDetail>) {
    companion object {
        /**
         * Rates and ratios get a percent sign through a string template: for example, a noteRate
         * whose text is 6.5 shows as 6.5%. Amounts pass through formatAmount and terms through
         * toString. The sales price comes from property rather than mortgage, but its entry sits
         * among the mortgage values.
         */
        val mapper: (DuFindingResponse.Mortgage?, DuFindingResponse.LoanTerms?, DuFindingResponse.Property?) -> DuMortgageInformation =
            { mortgage, loanTerms, property ->
                DuMortgageInformation(
                    listOfNotNull(
                        mortgage?.loanType?.let { entry("res:du.loan_type", it) },
                        mortgage?.loanPurpose?.let { entry("res:du.loan_purpose", it) },
                        mortgage?.amortizationType?.let { entry("res:du.amortization_type", it) },
                        mortgage?.loanAmount?.let { entry("res:du.loan_amount", it.formatAmount()) },
                        property?.salesPrice?.let { entry("res:du.sales_price", it.formatAmount()) },
                        mortgage?.noteRate?.let { entry("res:du.note_rate", "$it%") },
                        mortgage?.ltv?.let { entry("res:du.ltv", "$it%") },
                        mortgage?.cltv?.let { entry("res:du.cltv", "$it%") },
                        mortgage?.hcltv?.let { entry("res:du.hcltv", "$it%") },
                        loanTerms?.term?.let { entry("res:du.loan_term", it.toString()) },
                        loanTerms?.amortizationTerm?.let { entry("res:du.amortization_term", it.toString()) },
                        loanTerms?.monthlyPayment?.let { entry("res:du.monthly_payment", it.formatAmount()) },
                    )
                )
            }

        /**
         * Every entry built here is a DuSecondaryEntry keyed by one of the res: label strings
         * above.
         */
        private fun entry(label: String, value: String): DuDetail = DuDetail.DuLabeledEntry.DuSecondaryEntry(label, value)
    }
}
