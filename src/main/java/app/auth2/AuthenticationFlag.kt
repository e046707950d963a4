/*
 * Parses a JSON object into an AuthenticationFlag by reading its enabled key, and wraps that
 * parser with toConverter to give a Retrofit Converter for response bodies. The flag defaults to
 * false.
 */
package app.auth2

import app.ext.getBoolean
import app.json.toConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class AuthenticationFlag(val enabled: Boolean = false) {
    companion object {
        val converter: Converter<ResponseBody, AuthenticationFlag> = toConverter(AuthenticationFlagParser)
    }

    object AuthenticationFlagParser : (JSONObject) -> AuthenticationFlag {
        override fun invoke(json: JSONObject): AuthenticationFlag {
            val enabled = json.getBoolean("enabled", false)

            return AuthenticationFlag(enabled)
        }
    }
}
