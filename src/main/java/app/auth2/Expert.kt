package app.auth2

import app.ext.getStringValue
import org.json.JSONObject
import java.util.Locale

/**
 * A loan officer a new user can choose at onboarding.
 */
data class Expert(
  val guid: String = "",
  val name: String = "",
  val email: String = "",
  val imageUrl: String = ""
) {
  /** What a search matches against, lower-cased: the name and the email. */
  fun searchTerms(): List<String> = listOf(name, email).map { it.lowercase(Locale.getDefault()) }

  companion object {
    val fromJson: (JSONObject) -> Expert = {
      Expert(
        it.getStringValue("guid"),
        it.getStringValue("full_name").ifBlank { it.getStringValue("name") },
        it.getStringValue("email"),
        it.getStringValue("profile_img_url")
      )
    }
  }
}
