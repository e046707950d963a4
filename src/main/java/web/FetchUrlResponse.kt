package web

import app.json.JsonConverters
import org.json.JSONObject

/**
 * The JSON object a fetched URL returned (ApiService.fetchUrl), kept as it came.
 */
class FetchUrlResponse(val body: JSONObject) {
    companion object {
        private val CONVERTER = JsonConverters.responseConverter(::FetchUrlResponse)
    }
}
