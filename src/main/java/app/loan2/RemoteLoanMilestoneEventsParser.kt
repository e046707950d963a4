/*
 * Builds the events response: each item under remote_loan_milestone_events goes through
 * RemoteLoanMilestoneEvent.parser and is copied into a mutable list, and "meta" goes through
 * ResponseMeta.parser.
 */
package app.loan2

import app.paging.ResponseMeta
import app.ext.getListOrEmpty
import app.ext.getObjectOrNull
import org.json.JSONObject

object RemoteLoanMilestoneEventsParser : (JSONObject) -> RemoteLoanMilestoneEventsResponse {
    override fun invoke(it: JSONObject): RemoteLoanMilestoneEventsResponse {
        return RemoteLoanMilestoneEventsResponse(
            events = it.getListOrEmpty("remote_loan_milestone_events", RemoteLoanMilestoneEvent.parser).toMutableList(),
            meta = it.getObjectOrNull("meta", ResponseMeta.parser)
        )
    }
}
