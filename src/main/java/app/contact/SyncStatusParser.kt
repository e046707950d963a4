/*
 * Reads the data object of a sync response into a status, with missing flags counted as false.
 */
package app.contact

import app.ext.getBoolean
import app.ext.getDate
import java.util.Date
import org.json.JSONObject

object SyncStatusParser : (JSONObject) -> SyncStatus {
    override fun invoke(it: JSONObject): SyncStatus  {
        val data = it.optJSONObject("data")
        val isSynchronizing = data.getBoolean("is_synchronizing", false)
        val isConfigured = data.getBoolean("is_configured", false)
        val lastDate: Date? = data.getDate("last_sync_date")
        // Only is_configured true gives SUREFIRE_REST; otherwise the status is NOT_CONFIGURED.
        val crm = if (isConfigured) CrmStatus.SUREFIRE_REST else CrmStatus.NOT_CONFIGURED
        // Syncing takes priority: is_synchronizing true gives SYNCING even when a last date is
        // present. Otherwise a date gives SYNCED, and no date gives UNKNOWN.
        val state = if (isSynchronizing) SyncState.SYNCING
        else if (lastDate != null) SyncState.SYNCED
        else SyncState.UNKNOWN

        return SyncStatus(crm, state, lastDate)
    }
}
