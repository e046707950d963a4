/*
 * Pulls push-message records and their summary metadata over GraphQL, keeps them in a local table,
 * and publishes summaries and save events through LiveData. Server fetches and cached reads both
 * end in saveMessages, which writes off the main thread and then fires messagesSaved on the main
 * thread. A stored timestamp decides whether refresh goes to the server or to the table.
 * markAllRead keeps the ids the server returns in lastMessageIds. undoMarkAllRead resends those
 * ids as unread until confirmMarkAllRead or a finished undo empties them.
 */
package app.messages

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiClientManager
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.Input
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
import com.facebook.crypto.util.SystemNativeCryptoLibrary
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.PrefKey
import com.ralmetia.loans.client.R
import messages.MessagesDao
import app.ext.applyComputationSchedule
import app.ext.applyIoSchedule
import app.ext.showShortToast
import MarkAllPushMessageRecordsAsReadMutation
import PushMessageRecordMetaDataQuery
import MarkPushMessageRecordsAsReadMutation
import PushMessageRecordsQuery
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.loans2.EncryptionEngine
import app.activityfeed.loantasks.toRecordMetaData
import app.activityfeed.loantasks.toReadRecordIds
import messaging2.MessageData
import messaging2.MessageSummary
import messaging2.MessagesResponse
import prefs.PrefsStore
import com.apollographql.apollo.rx2.Rx2Apollo
import app.session.SessionStorage
import app.stats.LogUtils

/**
 * Repository for messages.
 * It handles 1. encryption of messages, 2. loading of messages from the local DB
 * and from the server
 */
