/*
 * Walks a feed with a pull parser in one pass. It gathers the text of each element inside an item
 * or entry into a map, and when the item closes it hands that map, with the first image URL seen,
 * to the caller's mapper. Elements outside items are skipped because no map is open then.
 */
package news

import android.util.Xml
import java.io.Reader
import org.xmlpull.v1.XmlPullParser

/**
 * Reads the items of an RSS 2.0 (or Atom) feed from a stream and maps each one as it is read.
 */
class ItemStreamParser {

    /**
     * The fields of one feed item, by their RSS element names.
     */
    class Item(private val fields: Map<String, String>, private val image: String?) {
        fun title(): String? = fields["title"]
        fun link(): String? = fields["link"]
        fun imageUrl(): String? = image
        fun publishedDate(): String? = fields["pubDate"] ?: fields["published"] ?: fields["updated"] ?: fields["dc:date"]
        fun summary(): String? = fields["content:encoded"] ?: fields["description"] ?: fields["summary"] ?: fields["content"]
        fun author(): String? = fields["author"] ?: fields["dc:creator"]
    }

    fun <T> parse(reader: Reader, map: (Item) -> T): List<T> {
        val parser = Xml.newPullParser()
        // With namespaces off, prefixed elements keep names such as dc:date and media:content,
        // which are what Item's lookups and the image cases compare against.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(reader)
        val result = mutableListOf<T>()
        var fields: MutableMap<String, String>? = null
        var image: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    val name = parser.name
                    if (name == "item" || name == "entry") {
                        fields = mutableMapOf()
                        image = null
                    } else if (fields != null) {
                        when (name) {
                            "enclosure", "media:content", "media:thumbnail" ->
                                if (image == null) image = parser.getAttributeValue(null, "url")
                            "link" -> parser.getAttributeValue(null, "href")?.let { fields["link"] = it }
                        }
                        event = parser.next()
                        if (event == XmlPullParser.TEXT) {
                            val text = parser.text.trim()
                            // Only the first non-empty text for a name is kept, so a later element
                            // with the same name, or the text of a link whose href was already
                            // taken, leaves the stored value as it is.
                            if (text.isNotEmpty() && !fields.containsKey(name)) fields[name] = text
                            event = parser.next()
                        }
                        // The event has already moved past the text, so continue skips the shared
                        // next() below; without it the following event, such as the item's
                        // END_TAG, would be lost.
                        continue
                    }
                }
                XmlPullParser.END_TAG -> {
                    if ((parser.name == "item" || parser.name == "entry") && fields != null) {
                        result += map(Item(fields, image))
                        fields = null
                    }
                }
            }
            event = parser.next()
        }
        return result
    }
}
