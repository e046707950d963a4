/*
 * Builds the response by handing the "loan_applications" and "loans" objects to
 * LoanFilters.jsonParser through getObjectOrNull.
 */
package app.loan2

import app.ext.getObjectOrNull
import org.json.JSONObject

object CustomLoanFiltersResponseJsonParser : (JSONObject) -> CustomLoanFiltersResponse {

    override fun invoke(json: JSONObject) =
        CustomLoanFiltersResponse(
            loanAppFilters = json.getObjectOrNull("loan_applications", LoanFilters.jsonParser),
            loanFilters = json.getObjectOrNull("loans", LoanFilters.jsonParser)
        )
}
