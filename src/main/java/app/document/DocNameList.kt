/*
 * Parses a JSON response into a list of document name suggestions, reading each "doc_names" entry
 * with ScanFilterSpec.jsonParser, and builds one response converter around that parser.
 */
package app.document

import app.json.JsonConverters
import app.ext.getListOrEmpty
import org.json.JSONObject

class DocNameList(
    val recommendations: List<ScanFilterSpec> = emptyList(),
) {
    object DocNameListFactory: (JSONObject) -> DocNameList {
        override fun invoke(parseJson: JSONObject): DocNameList {
            return DocNameList(
                recommendations = parseJson.getListOrEmpty(
                    "doc_names",
                    ScanFilterSpec.jsonParser
                )
            )
        }
    }

    companion object{
        private val PARSER = DocNameListFactory
        /**
         * Built once, so every getConverter call returns the same converter instance.
         */
        private val CONVERTER = JsonConverters.responseConverter(parser = PARSER)
        fun getConverter() = CONVERTER
    }
}
