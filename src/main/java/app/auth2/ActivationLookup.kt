package app.auth2

import app.json.toConverter
import org.json.JSONObject
import app.ext.getStringValue

/**
 * The activation_lookup attributes.
 */
data class ActivationLookup

/**
 * Model constructor.
 */
@JvmOverloads constructor(
    val activationCode: String = ""
)
{
  companion object
  {
    /**
     * Converts a response from the server into a activation_lookup.
     */
    val converter = toConverter { it: JSONObject ->
      // The lookup carries only the activation code; every other field in the response is ignored.
      ActivationLookup(activationCode = it.getStringValue("activation_code"))
    }
  }
}
