/*
 * Wraps a single URL read from the "sso_url" field of a JSON response. It is decoded through a
 * Retrofit converter that delegates to the nested parser. Equality and hashing depend on the URL
 * alone.
 */
package app.loan2

import app.ext.getString
import app.json.JsonConverters
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

class VoaUrl(val url: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoaUrl) return false

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        // The label here is spelled "VOAUrl", not the class name.
        return "VOAUrl(url=$url)"
    }

    companion object {
        private val PARSER = VoaUrlJsonParser
        private val CONVERTER: Converter<ResponseBody, VoaUrl> = JsonConverters.responseConverter(PARSER)

        val converter get() = CONVERTER
    }

    private object VoaUrlJsonParser : (JSONObject) -> VoaUrl {
        override fun invoke(json: JSONObject): VoaUrl {
            // The JSON field is "sso_url", even though the property is named url.
            return VoaUrl(url = getString(json, "sso_url"))
        }
    }
}
