package app.auth2

import converters.JsonConverters
import app.ext.getString as getStringValue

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
    val converter = JsonConverters.fromJson {
      // The lookup carries only the activation code; every other field in the response is ignored.
      ActivationLookup(activationCode = it.getStringValue("activation_code"))
    }
  }
}
