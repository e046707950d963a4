/*
 * Holds one loan milestone in a flat form and converts it from REST JSON, from a query fragment,
 * and back to a map. The JSON and the map keep the definition fields (step, name, messages) nested
 * under "loan_milestone_definition", with the progress fields (completed, status, time, notes) at
 * the top level. fromJson reads that same shape back. Both builders turn missing values into 0, ""
 * or false instead of failing.
 */
package app.loan2

import app.loan.LoanMilestoneFragment
import org.json.JSONObject

/**
 * One step of a loan's progress: its definition (step, name, messages) and whether it is done.
 */
data class LoanMilestone(
    val step: Int = 0,
    val name: String = "",
    val description: String = "",
    val clientMsg: String = "",
    val partnerMsg: String = "",
    val completed: Boolean = false,
    val isCurrentMilestone: Boolean = false,
    val status: String = "",
    val statusTime: String = "",
    val notes: String = "",
) {
    /**
     * Aliases of completed and name, for callers that use those names.
     */
    val complete: Boolean get() = completed
    val title: String get() = name

    /**
     * Writes the same nested shape fromJson reads, so a milestone turned into a JSONObject from
     * this map parses back with equal fields.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "completed" to completed,
        "is_current_milestone" to isCurrentMilestone,
        "status" to status,
        "status_time" to statusTime,
        "notes" to notes,
        "loan_milestone_definition" to mapOf(
            "step" to step,
            "name" to name,
            "description" to description,
            "client_msg" to clientMsg,
            "partner_msg" to partnerMsg,
        ),
    )

    companion object {
        // Without a definition object an empty one is used, so step becomes 0 and the texts become
        // "", while the progress fields are still read.
        val fromJson: (JSONObject) -> LoanMilestone = {
            val definition = it.optJSONObject("loan_milestone_definition") ?: JSONObject()
            LoanMilestone(
                step = definition.optInt("step", 0),
                name = definition.optString("name"),
                description = definition.optString("description"),
                clientMsg = definition.optString("client_msg"),
                partnerMsg = definition.optString("partner_msg"),
                completed = it.optBoolean("completed", false),
                isCurrentMilestone = it.optBoolean("is_current_milestone", false),
                status = it.optString("status"),
                statusTime = it.optString("status_time"),
                notes = it.optString("notes"),
            )
        }

        // Null definition fields and null progress fields fall back to 0, "" or false;
        // isCurrentMilestone is taken from the fragment without a fallback.
        val fromFragment: (LoanMilestoneFragment) -> LoanMilestone = {
            val definition = it.loan_milestone_definition
            LoanMilestone(
                step = definition?.step ?: 0,
                name = definition?.name ?: "",
                description = definition?.description ?: "",
                clientMsg = definition?.client_msg ?: "",
                partnerMsg = definition?.partner_msg ?: "",
                completed = it.completed ?: false,
                isCurrentMilestone = it.isCurrentMilestone,
                status = it.status ?: "",
                statusTime = it.status_time ?: "",
                notes = it.notes ?: "",
            )
        }
    }
}
