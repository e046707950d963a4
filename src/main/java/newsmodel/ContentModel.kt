/*
 * Holds one feed item as a parcelable value; the getter-only aliases below give other names to the
 * constructor fields and are left out of the parcel.
 */
package newsmodel

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * One feed item, as parsed from the RSS response and kept in the feed cache.
 */
@Parcelize
data class ContentModel(
    val type: ContentType,
    val title: String? = null,
    val link: String? = null,
    val imageLink: String? = null,
    val date: String? = null,
    val summary: String? = null,
    val author: String? = null,
    val deepLink: String? = null
) : Parcelable {
    /**
     * url and webLink both return link, description and content both return summary, and subtitle
     * returns author.
     */
    @IgnoredOnParcel val webLink: String? get() = link
    @IgnoredOnParcel val contentType: ContentType get() = type
    @IgnoredOnParcel val url: String? get() = link
    @IgnoredOnParcel val imageUrl: String? get() = imageLink
    @IgnoredOnParcel val description: String? get() = summary
    @IgnoredOnParcel val content: String? get() = summary
    @IgnoredOnParcel val subtitle: String? get() = author
}
