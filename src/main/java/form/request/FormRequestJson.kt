/*
 * Converts CustomFormRequest values to and from JSON text, delegating to the request's own toJson
 * and parser.
 */
package form.request

import app.badges.CustomFormRequest
import app.json.JsonConverters

import org.json.JSONException
import org.json.JSONObject

class FormRequestJson {
    companion object {
        @JvmStatic
        fun toJson(customFormRequest: CustomFormRequest): String = JsonConverters.toJsonString(customFormRequest.toJson())

        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(data: String): CustomFormRequest = CustomFormRequest.parser(JSONObject(data))
    }
}
