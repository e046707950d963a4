/*
 * Keeps the open channel's message list in two parts: the server's pages, fetched through GraphQL
 * with a cursor, and local messages that are pending or failed. The messages property merges the
 * two by id and sorts them by date. loadChannelSummary must run first, because it sets
 * channelGuid, and every load, send and read mark returns early while that is blank. Non-blank
 * text put on draftSubject reaches sendMessage, which adds a pending copy, sends the mutation, and
 * then marks the copy delivered or failed and reloads the newest page.
 */
package app.chat.input

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiClientManager
import app.ext.apolloMutate
import app.ext.apolloQuery
import app.ext.parseDate
import app.loan.ChatMessageDetails
import app.session.SessionStorage
import app.stats.LogUtils
import com.apollographql.apollo.api.Input
import com.ralmetia.GlobalApplication
import com.ralmetia.chat.models.Attachment
import com.ralmetia.chat.utils.SNChatServiceProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import messaging.AttachmentRequest
import messaging.Channel
import messaging.ChannelSummary
import messaging.ChatMessage
import unnamed.CreateChannelMessageMutation
import unnamed.CreateOrUpdateChannelReadMutation
import unnamed.GetMoreChannelMessagesQuery

/**
 * The open chat channel: its summary, its messages (the server's pages, oldest first, plus the
 * messages still being sent or that failed), sending text and attachments, and marking it read.
 * Text put on [draftSubject] is sent; blank text is not.
 */
class ChatInputViewModel(app: Application) : AndroidViewModel(app) {
    lateinit var chatUtils: ChatUtils
    lateinit var logUtils: LogUtils
    lateinit var sessionStorage: SessionStorage
    lateinit var snChannelSummaryCache: ChannelSummaryCache
    lateinit var snChatServiceProvider: SNChatServiceProvider
    lateinit var snServiceProvider: ApiClientManager

    companion object {
        private const val PAGE_SIZE = 50
    }

    private val disposables = CompositeDisposable()
    private var channelGuid = ""
    /**
     * The cursor of the oldest page loaded so far, passed as after to fetch the next older page;
     * hasMore says whether the server has one.
     */
    private var endCursor: String? = null
    private var hasMore = false
    /**
     * Set while a page query is in flight, so that scrollToEnd does not start a second one.
     */
    private var pageLoading = false

    private var serverMessages: List<ChatMessage> = emptyList()
    private var localMessages: List<ChatMessage> = emptyList()

    /** Every message of the channel, oldest first; a local copy gives way to the server's. */
    val messages: List<ChatMessage>
        get() = (serverMessages + localMessages.filter { local ->
            serverMessages.none { it.channelGuid == local.channelGuid }
        }).sortedBy { it.date.time }

    val channelSelectedSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val draftSubject: BehaviorSubject<String> = BehaviorSubject.create()

    private val _channelSummary = MutableLiveData<ChannelSummary>()
    val channelSummary: LiveData<ChannelSummary> get() = _channelSummary
    val channel: Channel? get() = _channelSummary.value?.channel

    private val _messageSentEvent = SingleLiveEvent<Boolean>()
    val messageSentEvent: LiveData<Boolean> get() = _messageSentEvent
    private val _messagesChanged = MutableLiveData<Unit>()
    val messagesChanged: LiveData<Unit> get() = _messagesChanged
    private val _historyLoaded = MutableLiveData<Boolean>()
    val historyLoaded: LiveData<Boolean> get() = _historyLoaded
    private val _statusText = MutableLiveData<String>()
    val statusText: LiveData<String> get() = _statusText
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading
    private val _editingEnabled = MutableLiveData<Boolean>()
    val editingEnabled: LiveData<Boolean> get() = _editingEnabled

    init {
        GlobalApplication.appComponent.inject(this)
        // Blank or whitespace-only drafts are dropped here, so sendMessage only sees text with
        // content.
        draftSubject
            .filter { it.isNotBlank() }
            .subscribe(::sendMessage, logUtils::logError)
            .let(disposables::add)
    }

