/*
 * Storage contract for feed rows, keyed by the integer id of a content type.
 */
package feed

import androidx.lifecycle.LiveData
import newsmodel.ContentModel

interface RssDao {

    fun insertAll(rssData: List<ContentModel>)

    fun deleteAll()

    fun deleteByType(rssType: Int)

    fun getFeeds(rssType: Int): LiveData<List<ContentModel>>
}