class MessageRepository(private val application: GlobalApplication,
                        private val snServiceProvider: ApiClientManager,
                        sessionStorage: SessionStorage,
                        private val messagesDAO: MessagesDao,
                        private val prefs: PrefsStore,
                        private val logUtils: LogUtils) {
    /**
     * Built on first use of crypto, which happens at the first encrypt or decrypt, so building the
     * repository does not create the key chain.
     */
    private val cryptoProvider = lazy {
        EncryptionEngine.create(
                SharedPrefsBackedKeyChain(application),
                SystemNativeCryptoLibrary()
        )
    }

    /**
     * Every read goes through the same lazy holder, so one engine serves all encryptions and
     * decryptions of this repository.
     */
    private val crypto: EncryptionEngine get() = cryptoProvider.value

    /**
     * Fetch, metadata, mark-read and undo results all land here through publishMetaData.
     */
    private val mutableMessages = MutableLiveData<MessageSummary>()

    val messageLiveData: LiveData<MessageSummary> = mutableMessages

    private val mutableSaved = MutableLiveData<Unit>()

    /** Emits after each write of messages to the local table. */
    val messagesSaved: LiveData<Unit> = mutableSaved

    /**
     * Ids from the last markAllRead response. They are emptied by confirmMarkAllRead or after a
     * successful undo, and undoMarkAllRead does nothing while the list is empty.
     */
    private var lastMessageIds = listOf<String>()

    companion object {
        // Refresh messages every N milliseconds. 10 minutes = 600 seconds.
        private const val MESSAGE_REFRESH_WINDOW = 600_000
    }

    init {
        // Constructing the repository already starts a metadata request, so observers of
        // messageLiveData can get a value before any refresh call.
        loadMessageMetaData()
    }

    /**
     * An empty cursor means the first page, and its result replaces the whole table. For example,
     * with force false and a last fetch five minutes ago, only the cached rows are reloaded.
     */
    fun refresh(force: Boolean, cursor: String = "", since: String? = null, until: String? = null) {
        // Fetch messages from the server and update the UI.
        if (isRefreshNeeded(force)) {
            // since is passed on as the query's after argument.
            fetchMessages(cursor, since, until)

            // Immediately show the data we have cached in our database.
        } else loadCachedMessages()
    }

    @SuppressLint("CheckResult")
    private fun loadCachedMessages() {
        // The cached rows go back through saveMessages with replace set, so the table is rewritten
        // with the same rows and messagesSaved fires just as after a fetch.
        messagesDAO.loadMessages()
                .subscribeOn(Schedulers.io())
                .subscribe({ onCachedMessages(it) }, { onLoadCachedError(it) })
    }

    private fun onCachedMessages(messages: List<MessageData>) {
        saveMessages(messages, true)
    }

    private fun onLoadCachedError(e: Throwable) {
        application.showShortToast(application.getString(R.string.error_retrieving_messages))
        logUtils.logError(e)
    }

    // Fetch messages from the server, starting at the given cursor.
    @SuppressLint("CheckResult")
    private fun fetchMessages(cursor: String, after: String?, until: String?) {
        // The cursor is always sent, even when empty. after and until are left out of the query
        // when null, and firstElement keeps only the first response.
        Rx2Apollo.from(snServiceProvider.graphQlClient.query(PushMessageRecordsQuery(
                Input.optional(cursor),
                if (after != null) Input.optional(after) else Input.absent(),
                if (until != null) Input.optional(until) else Input.absent())))
                .firstElement()
                .applyIoSchedule()
                .subscribe({ onMessagesFetched(cursor, it) },
                { onFetchError(it) })
    }

    /**
     * The refresh timestamp is written only here, after a successful fetch, so a failed fetch
     * leaves isRefreshNeeded true and the next refresh tries the server again. A non-empty cursor
     * appends the page without clearing the table.
     */
    private fun onMessagesFetched(cursor: String, it: Response<PushMessageRecordsQuery.Data>) {
        // Convert to domain model.
        val messages = MessagesResponse.mapper(it).messages.map { message -> encryptMessage(message) }

        // Publish the meta data to Livedata
        it.toRecordMetaData().publishMetaData()

        // Save last refresh time
        prefs.putLong(PrefKey.UNSEEN_MESSAGES_TIME, System.currentTimeMillis())

        // Save to local DB.
        saveMessages(messages, cursor == "")
    }

    private fun onFetchError(e: Throwable) {
        application.showShortToast(application.getString(R.string.error_retrieving_messages))
        logUtils.logError(e)
    }

    // Fetch the message meta data and publish it.
    @SuppressLint("CheckResult")
    fun loadMessageMetaData(after: String? = null, until: String? = null) {
        // The response is reduced to a MessageSummary before scheduling, so the callback only has
        // to publish it.
        Rx2Apollo.from(snServiceProvider.graphQlClient.query(PushMessageRecordMetaDataQuery(
                if (after != null) Input.optional(after) else Input.absent(),
                if (until != null) Input.optional(until) else Input.absent())))
                .firstElement()
                .map { it.toRecordMetaData() }
                .applyIoSchedule()
                .subscribe({ onMetaDataLoaded(it) }, { onMetaDataError(it) })
    }

    private fun onMetaDataLoaded(it: MessageSummary) {
        it.publishMetaData()
    }

    private fun onMetaDataError(e: Throwable) {
        logUtils.logError(e)
    }

    @SuppressLint("CheckResult")
    private fun saveMessages(messages: List<MessageData>, replace: Boolean) {
        // The DAO calls run inside the Completable, and observeOn brings completion back to the
        // main thread, which onSaveComplete needs because it sets the value directly instead of
        // posting it.
        Completable.create { emitter -> writeMessages(replace, messages, emitter) }
                .applyComputationSchedule()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSaveComplete() }, { onSaveError(it) })
    }

    private fun onSaveComplete() {
        // Lets the inbox reload its list from the table that was just written.
        mutableSaved.value = Unit
    }

    private fun onSaveError(e: Throwable) {
        logUtils.logError(e)
    }

    /**
     * Clearing first means a replace leaves only the given list. An exception from either DAO call
     * inside Completable.create reaches onSaveError instead of onComplete.
     */
    private fun writeMessages(replace: Boolean, messages: List<MessageData>, emitter: CompletableEmitter) {
        // Delete old messages first
        if (replace) messagesDAO.clear()

        // Insert messages into the database.
        messagesDAO.insert(messages)

        emitter.onComplete()
    }

    fun refreshMessages() {
        // Forced, with the default empty cursor, so the first page is fetched and replaces the
        // table.
        refresh(true)
    }

    @SuppressLint("CheckResult")
    fun markAllRead(after: String? = null, until: String? = null) {
        Rx2Apollo.from(snServiceProvider.graphQlClient
                .mutate(MarkAllPushMessageRecordsAsReadMutation(
                        if (after != null) Input.optional(after) else Input.absent(),
                        if (until != null) Input.optional(until) else Input.absent())))
                .firstElement()
                .applyIoSchedule()
                .subscribe({ onMessageIdsFetched(it) }, { onMessageIdsError(it) })
    }

    /**
     * The ids are stored before they are persisted, so an undo issued right after this callback
     * already has them to send.
     */
    private fun onMessageIdsFetched(response: Response<MarkAllPushMessageRecordsAsReadMutation.Data>) {
        // Store the ids.
        lastMessageIds = response.toReadRecordIds()

        // Save the ids to the local DB.
        lastMessageIds.persistMessageIds()

        response.toRecordMetaData().publishMetaData()
    }

    private fun onMessageIdsError(e: Throwable) {
        logUtils.logError(e)
    }

    @SuppressLint("CheckResult")
    private fun List<String>.persistMessageIds() {
        // Same pattern as saveMessages, but it calls insertMessageIds and only failures lead to
        // any action.
        Completable.create { emitter -> writeMessageIds(this, emitter) }
                .applyComputationSchedule()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onIdsWritten() }, { onPersistIdsError(it) })
    }

    private fun writeMessageIds(messageIds: List<String>, emitter: CompletableEmitter) {
        messagesDAO.insertMessageIds(messageIds)
        emitter.onComplete()
    }

    private fun onIdsWritten() {
    }

    private fun onPersistIdsError(e: Throwable) {
        logUtils.logError(e)
    }

    /**
     * Marks the given messages as sent, sends their ids to the back-end and
     * saves the messages locally.
     */
    @SuppressLint("CheckResult")
    fun markRead(messages: List<MessageData>, after: String? = null, until: String? = null) {
        // Mark the messages as sent.
        messages.forEach { it.sent = true }

        // The flag is set in place on the caller's objects before the request. The table only
        // receives them in onMessagesSent, after the server replies. Input.optional(true) asks for
        // read, while undoMarkAllRead sends false for the same mutation.
        Rx2Apollo.from(snServiceProvider.graphQlClient.mutate(
                MarkPushMessageRecordsAsReadMutation(listOf(*messages.map { it.messageId }
                        .toTypedArray()),
                        Input.optional(true),
                        if (after != null) Input.optional(after) else Input.absent(),
                        if (until != null) Input.optional(until) else Input.absent())))
                .firstElement()
                .map { it.toRecordMetaData() }
                .applyIoSchedule()
                .subscribe({ onMessagesSent(messages, it) }, { onSendError(it) })
    }

    private fun onMessagesSent(messages: List<MessageData>, metaData: MessageSummary) {
        // toList hands saveMessages its own list, though the message objects in it are shared.
        // replace is false, so other rows stay in the table.
        saveMessages(messages.toList(), false)
        metaData.publishMetaData()
    }

    private fun onSendError(e: Throwable) {
        logUtils.logError(e)
    }

    private fun MessageSummary.publishMetaData() {
        // postValue lets callbacks on any thread publish. If several values are posted before the
        // main thread runs, observers see only the last one.
        mutableMessages.postValue(this)
    }

    fun confirmMarkAllRead() {
        // Clearing the ids makes the next undoMarkAllRead call a no-op.
        lastMessageIds = listOf()
    }

    /**
     * Sends the last fetched message ids to the back-end, if there are any,
     * and saves the ids it returns.
     */
    @SuppressLint("CheckResult")
    fun undoMarkAllRead(after: String? = null, until: String? = null) {
        // With no stored ids, for example before any markAllRead or after confirmMarkAllRead, no
        // request is sent.
        if (lastMessageIds.isNotEmpty()) {
            Rx2Apollo.from(snServiceProvider.graphQlClient.mutate(
                    MarkPushMessageRecordsAsReadMutation(lastMessageIds,
                            Input.optional(false),
                            if (after != null) Input.optional(after) else Input.absent(),
                            if (until != null) Input.optional(until) else Input.absent())))
                    .firstElement()
                    .applyIoSchedule()
                    .subscribe({ onUnseenFetched(it) }, { onUnseenError(it) })
        }
    }

    private fun onUnseenFetched(response: Response<MarkPushMessageRecordsAsReadMutation.Data>) {
        // Clear the pending ids, then save the returned ones.
        with(response) {
            // The pending ids are cleared before the response is persisted, so a later
            // undoMarkAllRead call does nothing until markAllRead stores new ids.
            lastMessageIds = listOf()
            // These ids go to insertUnseenIds, a separate DAO call from the insertMessageIds used
            // after markAllRead.
            toReadRecordIds().persistUnseenIds()
            toRecordMetaData().publishMetaData()
        }
    }

    private fun onUnseenError(e: Throwable) {
        logUtils.logError(e)
    }

    @SuppressLint("CheckResult")
    private fun List<String>.persistUnseenIds() {
        // Same write pattern as persistMessageIds, with success needing no further step.
        Completable.create { emitter -> writeUnseenIds(this, emitter) }
                .applyComputationSchedule()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onUnseenIdsPersisted() }, { onPersistUnseenError(it) })
    }

    private fun writeUnseenIds(messageIds: List<String>, emitter: CompletableEmitter) {
        messagesDAO.insertUnseenIds(messageIds)
        emitter.onComplete()
    }

    private fun onUnseenIdsPersisted() {
    }

    private fun onPersistUnseenError(e: Throwable) {
        logUtils.logError(e)
    }

    /**
     * Only messages with an empty encryptedBody and a non-blank body are encrypted. A body of only
     * spaces, or one that already has ciphertext, is returned as the same object. copy keeps the
     * plain body in the new object.
     */
    private fun encryptMessage(message: MessageData): MessageData {
        // Encrypt.
        return if (message.encryptedBody.isEmpty() && !message.body.isBlank()) {
            message.copy(encryptedBody = crypto.encryptBytes(message.body.toByteArray(), MessageData.entity))
        } else message
    }

    fun onMessageShown(message: MessageData) {
        // Decrypts with the same MessageData.entity tag used in encryptMessage, which must match
        // for decryption to succeed. toByteArray and String(bytes) both use UTF-8, so the text
        // makes a full round trip. The body is overwritten on the passed object.
        message.body = String(crypto.decryptBytes(message.encryptedBody, MessageData.entity))
    }

    /**
     * Example: last fetch at 1_000_000 and now 1_700_000 gives 1_000_000 < 1_100_000, so a fetch
     * is needed. At now 1_500_000 the check is false and the cache is used.
     */
    private fun isRefreshNeeded(force: Boolean): Boolean {
        // Return true if forced or if it's been longer than N minutes since our last refresh.
        return force || prefs.getLong(PrefKey.UNSEEN_MESSAGES_TIME) < (System.currentTimeMillis() - MESSAGE_REFRESH_WINDOW)
    }
}
