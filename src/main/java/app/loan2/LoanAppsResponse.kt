/*
 * Wraps the list of loan apps parsed from a JSON response. The only way in is CONVERTER, which
 * feeds each entry of "loan_apps" to LoanApp.factory.
 */
package app.loan2

import app.json.JsonConverters
import app.ext.getListOrEmpty
import org.json.JSONObject

data class LoanAppsResponse(
    val loanApps: List<LoanApp>,
) {

    companion object {

        private val FROM_JSON: (JSONObject) -> LoanAppsResponse = {
            LoanAppsResponse(
                it.getListOrEmpty("loan_apps",LoanApp.factory)
            )
        }

        /**
         * Public entry point that wraps the private FROM_JSON parser.
         */
        val CONVERTER = JsonConverters.responseConverter(LoanAppsResponse.FROM_JSON)
    }
}
