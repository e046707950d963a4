/*
 * Holds one underwriting result: a risk verdict, the loan's figures and ratios, and a submission
 * date kept as text.
 */
package aus

/**
 * The figures are nullable, so an absent value stays null instead of becoming zero, and the
 * private fields still count in equals and hashCode.
 */
data class AUSFinding(
    private val guid: String,
    val riskAssessment: AssessmentStatus,
    private val loanType: String?,
    private val loanPurpose: String?,
    val purchasePrice: Double?,
    val loanAmount: Double?,
    val loanToValueRatio: Double?,
    val combinedLoanToValueRatio: Double?,
    val highTotalLoanToValue: Double?,
    val paymentInterestTaxInsurance: Double?,
    val liabilities: Double?,
    val frontendDebtToIncomeRatio: Double?,
    val backendDebtToIncomeRatio: Double?,
    val assetsRequired: Double?,
    val assetsVerified: Double?,
    val propertyWaiver: Boolean?,
    val submissionDate: String
) {

    enum class AssessmentStatus {
        APPROVED, REJECTED, CAUTION
    }
}
