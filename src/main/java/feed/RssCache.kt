/*
 * Wraps RssDao to clear, replace and read cached feed rows by content type. Deletes run on the io
 * scheduler, and reads come back as LiveData from the DAO.
 */
package feed

import androidx.lifecycle.LiveData
import newsmodel.ContentItem
import newsmodel.ContentModel
import newsmodel.ContentType
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RssCache(private val rssDao: RssDao) {

    fun refreshAll() {
        refresh(null)
    }

    fun refresh(type: ContentType?) {
        val completableDeleteAll: () -> Unit = if (type == null) {
            let@{ rssDao.deleteAll() }
        } else {
            let@{ rssDao.deleteByType(type.id) }
        }
        // Fire-and-forget: it subscribes here and swallows errors, so callers never learn whether
        // the delete ran.
        Completable.fromAction(completableDeleteAll)
                .subscribeOn(Schedulers.io())
                .onErrorComplete().subscribe()
    }

    fun getFeed(type: ContentType): LiveData<List<ContentModel>> {
        return rssDao.getFeeds(type.id)
    }

    fun insert(feed: ContentItem): Completable {
        return Single.just(feed)
            .subscribeOn(Schedulers.io())
            .map {
                // Nothing runs until the returned Completable is subscribed; deleting first makes
                // the feed replace that type's rows instead of adding to them.
                rssDao.deleteByType(it.type.id)
                rssDao.insertAll(it.items)
            }
            .ignoreElement()
    }

}
