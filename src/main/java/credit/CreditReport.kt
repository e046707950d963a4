package credit

import app.json.JsonConverters
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter

/**
 * A credit report ordered through the credit authorization form (app_api/v1): its ids, dates,
 * status and, once it is back, the scores per bureau.
 */
class CreditReport(
    val id: String,
    val reportId: String,
    val reportDate: String?,
    val status: String,
    val statusText: String?,
    val summary: Summary?,
    val scores: List<Score>,
    val additionalScores: List<Score>,
) {
    class Score(val label: String, val value: Int)

    class SummaryLine(val label: String, val value: String?)

    class Summary(val primary: SummaryLine?, val secondary: SummaryLine?)

    /** A report that is back (complete) has scores to look at. */
    val isActionRequired: Boolean get() = status == "complete" || status == "completed"

    /** Only a report that is back has a document to view. */
    val canView: Boolean get() = isActionRequired

    companion object {
        /** The scores of creditDetails, whose entries each hold one borrower's ({borrowerType, creditScores: [{bureau, score}]}), or of a flat list of {bureau, score}. */
        private fun scores(array: JSONArray?): List<Score> = (0 until (array?.length() ?: 0)).flatMap { i ->
            val json = array!!.optJSONObject(i) ?: return@flatMap emptyList()
            json.optJSONArray("creditScores")?.let { scores(it) }
                ?: listOfNotNull(if (json.isNull("score")) null else Score(json.optString("bureau", json.optString("label")), json.optInt("score")))
        }

        private fun line(json: JSONObject?): SummaryLine? =
            json?.let { SummaryLine(it.optString("label"), it.optString("value").takeIf { v -> v.isNotBlank() }) }

        val fromJson: (JSONObject) -> CreditReport = { json ->
            val qualifying = if (json.isNull("qualifyingScore")) null else json.optInt("qualifyingScore")
            CreditReport(
                id = json.optString("id"),
                reportId = json.optString("guid"),
                reportDate = json.optString("updatedDate").ifBlank { json.optString("ordered_at") }.ifBlank { null },
                status = json.optString("status"),
                statusText = json.optString("status_message").ifBlank { null },
                summary = json.optJSONObject("summary")?.let { Summary(line(it.optJSONObject("primary")), line(it.optJSONObject("secondary"))) }
                    ?: qualifying?.let { Summary(SummaryLine("qualifyingScore", it.toString()), json.optString("creditType").ifBlank { null }?.let { t -> SummaryLine("creditType", t) }) },
                scores = scores(json.optJSONArray("creditDetails") ?: json.optJSONArray("scores")),
                additionalScores = scores(json.optJSONArray("additional_scores")),
            )
        }

        val responseConverter: Converter<ResponseBody, CreditReport> = JsonConverters.responseConverter(fromJson)
    }
}
