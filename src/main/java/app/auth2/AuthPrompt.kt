package app.auth2

import app.ext.getBoolean
import app.ext.getListOrEmpty
import app.ext.getObjectOrNull
import app.ext.getStringValue
import com.ralmetia.auth.models.AuthenticationField
import org.json.JSONObject

/**
 * What the current sign-in state asks for: the "current_state_definition" of an attempt, with its
 * title and message, the fields to fill and the buttons that resubmit the attempt.
 */
data class AuthPrompt(
  val title: String = "",
  val message: String = "",
  val fields: List<AuthenticationField> = emptyList(),
  val tryAgainButton: AuthAction? = null,
  val contactSupportButton: AuthAction? = null,
  val buttons: List<AuthAction> = emptyList(),
  val darkStatusColor: String? = null,
  val focusFirst: Boolean = false
) {

  /** The field an expert chooser fills in: the first one of that type. */
  val field: AuthenticationField?
    get() = fields.firstOrNull { it.type == AuthenticationField.FieldType.EXPERT_CHOOSER }

  companion object {
    val parser = { json: JSONObject -> AuthPrompt(
        json.getStringValue("title"),
        json.getStringValue("message"),
        json.getListOrEmpty("fields", AuthenticationField.fromJson),
        json.getObjectOrNull("try_again_button", AuthAction.parser),
        json.getObjectOrNull("contact_support_button", AuthAction.parser),
        json.getListOrEmpty("buttons", AuthAction.parser),
        json.getStringValue("dark_status_color").ifBlank { null },
        json.getBoolean("focus_first", false)
    ) }
  }
}
