/*
 * Holds the Wootric client id, account token and recommend message, and provides a parser that
 * reads them from a JSON object's client_id, account_token and wootric_recommend_target keys via
 * JsonUtils.getString.
 */
package survey

import app.ext.JsonUtils
import org.json.JSONObject

class WootricConfig(val clientId: String, val accountToken: String, val message: String) {

    companion object {

        val parser: (JSONObject) -> WootricConfig = {
            WootricConfig(
                clientId = JsonUtils.getString(it, "client_id"),
                accountToken = JsonUtils.getString(it, "account_token"),
                message = JsonUtils.getString(it, "wootric_recommend_target")
            )
        }

    }

}
