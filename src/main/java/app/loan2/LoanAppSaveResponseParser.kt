/*
 * Builds a LoanAppSaveResponse from a JSON object by reading its "status" field with
 * getStringValue.
 */
package app.loan2

import app.ext.getStringValue
import org.json.JSONObject

object LoanAppSaveResponseParser : (JSONObject) -> LoanAppSaveResponse {
    override fun invoke(it: JSONObject): LoanAppSaveResponse {
        return LoanAppSaveResponse(it.getStringValue("status"))
    }
}
