/*
 * Exposes RemoteLoanMilestoneEventsResponse.toSerializedMap as a function value that
 * requestConverter can take.
 */
package app.loan2

object RemoteLoanMilestoneEventsSerializer : (RemoteLoanMilestoneEventsResponse) -> Map<String, Any?> {
    override fun invoke(it: RemoteLoanMilestoneEventsResponse): Map<String, Any?> {
        return it.toSerializedMap()
    }
}
