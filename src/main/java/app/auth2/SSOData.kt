/*
 * Describes single sign-on settings: a login URL, a redirect URL and an enabled flag. The
 * companion builds them from a JSONObject with a parser lambda and wraps that lambda with
 * toConverter.
 */
package app.auth2

import app.ext.getBoolean
import app.ext.getString
import app.json.toConverter
import org.json.JSONObject

data class SSOData(
    val loginURL: String = "",
    var redirectURL: String = "",
    var enabled: Boolean = false
) {
    override fun toString() =
        "SSOData(loginURL=$loginURL, redirectURL=$redirectURL, enabled=$enabled)"

    companion object {
        /**
         * Each key is read with a fallback argument, an empty string for the URLs and false for
         * enabled.
         */
        val parser: (JSONObject) -> SSOData = {
            SSOData(
                it.getString("loginURL", ""),
                it.getString("redirectURL", ""),
                it.getBoolean("enabled", false)
            )
        }

        val responseConverter = toConverter(parser)
    }
}
