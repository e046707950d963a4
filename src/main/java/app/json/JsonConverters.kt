package app.json

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter

/**
 * Retrofit converters for the models that read and write themselves as JSON: a response body is
 * read as one JSON object and handed to the model's parser; a request body is the JSON of what the
 * model's serializer gives (a map, a JSONObject, a list or a plain value).
 */
object JsonConverters {
    private val JSON_TYPE = "application/json; charset=utf-8".toMediaType()

    fun <T> responseConverter(parser: (JSONObject) -> T): Converter<ResponseBody, T> =
        Converter { body -> body.use { parser(JSONObject(it.string())) } }

    fun <T> requestConverter(serializer: (T) -> Any?): Converter<T, RequestBody> =
        Converter { value -> toJsonString(serializer(value)).toRequestBody(JSON_TYPE) }

    /** The JSON text of [value]; a String is taken to be JSON text already and is returned as it is. */
    fun toJsonString(value: Any?): String = when (value) {
        is String -> value
        else -> toJsonValue(value).toString()
    }

    fun mapToJson(map: Map<*, *>?): String = toJsonString(map ?: emptyMap<String, Any?>())

    /** Maps, lists, arrays and enums as org.json values; JSONObject.NULL for null. */
    fun toJsonValue(value: Any?): Any = when (value) {
        null -> JSONObject.NULL
        is JSONObject, is JSONArray -> value
        is Map<*, *> -> JSONObject().apply { value.forEach { (k, v) -> put(k.toString(), toJsonValue(v)) } }
        is Iterable<*> -> JSONArray().apply { value.forEach { put(toJsonValue(it)) } }
        is Array<*> -> JSONArray().apply { value.forEach { put(toJsonValue(it)) } }
        is Enum<*> -> value.name
        else -> value
    }

    /** The object as nested HashMaps and ArrayLists, with JSON null as null. */
    fun jsonToMap(json: JSONObject): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        json.keys().forEach { key -> map[key] = fromJsonValue(json.opt(key)) }
        return map
    }

    fun toList(array: JSONArray): List<Any?> = (0 until array.length()).map { fromJsonValue(array.opt(it)) }

    private fun fromJsonValue(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> jsonToMap(value)
        is JSONArray -> toList(value)
        else -> value
    }
}

fun <T> toConverter(parser: (JSONObject) -> T): Converter<ResponseBody, T> = JsonConverters.responseConverter(parser)

fun <T> responseConverter(parser: (JSONObject) -> T): Converter<ResponseBody, T> = JsonConverters.responseConverter(parser)

@JvmName("toResponseConverter")
fun <T> ((JSONObject) -> T).toConverter(): Converter<ResponseBody, T> = JsonConverters.responseConverter(this)

fun <T> requestConverter(serializer: (T) -> Any?): Converter<T, RequestBody> = JsonConverters.requestConverter(serializer)

fun Map<*, *>.toJson(): String = JsonConverters.toJsonString(this)

fun Map<*, *>.toJsonString(): String = JsonConverters.toJsonString(this)
