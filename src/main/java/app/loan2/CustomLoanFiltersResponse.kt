/*
 * Holds the separate filter sets for loans and loan applications, read from a JSON response. The
 * companion passes the JSON parser to JsonConverters.responseConverter to build the Retrofit
 * converter. Callers then pick a set by FilterSource or export both as a map.
 */
package app.loan2

import app.json.JsonConverters
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * The LoanFilters() defaults apply only when an argument is left out. The parser always passes
 * both values.
 */
data class CustomLoanFiltersResponse(
    val loanFilters: LoanFilters? = LoanFilters(),
    private val loanAppFilters: LoanFilters? = LoanFilters()
) {

    companion object {
        val jsonParser: (JSONObject) -> CustomLoanFiltersResponse = CustomLoanFiltersResponseJsonParser
        val responseConverter: Converter<ResponseBody, CustomLoanFiltersResponse> = JsonConverters.responseConverter(jsonParser)
    }

    fun getFiltersFor(source: FilterSource): LoanFilters? =
        when (source) {
            FilterSource.LOANS -> loanFilters
            FilterSource.LOAN_APPS -> loanAppFilters
        }

    /**
     * The map keys match the JSON keys that the parser reads.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "loan_applications" to loanAppFilters?.toMap(),
        "loans" to loanFilters?.toMap()
    )
}
