package app.contact

import org.json.JSONObject

/**
 * A kind of link a partner can add (website, social networks, or a custom one with its own title).
 */
data class LinkType(
    val id: String,
    val name: String,
    val title: String,
    val isCustom: Boolean = false
) {
    fun toMap(): Map<String, Any?> = mapOf("id" to id, "name" to name, "title" to title, "is_custom" to isCustom)

    companion object {
        fun fromJson(json: JSONObject) = LinkType(
            id = json.optString("id"),
            name = json.optString("name"),
            title = json.optString("title"),
            isCustom = json.optBoolean("is_custom")
        )
    }
}
