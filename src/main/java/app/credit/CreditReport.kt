/*
 * Holds one credit report summary: its guid, pull type, update date, qualifying score, image URL
 * and two per-bureau score maps, one for the borrower and one for the co-borrower. `create` builds
 * it from a `GetCreditStatusQuery` result. Equality and hashing cover every field, and the maps
 * are compared by content.
 */
package app.credit

import app.loan3.BorrowerRole2
import app.loan3.CreditPullType
import unnamed.GetCreditStatusQuery

class CreditReport (
    val guid: String,
    val creditType: CreditPullType,
    val updatedDate: String,
    val qualifyingScore: Int?,
    val imageUrl: String?,
    val borrowerCreditScores: Map<String, Int?>?,
    val coBorrowerCreditScores: Map<String, Int?>?
) {

    /**
     * The score maps are compared entry by entry, so two separately built reports with the same
     * scores are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreditReport) return false
        if (guid != other.guid) return false
        if (creditType != other.creditType) return false
        if (updatedDate != other.updatedDate) return false
        if (qualifyingScore != other.qualifyingScore) return false
        if (imageUrl != other.imageUrl) return false
        if (borrowerCreditScores != other.borrowerCreditScores) return false
        if (coBorrowerCreditScores != other.coBorrowerCreditScores) return false
        return true
    }

    override fun hashCode(): Int {
        var result = guid.hashCode()
        result = 31 * result + creditType.hashCode()
        result = 31 * result + updatedDate.hashCode()
        // An `Int` hashes as its own value, so a null score and a score of 0 hash the same, yet
        // `equals` still tells them apart.
        result = 31 * result + (qualifyingScore ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (borrowerCreditScores?.hashCode() ?: 0)
        result = 31 * result + (coBorrowerCreditScores?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CreditReport(guid=$guid, creditType=$creditType, updatedDate=$updatedDate, qualifyingScore=$qualifyingScore, imageUrl=$imageUrl, borrowerCreditScores=$borrowerCreditScores, coBorrowerCreditScores=$coBorrowerCreditScores)"
    }
    companion object {
        /**
         * Only the first entry with role BORROWER and the first with role CO_BORROWER are used.
         * Entries with any other role are ignored.
         */
        fun create(creditReport: GetCreditStatusQuery.CreditReport) : CreditReport {
            // Scores per bureau, taken from the first detail entry of each borrower type
            val borrowerDetail = creditReport.creditDetails.firstOrNull { it.borrowerType == BorrowerRole2.BORROWER }
            val coBorrowerDetail = creditReport.creditDetails.firstOrNull { it.borrowerType == BorrowerRole2.CO_BORROWER }
            // `associate` keeps the last score when a bureau repeats. A null score stays as a null
            // value: entries ("X", 700) and ("Y", null) give {X=700, Y=null}. A missing detail or
            // a null score list gives a null map, not an empty one.
            val borrowerCreditScores = borrowerDetail?.creditScores?.associate { it.bureau to it.score }
            val coBorrowerCreditScores = coBorrowerDetail?.creditScores?.associate { it.bureau to it.score }

            return CreditReport(
                creditReport.guid,
                creditReport.creditType,
                creditReport.updatedDate,
                creditReport.qualifyingScore,
                creditReport.imageUrl,
                borrowerCreditScores,
                coBorrowerCreditScores
            )
        }
    }
}
