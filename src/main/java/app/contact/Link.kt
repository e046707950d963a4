package app.contact

import org.json.JSONArray
import org.json.JSONObject

/**
 * The links answer of /api/v1/links for one contact: its links, the link types it may add and
 * whether its profile has an actions tab.
 */
data class Link(
    val links: List<ContactLink> = emptyList(),
    val linkTypes: List<LinkType> = emptyList(),
    val hasActions: Boolean = false
) {
    val hasContent: Boolean get() = links.isNotEmpty() || linkTypes.isNotEmpty()

    /** The contact's social network links (Facebook, LinkedIn, ...). */
    val socialLinks: List<ContactLink> get() = links.filter { it.isSocial }

    /** The contact's other web links (their pages, pricing, applications). */
    val profileLinks: List<ContactLink> get() = links.filterNot { it.isSocial }

    fun toJson(): Map<String, Any?> = mapOf(
        "links" to links.map { it.toMap() },
        "link_types" to linkTypes.map { it.toMap() },
        "has_actions" to hasActions
    )

    companion object {
        private fun <T> JSONArray?.mapObjects(mapper: (JSONObject) -> T): List<T> =
            if (this == null) emptyList() else (0 until length()).mapNotNull { optJSONObject(it)?.let(mapper) }

        val parser: (JSONObject) -> Link = { json ->
            Link(
                links = json.optJSONArray("links").mapObjects(ContactLink::fromJson),
                linkTypes = json.optJSONArray("link_types").mapObjects(LinkType::fromJson),
                hasActions = json.optBoolean("has_actions")
            )
        }
        val converter: retrofit2.Converter<okhttp3.ResponseBody, Link> = app.json.toConverter(parser)
    }
}
