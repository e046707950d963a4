/*
 * Holds an in-memory list of channel summaries, filled page by page from the channels query and by
 * single-channel lookups, and writes each batch to the DAO. getRefreshCompletable pages with
 * endCursor and hasMore, and the save task merges the mapped summaries into memory and persists
 * them. Every change to the list goes through setSummaries, which drops duplicate guids, sorts
 * newest first and sets the summariesLoaded flag.
 */
package app.chat.input

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiClientManager
import app.ext.queryAsSingleFromProvider
import app.ext.updateValue
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import loans.cache.LoanCacheDao
import messaging.ChannelSummary
import messaging.ChannelUser
import unnamed.GetChannelQuery
import unnamed.GetChannelsQuery
import unnamed.toChannelSummary

open class ChannelSummaryCache(private val snServiceProvider: ApiClientManager, private val chatDAO: LoanCacheDao) {
    var userId = ""
    private var summaries: List<ChannelSummary> = emptyList()
        private set
    private var hasMore: Boolean = false
    var endCursor: String? = null
        private set
    private var hasLoaded = false
    private val summariesLoaded = MutableLiveData<Boolean>()

    fun getHasLoaded(): Boolean {
        return hasLoaded
    }

    fun getSummaries(): List<ChannelSummary> {
        return summaries
    }

    fun getSummariesLoaded(): LiveData<Boolean> {
        return summariesLoaded
    }

    private fun applySummaries(newSummaries: List<ChannelSummary>, isPaginated: Boolean) {
        hasLoaded = true
        // A non-paginated load replaces the list and a paginated one appends to it. Because held
        // entries come first, a channel already held wins over its copy on the new page.
        val oldSummaries = if (isPaginated) summaries else emptyList()
        setSummaries(oldSummaries + newSummaries)
    }

    private fun persistSummaries(newSummaries: List<ChannelSummary>) {
        with(chatDAO) {
            saveForms(newSummaries.map { it.channel })
            newSummaries.forEach {
                saveLoanItems(it.users)
                // Users are linked to the channel by channel.id, not the guid used for in-memory
                // matching.
                it.users.forEach { user -> saveLoanApp(ChannelUser(it.channel.id, user.userId)) }
            }
        }
    }

    fun updateSummary(summary: ChannelSummary) {
        // Held copies with the same guid are removed so the passed summary replaces them. Only
        // this summary is written to the DAO.
        val summaries = listOf(summary) + summaries
                .filter { it.channel.guid != summary.channel.guid }
        setSummaries(summaries)
        persistSummaries(listOf(summary))
    }

    private class SummaryComparator : Comparator<ChannelSummary> {
        override fun compare(a: ChannelSummary, b: ChannelSummary): Int {
            // The arguments are swapped to sort by updatedAt descending, so times 5 and 9 order as
            // 9, 5.
            return b.channel.updatedAt.time.compareTo(a.channel.updatedAt.time)
        }
    }

    private fun setSummaries(summaries: List<ChannelSummary>) {
        val seenChannelIds = HashSet<String>()
        // HashSet.add returns false for a guid already seen, so the first occurrence survives and
        // sorting follows. For example, [A t=5, B t=3, B' t=4] becomes [A, B].
        this.summaries = summaries.filter { seenChannelIds.add(it.channel.guid) }
                .sortedWith(SummaryComparator())
        summariesLoaded.updateValue(true)
    }

    fun clear() {
        setSummaries(emptyList())
        chatDAO.clearPages()
        chatDAO.clearForms()
        chatDAO.clearAll()
    }

    fun findSummary(channelId: String): ChannelSummary? {
        return summaries.firstOrNull { it.channel.guid == channelId }
    }

    suspend fun fetchChannelSummary(channelId: String): ChannelSummary? {
        // Returns null when the response has no channel. Otherwise the summary enters memory and
        // the DAO, so later getSummary calls skip the query.
        return snServiceProvider.graphQlClient.query(
                GetChannelQuery(guid = Input.optional(channelId))
        ).await().data?.channel?.toChannelSummary(chatDAO)?.also {
            updateSummary(it)
        }
    }

    suspend fun getSummary(channelId: String): ChannelSummary? {
        return findSummary(channelId) ?: fetchChannelSummary(channelId)
    }

    private fun mapChannelsResponse(response: Response<GetChannelsQuery.Data>): List<ChannelSummary>? {
        userId = response.data?.effective_servicer_profile_settings?.content_setting?.chat_disclaimer ?: ""
        return response.data?.channels?.let {
            // Paging continues only while the server returns a cursor. A response without channels
            // leaves the cursor and hasMore unchanged.
            this.endCursor = it.pageInfo.endCursor
            this.hasMore = this.endCursor != null

            return it.edges?.mapNotNull { edge ->
                edge?.node?.toChannelSummary(chatDAO)
            }
        }
    }

    private fun createSaveTask(isPaginated: Boolean, newSummaries: List<ChannelSummary>) =
            CompletableSource { saveSummaries(newSummaries, isPaginated, it) }

    private fun saveSummaries(newSummaries: List<ChannelSummary>, isPaginated: Boolean, observer: CompletableObserver) {
        applySummaries(newSummaries, isPaginated)
        persistSummaries(newSummaries)
        observer.onComplete()
    }

    open fun getRefreshCompletable(isPaginated: Boolean = false): Completable {
        // A fresh refresh clears the cursor and forces hasMore, so the first page is always
        // requested. A paginated call after the last page completes at once without a query.
        if (!isPaginated) {
            this.hasMore = true
            this.endCursor = null
        }
        if (!hasMore) return Completable.complete()

        return GetChannelsQuery(
                        after = endCursor?.let { Input.optional(it) } ?: Input.absent()
                ).queryAsSingleFromProvider(this.snServiceProvider)
                .map<List<ChannelSummary>>(this@ChannelSummaryCache::mapChannelsResponse)
                .flatMapCompletable { this@ChannelSummaryCache.createSaveTask(isPaginated, it) }
    }
}
