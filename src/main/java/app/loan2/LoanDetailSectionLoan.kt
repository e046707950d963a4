/*
 * Describes a loan section entry by guid, LoanEntityType and alert count, parsed from a JSONObject
 * or a LoanDetailLoanSectionFragment and flattened back to a map.
 */
package app.loan2

import app.ext.getInt
import app.ext.getOptionalString
import app.ext.getStringOrEmpty
import app.loan.LoanDetailLoanSectionFragment
import org.json.JSONObject

data class LoanDetailSectionLoan(
    val guid: String? = null,
    val type: LoanEntityType? = null,
    val alert_count: Int = 0,
) {

    /**
     * type is written as its key string, the form that fromKey reads back.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "guid" to guid,
        "type" to type?.key,
        "alert_count" to alert_count,
    )

    companion object {
        val jsonCreator: (JSONObject) -> LoanDetailSectionLoan = {
            LoanDetailSectionLoan(
                guid = it.getOptionalString("guid"),
                type = LoanEntityType.fromKey(it.getStringOrEmpty("type")),
                alert_count = it.getInt("alert_count", 0),
            )
        }
        // A null type on the fragment is passed to fromKey as "", and a null alert_count becomes
        // 0, the same default the JSON path gives getInt.
        val recordCreator: (LoanDetailLoanSectionFragment) -> LoanDetailSectionLoan = {
            LoanDetailSectionLoan(
                guid = it.guid,
                type = LoanEntityType.fromKey(it.type ?: ""),
                alert_count = it.alert_count ?: 0,
            )
        }
    }
}
