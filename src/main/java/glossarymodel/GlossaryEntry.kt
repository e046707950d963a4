/*
 * Moves glossary terms between three forms: server JSON, database rows, and ContentValues for
 * writing a row.
 */
package glossarymodel

import android.content.ContentValues
import android.database.Cursor
import org.json.JSONObject

/**
 * One glossary term and its definition, as served and as kept in the local glossary table.
 */
data class GlossaryEntry(val title: String, val description: String) {

    fun toContentValues(): ContentValues = ContentValues().apply {
        put("title", title)
        put("description", description)
    }

    companion object {
        /**
         * A null column value becomes an empty string. A missing column throws.
         */
        fun fromCursor(c: Cursor): GlossaryEntry = GlossaryEntry(
            c.getString(c.getColumnIndexOrThrow("title")).orEmpty(),
            c.getString(c.getColumnIndexOrThrow("description")).orEmpty()
        )

        /**
         * The term and definition keys are tried first, with title and description as fallbacks. A
         * JSON object with neither key gets an empty string.
         */
        val PARSER: (JSONObject) -> GlossaryEntry = { json ->
            GlossaryEntry(
                json.optString("term", json.optString("title")),
                json.optString("definition", json.optString("description"))
            )
        }
    }
}
