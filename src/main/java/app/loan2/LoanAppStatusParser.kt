/*
 * Maps a status JSON object onto LoanAppStatus. Each flag gets false as its fallback,
 * phases_complete gets 0 and total_phases gets 1, which matches the constructor defaults. The
 * "started" key fills inProgress, and loan_app_id goes through parseLoanApp.
 */
package app.loan2

import app.ext.getBoolean
import app.ext.getInt
import app.ext.getOptionalString
import org.json.JSONObject

object LoanAppStatusParser : (JSONObject) -> LoanAppStatus {
    override fun invoke(it: JSONObject): LoanAppStatus {
        return LoanAppStatus(
            loanApp = LoanAppStatus.parseLoanApp(it.getOptionalString("loan_app_id")),
            inProgress = it.getBoolean("started", false),
            hasLoan = it.getBoolean("has_loan", false),
            useEmbedded = it.getBoolean("use_embedded", false),
            allowChanges = it.getBoolean("allow_changes", false),
            rejected = it.getBoolean("rejected", false),
            phasesComplete = it.getInt("phases_complete", 0),
            totalPhases = it.getInt("total_phases", 1),
            submitted = it.getBoolean("submitted", false)
        )
    }
}
