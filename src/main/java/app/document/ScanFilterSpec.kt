/*
 * Describes a scan filter built from JSON: lowercased tags, a value string and a color mode parsed
 * from a free-form filter name. filterMode and joinedTags are computed once at construction, and
 * toString returns only the value.
 */
package app.document

import app.ext.getStringList
import app.ext.getStringValue
import org.json.JSONObject
import java.util.Locale

class ScanFilterSpec(val tags: List<String> = emptyList(),
                     val value: String = "",
                     inputFilter: String = "") {

    val filterMode = parseColorMode(inputFilter)
    val joinedTags = tags.joinToString(",")

    fun hasValue(): Boolean {
        return value.isBlank().not()
    }

    override fun toString(): String {
        return value
    }

    // 1 = color (default), 2 = greyscale, 3 = black and white
    private fun parseColorMode(input: String): Int {
        // Matching ignores case under the default locale, and any unrecognized input, including
        // "", falls back to color; for example, "B&W" gives 3.
        return when (input.lowercase(Locale.getDefault())) {
            "greyscale", "grayscale", "2", "gray", "grey" -> {
                2
            }

            "black&white", "b_and_w", "3", "bw", "b&w", "blackandwhite" -> {
                3
            }

            else -> 1
        }
    }

    companion object {

        val jsonParser: (JSONObject) -> ScanFilterSpec = { json ->
            ScanFilterSpec(
                tags = json.getStringList("tags").map { it.lowercase(Locale.getDefault()) },
                value = json.getStringValue("value"),
                inputFilter = json.getStringValue("filter")
            )
        }
    }
}
