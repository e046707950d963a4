package app.auth2

import app.ext.getStringValue
import org.json.JSONObject

/**
 * One choice of a radio or single-choice sign-in field: the label shown and the value sent.
 */
data class Option(val label: String = "", val value: String = "") {
  companion object {
    val fromJson: (JSONObject) -> Option = {
      Option(it.getStringValue("label"), it.getStringValue("value"))
    }
  }
}
