/*
 * Backs a chat screen where the user picks contacts as chips and then opens or finds a channel
 * with them. Text emitted on queryInput drives paged contact lookups through loadPage, whose
 * results fill loadedChips and are published on chipsLive without the current selection.
 * reloadTrigger looks up an existing channel for the selected users, and messageText or
 * startSearch creates one; both update channelSummaryCache and then publish the channel guid on
 * summaryResult. Injection runs first in init because the subscriptions set up right after it read
 * the injected fields. Every subscription goes into disposables, which onCleared clears.
 */
package app.chat.input

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import com.ralmetia.GlobalApplication
import com.ralmetia.chat.utils.RefreshType

import api.ApiClientManager

import app.ext.apolloMutate
import app.ext.apolloQuery
import app.ext.reportError
import app.ext.safeSetValue
import app.factories.optionalOf
import app.loan.ChatUserDetails
import app.session.SessionStorage
import app.stats.LogUtils

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

import com.apollographql.apollo.api.Input

import livedata.SingleLiveEvent

import loans.cache.LoanCacheDao

import messaging.ChatUser

import unnamed.CreateChannelMutation
import unnamed.GetChannelQuery
import unnamed.GetChatContactsQuery
import unnamed.toChannelSummary
import unnamed.toParticipantFromMessage

class ChatViewModel : ViewModel() {
    @Inject
    lateinit var snServiceProvider: ApiClientManager

    @Inject
    lateinit var channelSummaryCache: ChannelSummaryCache

    @Inject
    lateinit var app: GlobalApplication
    @Inject
    lateinit var logUtils: LogUtils
    @Inject
    lateinit var sessionStore: SessionStorage
    @Inject
    lateinit var chatDAO: LoanCacheDao

    private val disposables = CompositeDisposable()
    /**
     * Holds the latest contact page request so loadPage can cancel it before starting another; the
     * same subscription is also kept in disposables.
     */
    private var searchDisposable: Disposable? = null

    /**
     * Cursor for the next contact page: empty starts from the top, a server end cursor continues,
     * and null means there is no further page, so loadPage does nothing.
     */
    private var pendingQuery: String? = ""
    var filterText = ""
        private set

    /**
     * Each emitted string is a filter text; emitting the same text as filterText reloads the list
     * instead of filtering it.
     */
    val queryInput = BehaviorSubject.create<String>()
    /**
     * Each emission attempts a channel creation; being a BehaviorSubject, it keeps the latest text
     * for startSearch to hand over.
     */
    val messageText = BehaviorSubject.create<String>()
    /**
     * Any emission triggers a channel lookup; the Boolean value itself is ignored.
     */
    val reloadTrigger = BehaviorSubject.create<Boolean>()

    /**
     * Contacts returned so far for the current filter; PAGING loads append to it, other loads
     * replace it.
     */
    private val loadedChips = ArrayList<ChatUser>()

    /**
     * Pairs the channel guid with the message that led to it, or with null for reload lookups.
     */
    private val _summaryResult = SingleLiveEvent<Pair<String, String?>>()
    val summaryResult: LiveData<Pair<String, String?>> get() = _summaryResult
    private val _searchLoading = MutableLiveData<Boolean>()
    val searchLoading: LiveData<Boolean> get() = _searchLoading
    private val _summaryLoading = MutableLiveData<Boolean>()
    val summaryLoading: LiveData<Boolean> get() = _summaryLoading

    private val _chipsLive = SingleLiveEvent<List<ChatUser>>()
    val chipsLive: LiveData<List<ChatUser>> get() = _chipsLive
    private val _pagingLoading = MutableLiveData<Boolean>()
    val pagingLoading: LiveData<Boolean> get() = _pagingLoading
    private val _relationshipWarning = SingleLiveEvent<Boolean>()
    val relationshipWarning: LiveData<Boolean> get() = _relationshipWarning

    /**
     * Changes made through the methods below also refresh chipsLive; direct edits to this list do
     * not.
     */
    val selectedChips: MutableList<ChatUser> = ArrayList()

    init {
        GlobalApplication.calcWebView.inject(this)
        searchMessages(messageText, false)
        observeQueryChanges(queryInput)
        observeReload(reloadTrigger)
    }

    fun clearChips() = selectedChips.clear()

    /**
     * Subscribes a one-shot creation pass with isSharing true: the latest message arrives at once,
     * and takeUntil ends the pass after its first result. If no chips are selected, that message
     * is skipped and the pass waits for the next one.
     */
    fun startSearch() = messageText.replay().autoConnect().let { runTrigger ->
        searchMessages(runTrigger, true)
    }

