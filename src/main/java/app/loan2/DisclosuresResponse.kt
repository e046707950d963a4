package app.loan2

import app.ext.getListOrEmpty
import app.json.JsonConverters
import org.json.JSONObject

/** The disclosure packages of a loan, each a document request; a missing list is empty. */
data class DisclosuresResponse(
    val disclosures: List<DocRequest>,
) {

    companion object {
        private val FROM_JSON: (JSONObject) -> DisclosuresResponse = {
            DisclosuresResponse(it.getListOrEmpty("disclosures", DocRequest.fromJson))
        }

        val CONVERTER = JsonConverters.responseConverter(FROM_JSON)
    }
}
