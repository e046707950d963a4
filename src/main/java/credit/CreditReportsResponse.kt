/*
 * Reads a response body's credit_reports array into CreditReport objects; JsonConverterFactory
 * picks up responseConverter as a static Converter field.
 */
package credit

import app.json.JsonConverters
import okhttp3.ResponseBody
import retrofit2.Converter

/** The loan's credit reports (app_api/v1/credit_reports). */
class CreditReportsResponse(val creditReports: List<CreditReport>) {
    companion object {
        val responseConverter: Converter<ResponseBody, CreditReportsResponse> = JsonConverters.responseConverter { json ->
            val array = json.optJSONArray("credit_reports")
            // A missing array gives an empty list, and entries that are not objects are skipped.
            CreditReportsResponse((0 until (array?.length() ?: 0)).mapNotNull { i -> array!!.optJSONObject(i)?.let(CreditReport.fromJson) })
        }
    }
}
