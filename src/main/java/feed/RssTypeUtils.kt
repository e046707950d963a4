/*
 * Converts between ContentType and its integer id for Java callers; an id matching no type falls
 * back to ARTICLE.
 */
package feed

import newsmodel.ContentType

class RssTypeUtils {
    companion object {
        @JvmStatic
        fun getId(rssType: ContentType): Int {
            return rssType.id
        }
        @JvmStatic
        fun fromId(i: Int): ContentType {
            return ContentType.values().firstOrNull { it.id == i } ?: ContentType.ARTICLE
        }
    }
}