    // Creates a channel for the selected chips, unless a channel lookup is still running
    private fun searchMessages(runTrigger: Observable<String>, isSharing: Boolean) = runTrigger
        .flatMapMaybe { message ->
            if (selectedChips.isNotEmpty() && summaryLoading.value != true) {
                _searchLoading.safeSetValue(true)
                // Skipped messages yield an empty Maybe, so nothing reaches the subscriber;
                // otherwise the selected guids are sent and only the first response is used.
                apolloMutate(CreateChannelMutation(selectedChips.map(ChatUser::guid).toList(), isSharing), snServiceProvider)
                    .firstElement()
                    .map { response -> response.data?.createChannel }
                    .map { createRes ->
                        if (createRes.errors?.contains("Relationship Warning") == true)
                            // The warning is raised as an event, while any channel returned
                            // alongside it is still passed on.
                            _relationshipWarning.safeSetValue(true)
                        // A missing channel gives a null summary, paired with the triggering
                        // message so the subscriber gets both.
                        createRes.channel?.let {
                            it.toChannelSummary(chatDAO)
                        } to message  }
            }
            else Maybe.empty()
        }
        .takeUntil { (_) -> isSharing }
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe({ (summary, query) ->
            _searchLoading.safeSetValue(false)
            // A null summary only clears the loading flag.
            summary?.let { summary ->
                channelSummaryCache.updateSummary(summary)
                _summaryResult.safeSetValue(summary.channel.guid to query)
            }
        }, {
            app.reportError(logUtils, it)
            _searchLoading.safeSetValue(false)
        })
        .let(disposables::add)

    /**
     * Runs on the main thread. Example: filterText "an" and input "ann" give FILTERING, while
     * input "an" again gives RELOADING; either way setFilterText resets the cursor, so the load
     * starts from the first page.
     */
    private fun observeQueryChanges(queryInput: Observable<String>) = queryInput
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ input ->
            val refreshType = if (filterText != input)
                RefreshType.FILTERING
            else RefreshType.RELOADING
            setFilterText(input)
            loadPage(refreshType)
        }, logUtils::logError)
        .let(disposables::add)

    private fun observeReload(trigger: Observable<Boolean>) = trigger
        .flatMapMaybe {
            // While this flag is true, searchMessages refuses to create a channel.
            _summaryLoading.safeSetValue(true)
            // Looks up the channel by participant guids with up to 50 messages; optionalOf lets a
            // missing channel through as an empty value.
            apolloQuery(GetChannelQuery(
                guid = Input.absent(),
                messageFirst = Input.optional(50),
                userGuids = Input.optional(selectedChips.map(ChatUser::guid))
            ), snServiceProvider)
                .firstElement()
                .map { response -> optionalOf(response.data?.channel?.toChannelSummary(chatDAO)) }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe({ (value) ->
            _summaryLoading.safeSetValue(false)
            value?.let { summary ->
                channelSummaryCache.updateSummary(summary)
                _summaryResult.safeSetValue(summary.channel.guid to null) }
        }, {
            app.reportError(logUtils, it)
            _summaryLoading.safeSetValue(false)
        })
        .let(disposables::add)

    /**
     * Cancels the previous page request, then fetches up to 50 contacts for filterText from the
     * stored cursor. The paging spinner is skipped for FILTERING.
     */
    fun loadPage(refreshType: RefreshType) = pendingQuery?.let { query ->
        searchDisposable?.takeIf { !it.isDisposed }?.dispose()
        if (refreshType != RefreshType.FILTERING)
            _pagingLoading.safeSetValue(true)
        apolloQuery(GetChatContactsQuery(Input.optional(filterText), Input.optional(50), Input.optional(query)), snServiceProvider)
            .firstElement()
            .map { response -> parseChips(response.data?.chatContacts?.fragments?.chatUserDetails) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ chips ->
                _pagingLoading.safeSetValue(false)
                // FILTERING and RELOADING replace the loaded list; PAGING appends to it.
                if (refreshType != RefreshType.PAGING)
                    loadedChips.clear()
                loadedChips.addAll(chips)
                refreshSelectedChips()
            }, {
                app.reportError(logUtils, it)
                _pagingLoading.safeSetValue(false)
            })
            .also { searchDisposable = it }
            .let(disposables::add)
    }

    /**
     * Stores the page's end cursor as the next pendingQuery while mapping edges to contacts. A
     * null result or null edges give an empty list, and null edges or nodes are dropped.
     */
    private fun parseChips(loanSearch: ChatUserDetails?) = loanSearch?.let { chatContacts ->
        setPendingQuery(chatContacts.pageInfo.endCursor)
        chatContacts.edges?.mapNotNull {
            it?.run {
                node?.toParticipantFromMessage()
            }
        }
    } ?: emptyList()


    // Offers only the loaded contacts that are not selected yet
    private fun refreshSelectedChips() =
        loadedChips.filter { it !in selectedChips }.toMutableList().let(_chipsLive::safeSetValue)

    /**
     * index must lie within selectedChips or removeAt throws; the removed contact is offered again
     * if it is loaded.
     */
    fun removeChip(index: Int) {
        selectedChips.removeAt(index)
        refreshSelectedChips()
    }

    fun setPendingQuery(new: String?) {
        pendingQuery = new
    }

    /**
     * Clearing the cursor here makes the next loadPage start from the first page.
     */
    fun setFilterText(value: String) {
        filterText = value
        pendingQuery = ""
    }

    /** The selection becomes [chips]; the offered list follows. */
    fun replaceSelectedChips(chips: List<ChatUser>) {
        selectedChips.clear()
        selectedChips.addAll(chips)
        refreshSelectedChips()
    }

    /**
     * Adding the same contact twice keeps both copies in the selection.
     */
    fun addChip(chip: ChatUser) {
        selectedChips.add(chip)
        refreshSelectedChips()
    }

    /**
     * Disposes every subscription, including those made in init and any running page request.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
