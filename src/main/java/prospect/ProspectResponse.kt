/*
 * Wraps a list of borrower contact states and converts it to and from JSON for Retrofit. PARSER
 * builds the object from the "prospects" field, and toMap writes it back as a map for the request
 * converter.
 */
package prospect

import app.json.JsonConverters
import app.ext.getListOrEmpty
import org.json.JSONObject
import retrofit2.Converter
import okhttp3.RequestBody
import okhttp3.ResponseBody
import share.BorrowerContactInfoState

data class ProspectResponse(
  val prospects: List<BorrowerContactInfoState>
) {
    /**
     * Each prospect is converted by its own toMap, keeping the list order.
     */
    fun toMap(): Map<String, Any> = mapOf<String, Any>(
      "prospects" to prospects.map {
              it.toMap()
          }
    )

    companion object {
        private val PARSER: (JSONObject) -> ProspectResponse = { json ->
            ProspectResponse(
              prospects = json.getListOrEmpty(
                "prospects", BorrowerContactInfoState.PARSER
              )
            )
        }
        // Built from PARSER, so responses are read exactly as PARSER reads them.
        val responseConverter: Converter<ResponseBody, ProspectResponse> = JsonConverters.responseConverter(
          ProspectResponse.PARSER
        )
        private val requestConverter: Converter<*, RequestBody> = JsonConverters.requestConverter { response: ProspectResponse -> response.toMap() }
    }
}
