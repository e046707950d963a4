/*
 * Parses a response body's character stream into ContentModel items of one content type, forcing
 * https on links and image links and formatting published dates.
 */
package news

import app.ext.ensureHttps
import app.ext.formatDateLong
import newsmodel.ContentModel
import newsmodel.ContentType
import okhttp3.ResponseBody

fun ResponseBody.parseItems(type: ContentType): List<ContentModel> {

    var list = listOf<ContentModel>()
    try {
        val feedParser = ItemStreamParser()
        // If parsing throws, list keeps its empty starting value, so callers get an empty list
        // rather than an error.
        list = feedParser.parse(charStream()) {
            ContentModel(type = type,
                    title = it.title(),
                    link = it.link()?.ensureHttps(),
                    imageLink = it.imageUrl()?.ensureHttps(),
                    date = it.publishedDate()?.formatDateLong(),
                    summary = it.summary(),
                    author = it.author())
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
    return list
}
