/*
 * Models the server's reply to an authentication step, which converter parses from JSON. The
 * mutable values map is shared state: activationCode writes into it, and the auth_guid, password
 * and email getters read from it. areFieldsValid checks each field of currentStateDefinition
 * against the value stored under that field's key.
 */
package app.auth2

import app.ext.getBoolean
import app.ext.getMap
import app.ext.getObjectOrNull
import app.ext.getStringValue
import app.json.toConverter
import com.ralmetia.auth.models.AuthenticationField
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class AuthenticationAttempt(
  val success: Boolean = false,
  val error: String = "",
  val values: MutableMap<String, String> = mutableMapOf(),
  val globalActions: AuthStep? = null,
  val privacyPolicyUrl: String = "",
  val snWatermarkEnabled: Boolean = false,
  val currentState: String = "",
  val currentStateDefinition: AuthPrompt? = null,
  val session: Session? = null
) {

  /**
   * Setting null removes the key instead of storing a value, so the getter then returns null.
   */
  var activationCode: String?
    get() = values["activation_code"]
    set(code) {
      if (code != null) {
        values["activation_code"] = code
      } else {
        values.remove("activation_code")
      }
    }

  val authGuid: String get() = values["auth_guid"] ?: ""

  val password: String get() = values["password"] ?: ""

  val email: String get() = values["email"] ?: ""

  /**
   * Computed once at construction, since currentStateDefinition is a val.
   */
  val hasExpertChooser =
      currentStateDefinition?.fields?.firstOrNull { field ->
        field.type == AuthenticationField.FieldType.EXPERT_CHOOSER
      } != null

  fun areFieldsValid(): Boolean {
    // Every field is checked before the first false is taken. With no definition, no fields or no
    // failing field, the result is true.
    return currentStateDefinition?.fields?.map {
      it.isValid(values[it.key])
    }?.firstOrNull() { !it } ?: true
  }

  companion object {
    val converter: Converter<ResponseBody, AuthenticationAttempt> = toConverter { json: JSONObject -> AuthenticationAttempt(
        json.getBoolean("success", false),
        json.getStringValue("error"),
        json.getMap("values") { key, jsonz -> jsonz.getStringValue(key) }.toMutableMap(),
        json.getObjectOrNull("global_action_definitions", AuthStep.parser),
        json.getStringValue("privacy_policy"),
        json.getBoolean("sn_watermark_enabled", false),
        json.getStringValue("current_state"),
        json.getObjectOrNull("current_state_definition", AuthPrompt.parser),
        json.getObjectOrNull("authenticated_data", Session.parser)
    ) }
  }
}
