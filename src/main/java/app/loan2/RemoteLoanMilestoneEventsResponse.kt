/*
 * Holds a list of milestone events and optional paging metadata. The companion's converter parses
 * it with RemoteLoanMilestoneEventsParser. toSerializedMap writes the same two keys back, using
 * each event's toMap and the meta's own toSerializedMap.
 */
package app.loan2

import app.paging.ResponseMeta
import app.json.requestConverter
import app.json.responseConverter

class RemoteLoanMilestoneEventsResponse(
    val events: MutableList<RemoteLoanMilestoneEvent> = mutableListOf(),
    val meta: ResponseMeta? = null
) {
    fun toSerializedMap(): Map<String, Any?> = mapOf(
        "remote_loan_milestone_events" to events.map { it.toMap() },
        "meta" to meta?.toSerializedMap()
    )

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is RemoteLoanMilestoneEventsResponse)
            return false

        if (events != other.events)
            return false
        if (meta != other.meta)
            return false

        return true
    }

    override fun hashCode(): Int {
        // The list hash depends on each event and its order, and a null meta adds 0.
        var result = events.hashCode()
        result = 31 * result + (meta?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RemoteLoanMilestoneEventsResponse(events=$events, meta=$meta)"
    }

    companion object {
        private val PARSER = RemoteLoanMilestoneEventsParser

        val converter = responseConverter(PARSER)
        private val SERIALIZER = requestConverter(RemoteLoanMilestoneEventsSerializer)
    }
}
