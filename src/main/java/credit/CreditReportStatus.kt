package credit

import app.json.JsonConverters
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Where a credit order stands: the server's status code and text, whether it is finished, and
 * the progress shown meanwhile (0..100, estimated locally). A fresh status is an order that runs.
 */
class CreditReportStatus(
    val statusCode: String = "",
    val status: String = "",
    var progress: Int = 0,
) {
    val completed: Boolean get() = isComplete || isFailed

    val isComplete: Boolean get() = statusCode == "complete" || statusCode == "completed"

    val isFailed: Boolean get() = statusCode == "local_error" || statusCode == "error" || statusCode == "failed"

    val isSuccess: Boolean get() = isComplete

    val failureMessage: String get() = status

    val progressMessage: String get() = "$progress%"

    companion object {
        val responseConverter: Converter<ResponseBody, CreditReportStatus> = JsonConverters.responseConverter { json ->
            val code = json.optString("status")
            CreditReportStatus(code, json.optJSONObject("credit_report")?.optString("status_message")?.ifBlank { null } ?: code)
        }
    }
}

/** The status answer of app_api/v1/credit_report_status. */
typealias CreditReportStatusResponse = CreditReportStatus
