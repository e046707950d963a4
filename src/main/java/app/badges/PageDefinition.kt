package app.badges

import app.ext.getOptionalString
import app.ext.getStringList
import app.ext.getStringSafe
import org.json.JSONObject

/**
 * One page of a form's structure: its title, the ids of the fields it shows, and the condition
 * (key, value) under which it is shown (see LoanForm.matches).
 */
data class PageDefinition(
    val title: String,
    val fieldIds: List<String>?,
    val key: String?,
    val value: String?
) {
    companion object {
        val parser: (JSONObject) -> PageDefinition = { json ->
            PageDefinition(
                title = json.getStringSafe("title"),
                fieldIds = json.getStringList("fields"),
                key = json.getOptionalString("key"),
                value = if (json.has("value") && !json.isNull("value")) json.optString("value") else null
            )
        }
    }
}
