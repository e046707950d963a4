package app.paging

import app.ext.getBoolean
import app.ext.getInt
import app.ext.getString
import org.json.JSONObject

/**
 * The paging record of a list response: how many items there are, the cursor of the next page,
 * the page size, whether more pages follow and the page number reached. An empty record (no
 * cursor yet) lets the first page load.
 */
data class ResponseMeta(
    val count: Int = 0,
    val cursor: String = "",
    val perPage: Int = 20,
    val hasNext: Boolean = true,
    val page: Int = 1
) {
    /** The record as it is stored and sent ("meta" of a response). */
    val extras: Map<String, Any?>
        get() = toSerializedMap()

    fun toSerializedMap(): Map<String, Any?> = mapOf(
        "count" to count,
        "cursor" to cursor,
        "per_page" to perPage,
        "has_next" to hasNext,
        "page" to page
    )

    companion object {
        val parser: (JSONObject) -> ResponseMeta = {
            ResponseMeta(
                it.getInt("count", 0),
                it.getString("cursor", ""),
                it.getInt("per_page", 20),
                it.getBoolean("has_next", false),
                it.getInt("page", 1)
            )
        }

        /** A single page holding all of [items]. */
        fun ofItems(items: Collection<*>?): ResponseMeta = ofCount(items?.size ?: 0)

        fun ofCount(count: Int): ResponseMeta = ResponseMeta(count = count, hasNext = false)
    }
}
