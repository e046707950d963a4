/*
 * Models one milestone event on a remote loan, together with the associate's contact details.
 * RemoteLoanMilestoneEventParser builds it from JSON, and toMap writes the same keys back when
 * RemoteLoanMilestoneEventsResponse serializes its list. Equality and hashing use all eight
 * fields.
 */
package app.loan2

import app.ext.isMeaningful
import org.json.JSONObject

/**
 * The defaults (0 for ids, false, empty strings) match the fallbacks the parser passes in.
 */
class RemoteLoanMilestoneEvent(
    val id: Long = 0,
    val remoteLoanId: Long = 0,
    val eventName: String = "",
    val completed: Boolean = false,
    val associateName: String = "",
    val associateEmail: String = "",
    val associateCell: String = "",
    val associatePhone: String = ""
) {
    /**
     * Prefers the cell number over the phone number, using isMeaningful to judge each. If the cell
     * fails that check and the phone passes, the phone is returned. If both fail, the result is an
     * empty string.
     */
    val associateContact: String
        get() = if (associateCell.isMeaningful) associateCell
        else if (associatePhone.isMeaningful) associatePhone
        else ""

    val isCompleted: Boolean
        get() = completed

    /**
     * The keys mirror those the parser reads, so each field keeps its name in both directions.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to id,
        "remote_loan_id" to remoteLoanId,
        "event_name" to eventName,
        "completed" to completed,
        "associate_name" to associateName,
        "associate_email" to associateEmail,
        "associate_cell" to associateCell,
        "associate_phone" to associatePhone
    )

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is RemoteLoanMilestoneEvent)
            return false

        if (id != other.id)
            return false
        if (remoteLoanId != other.remoteLoanId)
            return false
        if (eventName != other.eventName)
            return false
        if (completed != other.completed)
            return false
        if (associateName != other.associateName)
            return false
        if (associateEmail != other.associateEmail)
            return false
        if (associateCell != other.associateCell)
            return false
        if (associatePhone != other.associatePhone)
            return false

        return true
    }

    override fun hashCode(): Int {
        // The Long ids hash through Long.hashCode and completed adds 1 or 0, with the total
        // multiplied by 31 at each step.
        var result = id.hashCode()
        result = 31 * result + remoteLoanId.hashCode()
        result = 31 * result + eventName.hashCode()
        result = 31 * result + (if (completed) 1 else 0)
        result = 31 * result + associateName.hashCode()
        result = 31 * result + associateEmail.hashCode()
        result = 31 * result + associateCell.hashCode()
        result = 31 * result + associatePhone.hashCode()
        return result
    }

    override fun toString(): String {
        return "RemoteLoanMilestoneEvent(id=$id, remoteLoanId=$remoteLoanId, eventName=$eventName, completed=$completed, associateName=$associateName, associateEmail=$associateEmail, associateCell=$associateCell, associatePhone=$associatePhone)"
    }

    companion object {
        val parser: (JSONObject) -> RemoteLoanMilestoneEvent = RemoteLoanMilestoneEventParser
    }
}
