/*
 * Holds the token string read from a response body and exposes a Retrofit converter that builds it
 * from the body's JSON.
 */
package app.auth2

import app.ext.getStringValue
import app.json.toConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class SwitchContext(val authToken: String = "") {
  companion object {
    private val parser = { json: JSONObject -> SwitchContext(
        json.getStringValue("token")
    ) }

    val converter: Converter<ResponseBody, SwitchContext> = toConverter(parser)
  }
}
