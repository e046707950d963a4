/*
 * Reads one milestone event from JSON. The ids come from getLong with fallback 0L, the completed
 * flag from getBoolean with false, and the name and associate fields from getStringOrDefault with
 * an empty string, all matching the constructor defaults.
 */
package app.loan2

import app.ext.getBoolean
import app.ext.getLong
import app.ext.getStringOrDefault
import org.json.JSONObject

object RemoteLoanMilestoneEventParser : (JSONObject) -> RemoteLoanMilestoneEvent {
    override fun invoke(it: JSONObject): RemoteLoanMilestoneEvent {
        return RemoteLoanMilestoneEvent(
            id = it.getLong("id", 0L),
            remoteLoanId = it.getLong("remote_loan_id", 0L),
            eventName = it.getStringOrDefault("event_name", ""),
            completed = it.getBoolean("completed", false),
            associateName = it.getStringOrDefault("associate_name", ""),
            associateEmail = it.getStringOrDefault("associate_email", ""),
            associateCell = it.getStringOrDefault("associate_cell", ""),
            associatePhone = it.getStringOrDefault("associate_phone", "")
        )
    }
}