    /** Shows the channel's summary from the cache (refreshing it once if missing) and loads its newest page. */
    fun loadChannelSummary(guid: String) {
        channelGuid = guid
        // A cached summary is shown at once; otherwise the cache is refreshed on an io thread and
        // searched again, and nothing is shown if the channel is still absent.
        val cached = snChannelSummaryCache.getSummaries().firstOrNull { it.channel.guid == guid }
        if (cached != null) {
            _channelSummary.value = cached
        } else {
            snChannelSummaryCache.getRefreshCompletable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    snChannelSummaryCache.getSummaries().firstOrNull { it.channel.guid == guid }
                        ?.let { _channelSummary.value = it }
                }, logUtils::logError)
                .let(disposables::add)
        }
        // The newest page loads in both cases, without waiting for the summary.
        loadPage(null)
    }

    /** The list reached its oldest message: the next older page is loaded, if any. */
    fun scrollToEnd() {
        if (hasMore && !pageLoading) loadPage(endCursor)
    }

    private fun loadPage(after: String?) {
        if (channelGuid.isBlank()) return
        pageLoading = true
        _isLoading.postValue(true)
        apolloQuery(GetMoreChannelMessagesQuery(Input.optional(channelGuid), Input.optional(PAGE_SIZE), after ?: ""), snServiceProvider)
            .firstElement()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val page = response.data?.channel?.messages?.fragments?.messagesFragment
                // older keeps the server's order, newest first. For example, a first load of ids
                // 9, 8, 7 is stored as 7, 8, 9, and a later page of 6, 5, 4 goes in front as 4, 5,
                // 6. A null cursor replaces the whole list with the newest page alone.
                val older = page?.nodes.orEmpty().mapNotNull { it?.fragments?.chatMessageDetails?.toChatMessage() }
                endCursor = page?.pageInfo?.endCursor
                hasMore = page?.pageInfo?.hasNextPage ?: false
                // Pages come newest first; the list shows oldest first.
                serverMessages = if (after == null) older.reversed() else older.reversed() + serverMessages
                pageLoading = false
                _isLoading.value = false
                // True only after a first-page load, so the screen can tell a fresh list from an
                // older page added in front.
                _historyLoaded.value = after == null
            }, {
                // On failure the cursor and the list stay as they were, so scrollToEnd may request
                // the same page again.
                pageLoading = false
                _isLoading.value = false
                logUtils.logError(it)
            })
            .let(disposables::add)
    }

    /** The user saw the newest message. */
    fun markChannelAsRead() {
        if (channelGuid.isBlank()) return
        apolloMutate(CreateOrUpdateChannelReadMutation(channelGuid), snServiceProvider)
            .firstElement()
            .subscribeOn(Schedulers.io())
            .subscribe({ }, logUtils::logError)
            .let(disposables::add)
    }

    /** The messages the device still holds for the channel (being sent, or failed). */
    fun setRemoteMessages(list: List<ChatMessage>) {
        // Replaces all local messages; the screen reads the merged list again through messages
        // when messagesChanged fires.
        localMessages = list
        _messagesChanged.value = Unit
    }

    fun removeMessage(message: ChatMessage) {
        // Matching is by the channelGuid value, which serves as the message's own id here.
        localMessages = localMessages.filterNot { it.channelGuid == message.channelGuid }
        _messagesChanged.value = Unit
    }

    private fun sendMessage(text: String) {
        if (channelGuid.isBlank()) return
        // The random guid is both the local copy's id and the guid sent with the mutation, so
        // messages drops the local copy once a server message carries the same value.
        val messageGuid = UUID.randomUUID().toString()
        val pending = ChatMessage(channelGuid = messageGuid, text = text, date = Date(), isOwn = true)
        localMessages = localMessages + pending
        // Uses postValue rather than setting value, since draftSubject delivers on whichever
        // thread put the text on it.
        _messagesChanged.postValue(Unit)
        _editingEnabled.postValue(false)

        apolloMutate(CreateChannelMessageMutation(channelGuid, messageGuid, text), snServiceProvider)
            .firstElement()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val sent = response.data?.createChannelMessage != null && !response.hasErrors()
                // The send counts as successful only if the response has a createChannelMessage
                // result and no errors.
                onSent(pending, sent)
            }, {
                logUtils.logError(it)
                // A transport error counts as a failed send, so the pending copy is marked failed
                // and editing is enabled again.
                onSent(pending, false)
            })
            .let(disposables::add)
    }

    private fun onSent(pending: ChatMessage, sent: Boolean) {
        localMessages = localMessages.map {
            // Only the copy with the pending message's id changes, and isFailed is always the
            // opposite of isDelivered.
            if (it.channelGuid == pending.channelGuid) it.copy(isDelivered = sent, isFailed = !sent) else it
        }
        _editingEnabled.value = true
        _statusText.value = pending.channelGuid
        _messageSentEvent.value = sent
        // the server's copy takes the local one's place (the device's list may not hold it)
        if (sent) loadPage(null)
    }

    /** Sends a picked file (Base64 text and MIME type) to the channel. */
    fun sendAttachment(file: Pair<String, String>) {
        // With no open channel or an empty Base64 string, nothing is sent and editing is left as
        // it was.
        if (channelGuid.isBlank() || file.first.isEmpty()) return
        _editingEnabled.value = false
        viewModelScope.launch {
            val sent = try {
                // Any throwable from the upload is logged and counts as a failed send.
                snServiceProvider.longService.sendChatFile(AttachmentRequest(channelGuid, file.first, file.second))
                true
            } catch (t: Throwable) {
                logUtils.logError(t)
                false
            }
            _editingEnabled.value = true
            _messageSentEvent.value = sent
            // Unlike text, an attachment gets no local copy; it appears only once the reloaded
            // newest page includes it.
            if (sent) loadPage(null)
        }
    }

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Maps a GraphQL message to the list's model. Missing text and names become empty, an
     * unreadable createdAt becomes Date(0) so the message sorts first, and a message from the user
     * counts as delivered.
     */
    private fun ChatMessageDetails.toChatMessage() = ChatMessage(
        channelGuid = guid,
        text = message ?: "",
        senderName = user?.name ?: "",
        date = createdAt.parseDate() ?: Date(0),
        isOwn = fromMe ?: false,
        isSystem = isSystemMessage ?: false,
        isDelivered = fromMe ?: false,
        attachments = attachments.orEmpty().map {
            Attachment(
                attachmentType = it.attachmentType ?: "",
                imageThumbnailUrl = it.imageThumbnailUrl,
                fileUrl = it.fileUrl,
                fileType = it.fileType,
                displayText = it.displayText,
                objectType = it.objectType,
                objectGuid = it.objectGuid
            )
        }
    )
}
