/*
 * Holds a count of completed and total partner tasks. The count can be parsed from JSON or copied
 * from one of three query fragment types, and it is written out through toMap. Every source falls
 * back to 0 for a missing key or a null fragment.
 */
package app.loan2

import app.ext.getInt
import app.json.requestConverter
import app.json.responseConverter
import app.loan.BorrowerQuery
import app.loan.FullLoanFragment
import app.loan.PaginatedLoanSnapshotFragment
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class PartnerTaskCount(val complete: Int = 0, val total: Int = 0) {
    companion object {
        /**
         * getInt with a default of 0 means that, for example, {"total": 5} parses to complete 0
         * and total 5.
         */
        val fromJson: (JSONObject) -> PartnerTaskCount = {
            PartnerTaskCount(
                it.getInt("complete", 0),
                it.getInt("total", 0)
            )
        }
        private val CONVERTER: Converter<ResponseBody, PartnerTaskCount> =
            responseConverter(fromJson)
        private val REQUEST_CONVERTER: Converter<*, RequestBody> =
            requestConverter { it: PartnerTaskCount -> it.toMap() }
        /**
         * A null fragment yields PartnerTaskCount(0, 0). The same fallback applies in the next two
         * mappers.
         */
        val fromTaskSummary: (PaginatedLoanSnapshotFragment.Partner_loan_task_count?) -> PartnerTaskCount =
            { PartnerTaskCount(it?.complete ?: 0, it?.total ?: 0) }
        val fromTaskCount: (FullLoanFragment.PartnerLoanTaskCount?) -> PartnerTaskCount =
            { PartnerTaskCount(it?.complete ?: 0, it?.total ?: 0) }
        val fromPartnerCount: (BorrowerQuery.PartnerCount?) -> PartnerTaskCount =
            { PartnerTaskCount(it?.complete ?: 0, it?.total ?: 0) }
    }

    /**
     * The map uses the key "completed", while fromJson reads "complete".
     */
    fun toMap(): Map<String, Any> = mapOf(
        "completed" to complete,
        "total" to total
    )
}
