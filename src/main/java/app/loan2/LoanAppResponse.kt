/*
 * Parses a loan application response into a LoanApp and a LoanForm using responseConverter.
 */
package app.loan2

import app.badges.LoanForm
import app.ext.getObjectOrNull
import app.json.responseConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class LoanAppResponse(
    val loanApp: LoanApp,
    val form: LoanForm
) {
    companion object {
        /**
         * If either key is absent, a default is used instead: a LOAN_APP id with an empty string,
         * or an empty LoanForm. The response is therefore always built.
         */
        private val FROM_JSON: (JSONObject) -> LoanAppResponse = {
            LoanAppResponse(
                it.getObjectOrNull("loan_app_info", LoanApp.factory)
                    ?: LoanApp(LoanId(LoanEntityType.LOAN_APP, "")),
                it.getObjectOrNull("loan_app_json", LoanForm.fromJson)
                    ?: LoanForm()
            )
        }

        val converter: Converter<ResponseBody, LoanAppResponse> = responseConverter(FROM_JSON)
    }
}
