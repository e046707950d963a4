package app.auth2

import app.ext.getObjectOrNull
import org.json.JSONObject

/**
 * The attempt's "global_action_definitions": the actions offered outside the prompt, i.e. the
 * splash screen's two buttons and the expert chooser's way on without choosing.
 */
data class AuthStep(
  val primaryAction: AuthAction? = null,
  val secondaryAction: AuthAction? = null,
  val authAction: AuthAction? = null
) {
  companion object {
    val parser = { json: JSONObject -> AuthStep(
        json.getObjectOrNull("primary_action", AuthAction.parser),
        json.getObjectOrNull("secondary_action", AuthAction.parser),
        json.getObjectOrNull("auth_action", AuthAction.parser)
    ) }
  }
}
