/*
 * Reads the "street", "city", "state" and "zip" keys with readString and passes them straight into
 * LoanProperty.
 */
package app.loan2

import app.ext.readString
import org.json.JSONObject

object LoanPropertyJsonParser : (JSONObject) -> LoanProperty {

    override fun invoke(json: JSONObject) = LoanProperty(
        unformattedStreet = json.readString("street"),
        unformattedCity = json.readString("city"),
        unformattedState = json.readString("state"),
        unformattedZip = json.readString("zip")
    )
}
