package converter

import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import app.json.JsonConverters
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit converters for the models that carry their own: a model class holds a
 * Converter<ResponseBody, Model> (its companion's responseConverter, jsonConverter, ...) for the
 * bodies it is read from, and may hold a Converter<Model, RequestBody> for the bodies it is sent as.
 * Plain maps are read and sent as JSON objects. Other types without one are left to the next factory.
 */
class JsonConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        // Plain maps are read as the JSON object they are.
        if (Map::class.java.isAssignableFrom(getRawType(type))) JsonConverters.responseConverter(JsonConverters::jsonToMap)
        else find(type) { args -> args[0] == ResponseBody::class.java }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>,
                                      retrofit: Retrofit): Converter<*, RequestBody>? = when {
        // Plain maps are sent as a JSON object and strings as the JSON text they already are.
        Map::class.java.isAssignableFrom(getRawType(type)) || type == String::class.java ->
            JsonConverters.requestConverter<Any?> { it }
        else -> find(type) { args -> args[1] == RequestBody::class.java }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <C> find(type: Type, matches: (Array<Type>) -> Boolean): C? {
        val raw = getRawType(type)
        for (field in raw.declaredFields) {
            if (!Modifier.isStatic(field.modifiers) || !Converter::class.java.isAssignableFrom(field.type)) continue
            val generic = field.genericType as? ParameterizedType ?: continue
            if (!matches(generic.actualTypeArguments)) continue
            field.isAccessible = true
            return field.get(null) as C?
        }
        return null
    }
}
