/*
 * Wraps the single status string returned after a loan application is saved, and compares objects
 * by that string alone. The companion passes LoanAppSaveResponseParser to responseConverter to get
 * a Retrofit converter from a ResponseBody to this type.
 */
package app.loan2

import app.json.responseConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

class LoanAppSaveResponse(val status: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is LoanAppSaveResponse)
            return false

        if (status != other.status)
            return false

        return true
    }

    override fun hashCode(): Int {
        return status.hashCode()
    }

    override fun toString(): String {
        return "LoanAppSaveResponse(status=$status)"
    }

    companion object {
        private val PARSER: (JSONObject) -> LoanAppSaveResponse = LoanAppSaveResponseParser
        val converter: Converter<ResponseBody, LoanAppSaveResponse> = responseConverter(PARSER)
    }

}
