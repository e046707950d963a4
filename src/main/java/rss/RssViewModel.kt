package rss

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.ralmetia.GlobalApplication

import feed.RssCache
import feed.RssRepository

import javax.inject.Inject

import newsmodel.ContentModel
import newsmodel.ContentType

class RssViewModel(app: Application) : AndroidViewModel(app) {
    @Inject
    lateinit var rssCache: RssCache

    @Inject
    lateinit var rssPuller: RssRepository

    /**
     * Set by the first refresh call of either kind and never reset.
     */
    private var fetchStarted = false

    // Map of live data received for each content type. This ensures that we always receive the
    // same live data for a particular type, rather than creating a new one on every request
    private val liveDataByType: MutableMap<ContentType, LiveData<List<ContentModel>>> = mutableMapOf()

    init {
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * Synchronized so two threads cannot both store different LiveData for the same type, although
     * getLiveData reads the map without locking.
     */
    @Synchronized private fun loadLiveData(type: ContentType): LiveData<List<ContentModel>> {
        val data = rssCache.getFeed(type)
        liveDataByType[type] = data
        return data
    }

    fun getLiveData(type: ContentType): LiveData<List<ContentModel>> {
        return liveDataByType[type] ?: loadLiveData(type)
    }

    fun isFetchStarted(): Boolean {
        return fetchStarted
    }

    fun getErrors(type: ContentType): LiveData<Throwable> {
        return rssPuller.getError(type)
    }

    fun getLoading(type: ContentType): LiveData<Boolean> {
        return rssPuller.isLoading(type)
    }

    fun refresh(type: ContentType, force: Boolean) {
        fetchStarted = true
        // Forcing always fetches; otherwise the repository decides whether the cached feed is
        // stale enough to refetch.
        if (force) {
            rssPuller.fetch(type)
        } else {
            rssPuller.refreshIfStale(type)
        }
    }
}
