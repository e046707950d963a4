/*
 * The converter reads a response body as JSON and maps each "loan_officers" entry through
 * Expert.fromJson into the experts list.
 */
package app.auth2

import app.ext.getListOrEmpty
import app.json.toConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * The loan officers a lookup found ("loan_officers").
 */
data class LoanResponse(val experts: List<Expert> = emptyList()) {
  companion object {
    val converter: Converter<ResponseBody, LoanResponse> = toConverter { json: JSONObject ->
      LoanResponse(json.getListOrEmpty("loan_officers", Expert.fromJson))
    }
  }
}
