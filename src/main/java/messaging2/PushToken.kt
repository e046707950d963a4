/*
 * Wraps the push endpoint ARN read from "endpoint_arn" in a response.
 */
package messaging2

import app.ext.readString
import app.json.JsonConverters
import okhttp3.ResponseBody
import retrofit2.Converter

data class PushToken(val arn: String = "") {

    /**
     * A blank ARN or the text "null" in any case, e.g. "NULL", counts as disabled.
     */
    val enabled = !arn.isBlank() && !arn.equals("null", true)

    companion object {
        val converter: Converter<ResponseBody, PushToken> = JsonConverters.responseConverter {
            PushToken(it.readString("endpoint_arn"))
        }
    }
}
