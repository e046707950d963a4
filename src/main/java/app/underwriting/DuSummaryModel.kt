/*
 * Flattens a summary response into display strings for a summary card. The mapper reads the nested
 * loan and ratio objects with safe calls, so a missing object leaves its fields null. It formats
 * amounts, ratios and dates through shared extensions. It also reuses the recommendation factory,
 * so the same text-to-type rule applies as in the findings.
 */
package app.underwriting

import app.ext.formatAmount
import app.ext.formatDateLong
import app.ext.formatNumber
import app.loan.DuSummaryResponse

sealed class DuSummaryModel {
    data class DuSummary(
        val ausId: String? = null,
        val recommendation: DuDetail.DuRecommendation? = null,
        val submissionDate: String? = null,
        val loanType: String? = null,
        val loanAmount: String? = null,
        val ltv: String? = null,
        val noteRate: String? = null,
        val housingExpense: String? = null,
        val dti: String? = null
    ) : DuSummaryModel() {
        companion object {

            val mapper: DuSummaryResponse.() -> DuSummary = {
                DuSummary(
                    ausId = ausId,
                    recommendation = DuDetail.DuRecommendation.from(recommendation),
                    submissionDate = "Submission date: " + submissionDate?.formatDateLong()  ,
                    loanType = describeLoanType(loan?.loanType),
                    loanAmount = loan?.loanAmount?.formatAmount(),
                    ltv =ratios?.ltv?.formatNumber(),
                    noteRate =loan?.noteRate?.formatNumber(),
                    housingExpense = ratios?.housingExpense?.formatNumber(),
                    dti = ratios?.dti?.formatNumber()
                )
            }


            /**
             * Maps the response's loan type codes to readable names; any other code, or null,
             * gives null and leaves loanType empty.
             */
            private fun describeLoanType(code: String?): String? = when(code) {
                "01" -> "Conventional"
                "02" -> "Veterans Administration"
                "03" -> "Federal Housing Administration"
                "04" -> "USDA / Rural Housing Service"
                "07" -> "Other Real Estate Loan, Other"


                else ->  null
            }
        }
    }
}
