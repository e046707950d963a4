package twofactor

import app.ext.getListOrEmpty
import app.ext.getStringValue
import app.json.toConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * The ways the server can send a two-factor code ("auth_methods": method id and label).
 */
data class AuthMethodList(val methods: List<AuthMethod> = emptyList()) {

  data class AuthMethod(val id: String = "", val label: String = "")

  /** Null for an index outside the list. */
  fun methodAt(index: Int): AuthMethod? = methods.getOrNull(index)

  companion object {
    val converter: Converter<ResponseBody, AuthMethodList> = toConverter { json: JSONObject ->
      AuthMethodList(json.getListOrEmpty("auth_methods") { method: JSONObject ->
        AuthMethod(method.getStringValue("method"), method.getStringValue("label"))
      })
    }
  }
}
