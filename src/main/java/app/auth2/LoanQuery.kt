package app.auth2

import app.json.requestConverter
import okhttp3.RequestBody
import retrofit2.Converter

/**
 * The body of a loan officer lookup: what the user typed to find their loan officer.
 */
data class LoanQuery(val email: String) {
  companion object {
    /** Sent as {"email": ...} (JsonConverterFactory finds it). */
    val converter: Converter<LoanQuery, RequestBody> = requestConverter { query: LoanQuery -> mapOf("email" to query.email) }
  }
}
