/*
 * Supplies link data for a contact from three sources: an in-memory LRU cache of five responses,
 * the linksDb store and the remote service. Each network result is saved to linksDb and then put
 * in memory under its request, so both layers hold the same response. fetchLinkResponse picks the
 * source: a network call when refresh is forced or the per-request timestamp is over a day old and
 * the network is up, otherwise the first of memory, stored data with content, or the network.
 * Results are delivered on the Android main thread.
 */
package app.contacts3

import android.util.LruCache
import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactLink
import app.contact.ContactLinksRequest
import app.contact.Link
import app.contact.LinkIdsRequest
import app.contact.LinkRequest
import app.contact.LinkType
import app.contact.LinksRequest
import app.ext.maybe
import app.session.SessionStorage
import api.ApiClientManager
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.StringPreference
import com.ralmetia.core.data.PrefKey
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LinkRepository(
        private val prefs: PrefsStore,
        private val linksDb: LinksRepository,
        private val serviceProvider: ApiClientManager,
        private val sessionStorage: SessionStorage,
        private val app: GlobalApplication
) {
    private val linkCache = LinkCache()

    fun fetchLinksForAbstract(links: List<ContactLink>, abstractContact: Contact): Single<List<ContactLink>> {
        return fetchLinksForContact(links, abstractContact.contactID)
    }

    /**
     * Posts the links, then saves and caches the returned response under the same request; if the
     * service emits nothing, the Single yields an empty list.
     */
    fun fetchLinksForContact(links: List<ContactLink>, contactID: ContactKey): Single<List<ContactLink>> {
        val linksRequest = ContactLinksRequest(links, contactID)
        return serviceProvider.service
                .createLinks(linksRequest)
                .firstElement()
                .flatMap { payload -> linksDb.saveLinks(linksRequest, payload) }
                .flatMap { payload -> cache(linksRequest, payload) }
                .map { cl -> cl.links }
                .toSingle(listOf())
    }

    /**
     * Memory is cleared at once, but the database clear is only started and not awaited.
     */
    fun resetCaches() {
        linkCache.clear()
        linksDb.clearLinks().toObservable<Any>().subscribe()
    }

    /**
     * The response is stored and cached under this LinkIdsRequest, so a later fetchLinkResponse
     * with an equal request can serve it without a network call.
     */
    fun fetchLinksByIds(contactID: ContactKey, linkIds: List<String>): Maybe<Link> {
        val request = LinkIdsRequest(linkIds, contactID, false)
        return serviceProvider.service
                .deleteLinks(request)
                .firstElement()
                .flatMap { payload -> linksDb.saveLinks(request, payload) }
                .flatMap { payload -> cache(request, payload) }
    }

    /**
     * Yields an empty list when getLinksResponse completes without a response.
     */
    fun getLinks(forceRefresh: Boolean): Single<List<LinkType>> {
        return getLinksResponse(forceRefresh)
                .map(Link::linkTypes)
                .toSingle(listOf())
    }

    fun getLinksResponse(forceRefresh: Boolean): Maybe<Link> {
        val linksRequest = LinkRequest(sessionStorage.readContact())
        return fetchLinkResponse(linksRequest, forceRefresh)
    }

    fun fetchLinkResponse(request: LinksRequest, forceRefresh: Boolean): Maybe<Link> {
        // Both local lookups are filtered out when forceRefresh is set, so a forced call reaches
        // the network even through the concat chain below.
        val valueMemory = maybe<LinksRequest>(request)
                .filter { !forceRefresh }
                .flatMap { maybe<Link>(linkCache[it]) }

        // Stored responses without content are skipped, letting the chain fall through to the
        // network; those with content are copied into memory.
        val valueDB = maybe<LinksRequest>(request)
                .filter { !forceRefresh }
                .flatMap { linksDb.findLinks(it) }
                .filter { linksResponse -> linksResponse.hasContent }
                .flatMap { linksResponse -> cache(request, linksResponse) }

        // This request is built but never used; the one below is subscribed to.
        serviceProvider.service
                .getLinks(request.contactKey?.contactType?.key.orEmpty(),
                        request.contactKey?.guid.orEmpty(),
                        !request.merged,
                        prefs.getValue(StringPreference.ACTIVATION_CODE).orEmpty()
                )

        // Only this chain runs on the io scheduler. On success it records the current time under
        // the request's hash code, which the due check below reads.
        val api = serviceProvider.service
                .getLinks(request.contactKey?.contactType?.key.orEmpty(),
                        request.contactKey?.guid.orEmpty(),
                        !request.merged,
                        prefs.getValue(StringPreference.ACTIVATION_CODE).orEmpty()
                )
                .firstElement()
                .subscribeOn(Schedulers.io())
                .flatMap { payload -> linksDb.saveLinks(request, payload) }
                .flatMap { payload -> cache(request, payload) }
                .doOnSuccess { prefs.setValue(PrefKey.LAST_LINKS_UPDATE, request.hashCode().toString(), System.currentTimeMillis().toString()) }

        // With no stored timestamp the value is 0, which is always due. Example: a sync two hours
        // ago is later than now minus 86,400,000 ms, so due is false and cached data is tried
        // first.
        val lastSyncMillis = prefs.getValue(PrefKey.LAST_LINKS_UPDATE, request.hashCode().toString())?.toLong() ?: 0L
        val due = lastSyncMillis < System.currentTimeMillis() - ONE_DAY
        // When offline, a forced or due request still takes the concat chain; with forceRefresh
        // set, the local steps are empty there, so only the network call remains.
        val response =
                if ((forceRefresh || due) && app.isNetworkAvailable)
                    api
                else
                    Maybe.concatArray(valueMemory, valueDB, api).firstElement()

        return response.observeOn(AndroidSchedulers.mainThread())
    }

    private fun cache(linksRequest: LinksRequest, linksResponse: Link): Maybe<Link> {
        linkCache.put(linksRequest, linksResponse)
        return maybe<Link>(linksResponse)
    }

    companion object {
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        private const val ONE_DAY = 24 * 60 * 60 * 1000L
    }

    internal class LinkCache {
        private val cache: LinkLruCache = LinkLruCache()

        fun clear() {
            cache.evictAll()
        }

        operator fun get(key: LinksRequest): Link? {
            return cache[key]
        }

        fun put(key: LinksRequest, link: Link) {
            cache.put(key, link)
        }

        /**
         * Each entry counts as 1, so the cache holds at most five responses and evicts the least
         * recently used one beyond that; keys match by LinksRequest equality.
         */
        private class LinkLruCache : LruCache<LinksRequest, Link>(5) {
            override fun sizeOf(key: LinksRequest, value: Link): Int = 1
        }
    }
}
