/*
 * Holds a CRM type, a sync state and an optional last sync date. The companion gathers the
 * functions that build a status from JSON, from a sync fragment or from a response body.
 */
package app.contact

import app.loan.HermesSyncFragment
import app.json.JsonConverters
import java.util.Date
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class SyncStatus(
    val crmType: CrmStatus,
    val syncState: SyncState,
    val lastSyncDate: Date? = null
) {

    companion object {
        private val PARSER: (JSONObject) -> SyncStatus = SyncStatusParser
        val ERROR_PARSER: (JSONObject) -> SyncStatus = ErrorStatusParser
        val SYNC_DATA_MAPPER: (HermesSyncFragment, CrmStatus) -> SyncStatus = SyncDataMapper
        /**
         * Response bodies are parsed by SyncStatusParser through a JsonConverters converter.
         */
        val RESPONSE_CONVERTER: Converter<ResponseBody, SyncStatus> = JsonConverters.responseConverter(PARSER)
        val ERROR_STATUS = SyncStatus(CrmStatus.ERROR, SyncState.ERROR)
    }
}
