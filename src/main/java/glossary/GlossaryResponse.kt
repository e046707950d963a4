/*
 * Turns the server's JSON body into a GlossaryResponse through a Retrofit converter. Each term is
 * parsed with GlossaryEntry.PARSER.
 */
package glossary

import app.json.JsonConverters
import glossarymodel.GlossaryEntry
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * The glossary as the server sends it: its terms under "glossary_terms".
 */
data class GlossaryResponse(val items: List<GlossaryEntry>) {
    companion object {
        @JvmField
        val responseConverter: Converter<ResponseBody, GlossaryResponse> = JsonConverters.responseConverter { json ->
            val array = json.optJSONArray("glossary_terms")
            // A missing glossary_terms array gives an empty range and an empty list, so array!! is
            // never reached.
            GlossaryResponse((0 until (array?.length() ?: 0)).map { GlossaryEntry.PARSER(array!!.getJSONObject(it)) })
        }
    }
}
