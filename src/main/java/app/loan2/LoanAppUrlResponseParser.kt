/*
 * Reads "url" with getStringValue and "include_header" with getBoolean (fallback false) into a
 * LoanAppUrlResponse.
 */
package app.loan2

import app.ext.getBoolean
import app.ext.getStringValue
import org.json.JSONObject

object LoanAppUrlResponseParser : (JSONObject) -> LoanAppUrlResponse {
    override fun invoke(it: JSONObject): LoanAppUrlResponse {
        return LoanAppUrlResponse(
            url = it.getStringValue("url"),
            includeHeader = it.getBoolean("include_header", false)
        )
    }
}
