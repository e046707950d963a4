/*
 * Stores the four address parts exactly as received. It passes each one through
 * StringUtils.emptyIfNullString to get display values, then joins those into cityStateZip and
 * formattedAddress. toMap exports the raw parts rather than the formatted ones.
 */
package app.loan2

import app.ext.StringUtils
import app.loan.AddressSource
import org.json.JSONObject

data class LoanProperty(
    private val unformattedStreet: String = "",
    private val unformattedCity: String = "",
    private val unformattedState: String = "",
    private val unformattedZip: String = ""
) {

    companion object {
        val jsonParser: (JSONObject) -> LoanProperty = LoanPropertyJsonParser
        val modelConverter: (AddressSource?) -> LoanProperty = LoanPropertyModelConverter
    }

    private val formattedStreet = StringUtils.emptyIfNullString(unformattedStreet)
    private val formattedCity = StringUtils.emptyIfNullString(unformattedCity)
    private val formattedState = StringUtils.emptyIfNullString(unformattedState)
    private val formattedZip = StringUtils.emptyIfNullString(unformattedZip)

    // City, state and zip joined together, leaving out blank parts
    val cityStateZip: String
        get() {
            // Each step either starts from the next part when the text so far is blank, or appends
            // that part. For example, city "", state "TX", zip "75001" gives "TX 75001".
            var newStr: String = formattedCity
            if (newStr.isBlank()) {
                newStr = formattedState
            } else if (!formattedState.isBlank()) {
                newStr += ", $formattedState"
            }
            if (newStr.isBlank()) {
                newStr = formattedZip
            } else if (!formattedZip.isBlank()) {
                newStr += " $formattedZip"
            }
            return newStr
        }

    /**
     * This is computed once during construction. It must stay below the formatted fields, because
     * the cityStateZip getter reads them and they would not yet be initialized if this line came
     * first.
     */
    val formattedAddress: String = if (!formattedStreet.isBlank()) formattedStreet + " " + cityStateZip else cityStateZip

    fun toMap(): Map<String, Any> =
        mapOf(
            "street" to unformattedStreet,
            "city" to unformattedCity,
            "state" to unformattedState,
            "zip" to unformattedZip
        )
}
