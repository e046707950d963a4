package twofactor

import app.ext.getBoolean
import app.ext.getOptionalString
import app.json.toConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * The answer to a two-factor code: the token that proves it, or that a phone must be verified
 * first.
 */
data class TokenResponse(
  val token: String? = null,
  val needsTwoFactor: Boolean = false,
  val phone: String? = null
) {
  companion object {
    val converter: Converter<ResponseBody, TokenResponse> = toConverter { json: JSONObject ->
      TokenResponse(
        json.getOptionalString("token"),
        json.getBoolean("needs_two_factor", false),
        json.getOptionalString("phone")
      )
    }
  }
}
