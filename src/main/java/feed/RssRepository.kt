/*
 * Keeps each content type's cached feed fresh and reports per-type loading and error state as
 * LiveData. fetch and refreshIfStale hand off to that type's RefreshState. It loads the default
 * profile, calls the matching API endpoint, records the update time in prefs and hands the feed to
 * RssCache.insert. isStale compares that recorded time with REFRESH_INTERVAL, so a successful sync
 * postpones the next automatic one by a day.
 */
package feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiClientManager
import app.contacts3.SessionProfileRepository
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.PrefKey as LongPreference
import com.ralmetia.core.data.StringPreference
import newsmodel.ContentType
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class RssRepository(
        private val app: GlobalApplication,
        val profileProvider: SessionProfileRepository,
        val snServiceProvider: ApiClientManager,
        val rssCache: RssCache,
        val prefs: PrefsStore
) {

    companion object {
        // one day in milliseconds
        private const val REFRESH_INTERVAL = 24 * 60 * 60 * 1000L
    }

    /**
     * Holds one RefreshState per ContentType value, so each type has its own loading flag, error
     * stream and reentry guard; getValue below relies on every value being present.
     */
    private val statesByType = ContentType.values().associate { type ->
        type to RefreshState(type)
    }

    /**
     * A type is stale when its stored timestamp is older than now minus REFRESH_INTERVAL: an
     * update 25 hours ago is stale, one 23 hours ago is not.
     */
    private fun isStale(type: ContentType): Boolean {
        return when(type) {
            ContentType.ARTICLE -> prefs.getLong(LongPreference.LAST_ARTICLES_UPDATE) < System.currentTimeMillis() - REFRESH_INTERVAL
            ContentType.NEWS -> prefs.getLong(LongPreference.LAST_NEWS_UPDATE) < System.currentTimeMillis() - REFRESH_INTERVAL
        }
    }

    fun getError(type: ContentType): LiveData<Throwable> {
        return statesByType.getValue(type).error
    }

    fun isLoading(type: ContentType): LiveData<Boolean> {
        return statesByType.getValue(type).loading
    }

    /**
     * force is passed on to loadDefaultProfile; a call made while that type is still loading is
     * dropped.
     */
    fun fetch(type: ContentType, force: Boolean=true) {
        statesByType[type]?.load(force)
    }

    /**
     * Fetches only when the cache is stale and a network is available, and then without forcing
     * the profile reload.
     */
    fun refreshIfStale(type: ContentType) {
        if (isStale(type) && app.isNetworkAvailable()) {
            fetch(type, false)
        }
    }

    private inner class RefreshState(private val feedType: ContentType) {

        private var inProgress = false

        private val _error = MutableLiveData<Throwable>()
        val error: LiveData<Throwable>
            get() = _error

        private val _loading = MutableLiveData<Boolean>()
        val loading: LiveData<Boolean>
            get() = _loading

        /**
         * Returns at once while a previous load of this type is running, so both subscribe
         * callbacks must clear the flag or the type stays locked.
         */
        fun load(force: Boolean) {
            if (inProgress) {
                return
            }
            setInProgress(true)

            // Results are observed on the main thread because setInProgress and the error callback
            // assign LiveData values directly.
            when (feedType) {
                ContentType.ARTICLE -> syncArticles(force)
                ContentType.NEWS -> syncNews(force)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({ setInProgress(false) }, {
                setInProgress(false)
                it.printStackTrace()
                _error.value = it
            })
        }

        /**
         * Loads the default profile, then requests the blog feed with the user id, the activation
         * code (empty if unset) and the profile's contact guid. The update time is stamped before
         * the feed is written to the cache.
         */
        private fun syncArticles(force: Boolean): Completable {
            return profileProvider.loadDefaultProfile(force)
                    .flatMapObservable { profile ->
                        snServiceProvider
                                .service
                                .getBlogRss(prefs.getUserId(), prefs.getString(StringPreference.ACTIVATION_CODE).orEmpty(), profile.contactID.guid)
                    }
                    .flatMapCompletable { feed ->
                        prefs.putLong(LongPreference.LAST_ARTICLES_UPDATE, System.currentTimeMillis())
                        rssCache.insert(feed)
                    }
        }

        /**
         * The profile load only gates this call; its result is not used by the news request.
         */
        private fun syncNews(force: Boolean): Completable {
            return profileProvider.loadDefaultProfile(force)
                    .flatMapObservable {
                        snServiceProvider
                                .service
                                .getNewsFeed()
                    }
                    .flatMapCompletable { feed ->
                        prefs.putLong(LongPreference.LAST_NEWS_UPDATE, System.currentTimeMillis())
                        rssCache.insert(feed)
                    }
        }

        /**
         * Called only from the main thread, since it sets LiveData through value.
         */
        fun setInProgress(value: Boolean) {
            inProgress = value
            _loading.value = value
        }
    }
}
