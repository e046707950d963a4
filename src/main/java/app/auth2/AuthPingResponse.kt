/*
 * Holds the current_state string from a response body and exposes a Retrofit converter that builds
 * it from the body's JSON.
 */
package app.auth2

import app.ext.getStringValue
import app.json.toConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class AuthPingResponse(val currentState: String = "") {
  companion object {
    private val parser = { json: JSONObject -> AuthPingResponse(
        json.getStringValue("current_state")
    ) }

    val converter: Converter<ResponseBody, AuthPingResponse> = toConverter(parser)
  }
}
