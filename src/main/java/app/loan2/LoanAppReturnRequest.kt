/*
 * Turns a return request into a request body with the keys message, loan_app_id and phase.
 */
package app.loan2

import app.json.requestConverter
import okhttp3.RequestBody
import retrofit2.Converter

data class LoanAppReturnRequest(
    val message: String = "",
    val loanAppId: String = "",
    val phase: Int = 0
) {
    companion object {
        /**
         * Because every field has a default, an unset request sends empty strings and phase 0.
         */
        val converter: Converter<*, RequestBody> = requestConverter { it: LoanAppReturnRequest ->
            mapOf(
                "message" to it.message,
                "loan_app_id" to it.loanAppId,
                "phase" to it.phase
            )
        }
    }
}
