/*
 * Maps an error JSON body to a sync status. The message "no integration", in any letter case,
 * means not configured; any other message, or none, gives ERROR_STATUS.
 */
package app.contact

import app.ext.getOptionalString
import org.json.JSONObject

object ErrorStatusParser : (JSONObject) -> SyncStatus {
    override fun invoke(it: JSONObject): SyncStatus {
        return when (it.getOptionalString("message")?.lowercase()) {
            "no integration" -> SyncStatus(CrmStatus.NOT_CONFIGURED, SyncState.UNKNOWN)
            else -> SyncStatus.ERROR_STATUS
        }
    }
}
