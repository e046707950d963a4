/*
 * Models one appraisal status-history entry, including whether the servicer has read it. Entries
 * are read from a JSON object or a GraphQL node, and the timestamp is run through DateFormats.
 * toMap writes the same snake_case keys FROM_JSON reads and also backs the request body converter.
 */
package app.loan2

import app.json.JsonConverters
import app.ext.DateFormats
import app.ext.getBoolean
import app.ext.getStringValue
import app.network.AppraisalHistoryQuery
import org.json.JSONObject

data class AppraisalHistoryEvent(
    val id: String = "",
    val statusDescription: String = "",
    var servicerRead: Boolean = false,
    val eventTimestamp: String = "",
    val imageUrl: String = "",
    val isViewable: Boolean = false
) {
    /**
     * Read-only aliases: isServicerRead returns servicerRead and historyGuid returns id.
     */
    val isServicerRead: Boolean get() = servicerRead
    val historyGuid: String get() = id


    fun toMap() = mapOf(
        "appraisal_history_guid" to id,
        "status_description" to statusDescription,
        "servicer_read" to servicerRead,
        "event_ts" to eventTimestamp,
        "image_url" to imageUrl,
        "viewable" to isViewable
    )

    companion object {

        val FROM_JSON: (JSONObject) -> AppraisalHistoryEvent = {
            AppraisalHistoryEvent(
                it.getStringValue("appraisal_history_guid"),
                it.getStringValue("status_description"),
                it.getBoolean("servicer_read",false),
                it.getStringValue("event_ts"),
                it.getStringValue("image_url"),
                it.getBoolean("viewable",false)
            )
        }

        // A null node gives an event with empty strings and false flags. The null timestamp is
        // still passed to DateFormats.formatTimestamp.
        val FROM_DTO: (AppraisalHistoryQuery.Node?) -> AppraisalHistoryEvent = {
            AppraisalHistoryEvent(
                it?.appraisalHistoryGuid ?: "",
                it?.statusDescription ?: "",
                it?.servicerRead ?: false,
                DateFormats.formatTimestamp(it?.eventTs),
                it?.imageUrl ?: "",
                it?.viewable ?: false
            )
        }

        // Maps each field the same way as FROM_DTO. Appraisal.FROM_RESPONSE uses this one, and
        // Appraisal.FROM_DTO uses FROM_DTO.
        val FROM_NETWORK: (AppraisalHistoryQuery.Node?) -> AppraisalHistoryEvent = {
            AppraisalHistoryEvent(
                it?.appraisalHistoryGuid ?: "",
                it?.statusDescription ?: "",
                it?.servicerRead ?: false,
                DateFormats.formatTimestamp(it?.eventTs),
                it?.imageUrl ?: "",
                it?.viewable ?: false
            )
        }

        // Serializes an event through toMap, so the request body uses the keys listed there.
        val REQUEST_BODY_CONVERTER = JsonConverters.requestConverter { event: AppraisalHistoryEvent -> event.toMap() }

    }
}
