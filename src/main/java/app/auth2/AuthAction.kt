/*
 * Holds one authentication action read from JSON: the label shown on its button, progress text, a
 * custom action name, optional SSO settings, and a key/value pair with a validate flag.
 */
package app.auth2

import app.ext.getBoolean
import app.ext.getObjectOrNull
import app.ext.getStringValue
import org.json.JSONObject

class AuthAction(
  val label: String = "",
  val progressText: String = "",
  val customAction: String = "",
  val ssoSettings: SSOData? = null,
  val key: String = "",
  val value: String = "",
  val validate: Boolean = false
) {
  companion object {
    /**
     * Reads the snake_case JSON keys into the constructor arguments in their declared order, and
     * validate falls back to false.
     */
    val parser = { json: JSONObject -> AuthAction(
        json.getStringValue("label"),
        json.getStringValue("progress_text"),
        json.getStringValue("custom_action"),
        json.getObjectOrNull("sso_settings", SSOData.parser),
        json.getStringValue("key"),
        json.getStringValue("value"),
        json.getBoolean("validate", false)
    ) }
  }
}
