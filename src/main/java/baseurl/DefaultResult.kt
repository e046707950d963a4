package baseurl

import app.json.JsonConverters
import org.json.JSONObject

/**
 * The API base URLs the service offers (GET api_base_urls.json); empty when they could not be
 * fetched.
 */
data class DefaultResult(val entries: List<Entry> = emptyList()) {

    /** One named environment and its base URL. */
    data class Entry(val name: String, val url: String)

    companion object {
        fun fromJson(json: JSONObject): DefaultResult {
            val environments = json.optJSONArray("environments")
            val entries = (0 until (environments?.length() ?: 0)).mapNotNull { i ->
                environments!!.optJSONObject(i)?.let { Entry(it.optString("name"), it.optString("base_url")) }
            }
            return DefaultResult(entries)
        }

        private val CONVERTER = JsonConverters.responseConverter(::fromJson)
    }
}
