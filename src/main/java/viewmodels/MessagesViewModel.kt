/*
 * Backs a messages screen with two flows. The first is a paged list of stored messages, rebuilt
 * whenever the repository reports saved messages. The second fetches a loan's account info over
 * GraphQL and posts it as the borrower context. The injector must fill messagesDao and
 * messageRepository during init, before anything reads them. The repository observer added there
 * is removed in onCleared.
 */
package viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import app.activityfeed.loantasks.toAccountInfo
import app.ext.tryLaunch
import app.messages.MessageRepository
import borrower.BorrowerContext
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import kotlinx.coroutines.Dispatchers
import messages.MessagesDao
import messaging2.MessageData
import unnamed.AccountInfoQuery

/**
 * The push inbox screen: the stored messages as a paged list (reloaded whenever the repository
 * has saved messages), and the borrower context of a message's loan before it is opened.
 */
class MessagesViewModel(app: Application) : SNBaseViewModel(app) {
    lateinit var messagesDao: MessagesDao
    lateinit var messageRepository: MessageRepository

    val loading = MutableLiveData<Boolean>()
    var newMessageCount = 0
    var contextChanged = false
        private set

    private val _borrowerContext = MutableLiveData<BorrowerContext?>()
    val borrowerContext: LiveData<BorrowerContext?> get() = _borrowerContext

    /**
     * This is the data source the factory made last. Invalidating it makes the paged list ask the
     * factory for a new StoredMessages, which reads the table afresh.
     */
    private var dataSource: DataSource<Int, MessageData>? = null

    private val factory = object : DataSource.Factory<Int, MessageData>() {
        override fun create(): DataSource<Int, MessageData> = StoredMessages(messagesDao).also { dataSource = it }
    }

    /**
     * The list is built on first access, after init has injected the DAO; pages hold 50 messages.
     */
    val messages: LiveData<PagedList<MessageData>> by lazy { LivePagedListBuilder(factory, 50).build() }

    /**
     * The observer is held as a field so onCleared can remove this same instance; observeForever
     * has no lifecycle that would remove it.
     */
    private val savedObserver = Observer<Unit> { dataSource?.invalidate() }

    init {
        GlobalApplication.appComponent.inject(this)
        messageRepository.messagesSaved.observeForever(savedObserver)
    }

    /** Looks up the context of the loan (or loan app) a message belongs to. */
    fun loadBorrowerContext(loanGuid: String?, loanEntityType: String?) {
        loading.value = true
        // This picks which query argument carries the guid. A loanEntityType of loan_app sends it
        // as the third argument and anything else as the second; a null guid leaves both absent.
        val isLoanApp = loanEntityType == "loan_app"
        tryLaunch(Dispatchers.IO, {
            val context = snServiceProvider.apollo.query(AccountInfoQuery(
                Input.absent(),
                if (!isLoanApp && loanGuid != null) Input.optional(loanGuid) else Input.absent(),
                if (isLoanApp && loanGuid != null) Input.optional(loanGuid) else Input.absent()
            )).await().toAccountInfo()
            // The new guid is compared with the context held before posting, so a lookup that
            // returns the same guid leaves contextChanged false. postValue is needed because this
            // block runs on the IO dispatcher.
            contextChanged = _borrowerContext.value?.guid != context?.guid
            _borrowerContext.postValue(context)
        }, {
            logUtils.logError(it)
            // A failed lookup clears the context, so observers see null rather than a stale loan.
            _borrowerContext.postValue(null)
        })
    }

    fun clearBorrowerContext() {
        _borrowerContext.value = null
    }

    override fun onCleared() {
        messageRepository.messagesSaved.removeObserver(savedObserver)
        super.onCleared()
    }

    /** The stored messages, newest first, read from the messages table a page at a time. */
    private class StoredMessages(private val dao: MessagesDao) : PositionalDataSource<MessageData>() {
        /**
         * The whole table is read once per data source, on its first load, and kept. A new source
         * is what picks up new rows.
         */
        private val all: List<MessageData> by lazy { dao.loadMessages().blockingGet() }

        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<MessageData>) {
            val start = computeInitialLoadPosition(params, all.size)
            // With an empty table, start and size are both 0, so an empty page with a total of 0
            // is reported.
            val size = computeInitialLoadSize(params, start, all.size)
            callback.onResult(all.subList(start, start + size), start, all.size)
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<MessageData>) {
            // The end is clamped to the list's size. For example, 120 messages with start 100 and
            // load size 50 give items 100 to 119; a start at or past the end returns an empty
            // list.
            val end = minOf(params.startPosition + params.loadSize, all.size)
            callback.onResult(if (params.startPosition >= end) emptyList() else all.subList(params.startPosition, end))
        }
    }
}
