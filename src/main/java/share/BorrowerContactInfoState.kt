/*
 * A parcelable record of a borrower who was shared with. toMap writes it under snake_case keys and
 * PARSER reads the same keys back. Missing strings become "" and missing flags become false.
 */
package share

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A borrower (prospect) that was shared with: sent to and read from /api/v1/prospects, and handed
 * to the share flow as its "prospect" extra.
 */
@Parcelize
data class BorrowerContactInfoState(
    val guid: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String = "",
    val sentText: Boolean = false,
    val sentEmail: Boolean = false,
    val note: String = ""
) : Parcelable {

    /**
     * The keys match PARSER's exactly, so a map sent out can be read back field for field.
     */
    fun toMap(): Map<String, Any> = mapOf(
        "guid" to guid,
        "first_name" to firstName,
        "last_name" to lastName,
        "email" to email,
        "phone" to phone,
        "sent_text" to sentText,
        "sent_email" to sentEmail,
        "note" to note
    )

    companion object {
        // optString gives "" and optBoolean gives false for a missing key, so a partial object
        // still builds.
        val PARSER: (JSONObject) -> BorrowerContactInfoState = { json ->
            BorrowerContactInfoState(
                guid = json.optString("guid"),
                firstName = json.optString("first_name"),
                lastName = json.optString("last_name"),
                email = json.optString("email"),
                phone = json.optString("phone"),
                sentText = json.optBoolean("sent_text"),
                sentEmail = json.optBoolean("sent_email"),
                note = json.optString("note")
            )
        }
    }
}
