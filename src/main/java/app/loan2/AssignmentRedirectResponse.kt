/*
 * Decodes a JSON response that tells the app where to send the user for an assignment. It reads a
 * URL and its type, whether two-factor authentication is needed, and whether mobile completion is
 * allowed. The result is only reached through the Retrofit converter.
 */
package app.loan2

import app.ext.getBoolean
import app.ext.getString
import app.json.JsonConverters
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class AssignmentRedirectResponse(
    val url: String,
    val urlType: String,
    val twoFactorNeeded: Boolean,
    val allowOnMobile: Boolean
){
    /**
     * These alias getters read the same two backing fields, so the aliases in each pair always
     * agree.
     */
    val isTwoFactorNeeded: Boolean get() = twoFactorNeeded
    val requiresTwoFactor: Boolean get() = twoFactorNeeded
    val canCompleteOnMobile: Boolean get() = allowOnMobile
    val viewer: String get() = urlType

    companion object {
        private val PARSER = AssignmentRedirectResponseJsonParser
        private val CONVERTER: Converter<ResponseBody, AssignmentRedirectResponse> = JsonConverters.responseConverter(PARSER)

        val converter get() = CONVERTER
    }

    private object AssignmentRedirectResponseJsonParser: (JSONObject) -> AssignmentRedirectResponse {
        override fun invoke(json: JSONObject): AssignmentRedirectResponse {
            return AssignmentRedirectResponse(
                url = getString(json, "url"),
                urlType = getString(json, "url_type"),
                twoFactorNeeded = getBoolean(json, "needs_two_factor_authentication", false),
                allowOnMobile = getBoolean(json, "allow_on_mobile", true)
            )
        }
    }
}
