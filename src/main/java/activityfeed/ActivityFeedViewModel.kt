package activityfeed

import activityFeed.utils.ActivityFeedUtils
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.contact.Link
import app.contact.Profile
import app.contacts3.LinkRepository
import app.contacts3.SessionProfileRepository
import app.ext.LiveDataUtils
import app.messages.MessageRepository
import app.settings.AbstractLoanTask
import app.settings.AggregatedLoanTask
import app.settings.AggregatedTasksPage
import app.settings.HomeScreenData
import app.settings.LoanTaskDetails
import app.settings.LoanTaskSettings
import app.settings.PagedResolvedTasks
import app.settings.SNSetting
import app.loan2.Appraisal
import app.loan2.AppraisalHistoryEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.R
import com.ralmetia.core.controllers.SNBaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.rx2.await

/**
 * The state of the activity feed screens (main feed, task page, aggregated task list, settings),
 * shared by ActivityFeedActivity and its fragments. Tasks are read from and resolved on the server
 * through [repository]; the last resolved batch is kept for undo.
 */
class ActivityFeedViewModel(app: Application) : SNBaseViewModel(app) {

    @Inject
    lateinit var profileProvider: SessionProfileRepository
    @Inject
    lateinit var linkRepository: LinkRepository
    @Inject
    lateinit var messageRepository: MessageRepository

    init {
        GlobalApplication.component.inject(this)
    }

    val repository: ActivityFeedUtils by lazy { ActivityFeedUtils(snServiceProvider) }

    val profile = MutableLiveData<Profile>()
    val title = MutableLiveData<String>()
    val menuButtonsVisible = MutableLiveData<Boolean>()
    val overflowVisible = MutableLiveData<Boolean>()
    val headerVisible = MutableLiveData<Boolean>()
    val footerVisible = MutableLiveData<Boolean>()
    /** What the feed's pages write on resume (the main feed "", the task page its name): the toolbar's title. */
    val errorMessageData: MutableLiveData<String> get() = title
    val loadingFeedData = MutableLiveData<Boolean>()
    val mutatingData = MutableLiveData<Boolean>()

    val homeScreenData = MutableLiveData<HomeScreenData>()
    val links = MutableLiveData<Link>()
    val messageData: LiveData<MessageCardData> by lazy {
        messageRepository.messageLiveData.map { MessageCardData(app.getString(R.string.notifications), it.unreadCount, it.text) }
    }

    val loanTaskFeed = MutableLiveData<LoanTaskDetails>()
    val resolvedLoanTasks = MutableLiveData<PagedResolvedTasks>()
    val aggregatedTasks = MutableLiveData<AggregatedTasksPage>()
    val loanTaskGroupMutable = MutableLiveData<AggregatedTasksPage>()
    val loanTaskSettings = MutableLiveData<LoanTaskSettings>()

    /** The feed and group as they were before the last resolve; undo puts them back. */
    var loanTaskFeedValue: LoanTaskDetails? = null
    var loanTaskGroupValue: AggregatedTasksPage? = null

    /** The tasks of the last resolve and their guids (what undo sends back as not completed). */
    val tasksToUndo: MutableList<AggregatedLoanTask> = mutableListOf()
    var mutatedGuids: ArrayList<String> = arrayListOf()

    /** 0 = main feed, 1 = task page, 2 = aggregated task list. */
    var selectedMode = 0
        set(value) {
            field = value
            menuButtonsVisible.value = value == 0
            overflowVisible.value = value != 0
        }
    /** The aggregated event shown in the aggregated task list: its event id and feed position. */
    var selectedAggregate: Pair<String, Int> = "" to 0
        private set
    /** The task type filter of the aggregated tasks ("" for all). */
    var filter: String = ""
        private set
    var pageCursor: String = ""
    var hasMoreAggregated = true

    private var settingsOwnerId = ""
    private var servicerGuid = ""
    private var resolvedCursor = ""
    private var moreResolved = true
    @Volatile private var feedJob: Job? = null

    init {
        baseTryLaunch { getLoProfileCoroutine(profile, this@ActivityFeedViewModel) }
    }

    fun getLoanTaskFeedMutable(): MutableLiveData<LoanTaskDetails> = loanTaskFeed

    fun setSettingsId(id: String) {
        settingsOwnerId = id
    }

    fun setServicerId(id: String) {
        servicerGuid = id
    }

    fun setResolvedPageCursor(cursor: String) {
        resolvedCursor = cursor
    }

    fun setHasMoreResolved(hasMore: Boolean) {
        moreResolved = hasMore
    }

    fun setEventPosition(event: Pair<String, Int>) {
        selectedAggregate = event
    }

    fun updateFilter(newFilter: String) {
        filter = newFilter
        loadHomeScreenData(servicerGuid)
    }

    /** Loads what the main feed shows once the servicer is known. */
    fun loadTasks() {
        loadHomeScreenData(servicerGuid)
        loadLoanTasks()
    }

    fun loadLoanTasks() {
        if (servicerGuid.isNotEmpty()) fetchLoanTasks()
    }

    fun refreshTasks() = fetchLoanTasks()

    fun refresh() {
        fetchLoanTasks()
        loadHomeScreenData(servicerGuid)
    }

    fun loadHomeScreenData(guid: String) {
        val servicer = servicerGuid.ifEmpty { guid }
        if (servicer.isEmpty()) return
        baseTryLaunch {
            homeScreenData.value = repository.getHomeScreenLoanTasks(servicer).await()
        }
    }

    fun loadLinks() {
        addDisposable(linkRepository.getLinksResponse(false).subscribe({ links.postValue(it) }, { logUtils.logError(it) }))
    }

    fun refreshMessages() {
        messageRepository.refreshMessages()
    }

    /** The open tasks grouped into events, with the first page of resolved tasks. */
    fun fetchLoanTasks() {
        if (servicerGuid.isEmpty()) return
        LiveDataUtils.setValue(loadingFeedData, true)  // refresh() is also called from the undo's io thread
        // A newer load replaces one still running, so an answer read before a change can't overwrite the one after it.
        feedJob?.cancel()
        feedJob = baseTryLaunch {
            try {
                val details = repository.getLoanTasks(servicerGuid).await()
                val resolved = repository.getPagedResolvedTasks(servicerGuid, "").await()
                resolvedCursor = resolved.cursor
                moreResolved = resolved.hasMore
                // The task page's pro tip stays in front, so the events keep the positions the lists hand on.
                loanTaskFeed.value?.events?.firstOrNull()?.takeIf { it.type == "proTip" }?.let { details.events.add(0, it) }
                // The group open in the aggregated list keeps its place, empty, once its last task is resolved, so the list stays on it.
                (loanTaskFeed.value?.events?.getOrNull(selectedAggregate.second) as? AggregatedLoanTask)?.takeIf { group -> selectedMode == 2 && group.eventId == selectedAggregate.first
                        && group.items.isEmpty() && details.events.none { (it as? AggregatedLoanTask)?.eventId == group.eventId } }
                    ?.let { details.events.add(minOf(selectedAggregate.second, details.events.size), it.copy(count = 0)) }
                loanTaskFeed.value = details.copy(
                    loanTasks = ArrayList(resolved.tasks),
                    totalCount = resolved.totalCount,
                )
            } finally {
                // A load cancelled by a newer one leaves the flag to that load.
                if (isActive) loadingFeedData.value = false
            }
        }
    }

    fun loadPagedResolvedTasks() {
        if (!moreResolved) return
        baseTryLaunch {
            resolvedLoanTasks.value = repository.getPagedResolvedTasks(servicerGuid, resolvedCursor).await()
        }
    }

    /** Loads the tasks of one aggregated event again; the list shows the event's items. */
    fun loadAggregatedLoanTask(eventId: String, position: Int) {
        selectedAggregate = eventId to position
        fetchLoanTasks()
    }

    /** The next page of an aggregated event's tasks. */
    fun loadPagedAggregatedTasks(eventId: String, position: Int) {
        if (!hasMoreAggregated) return
        baseTryLaunch {
            val details = repository.getLoanTasks(servicerGuid, pageCursor).await()
            val page = (details.events.firstOrNull { (it as? AggregatedLoanTask)?.eventId == eventId } as? AggregatedLoanTask)
                ?.items ?: arrayListOf()
            (loanTaskFeed.value?.events?.getOrNull(position) as? AggregatedLoanTask)?.items?.addAll(page)
            aggregatedTasks.value = AggregatedTasksPage(page, details.cursor, details.hasMore)
        }
    }

    fun hasEventInFeed(): Boolean =
        loanTaskFeed.value?.events?.getOrNull(selectedAggregate.second) is AggregatedLoanTask

    /** Removes the pro tip card from the task page. */
    fun dismissProTip() {
        val feed = loanTaskFeed.value ?: return
        feed.events.removeAll { it.type == "proTip" }
        loanTaskFeed.value = feed
    }

    /** Forgets the last resolved batch (nothing left to undo). */
    fun clearResolvedTasks() {
        tasksToUndo.clear()
        mutatedGuids.clear()
    }

    fun updateTaskGuids(guids: ArrayList<String>, from: Int, to: Int) {
        mutatedGuids = ArrayList(guids.subList(from.coerceIn(0, guids.size), to.coerceIn(from.coerceIn(0, guids.size), guids.size)))
    }

    /**
     * Resolves one task: on the main feed the [index]th of the home screen tasks (or the one with
     * [guid]), on the task page every task of the [index]th event.
     */
    suspend fun resolveTask(index: Int, guid: String? = null) {
        val guids: List<String> = when (selectedMode) {
            0 -> listOfNotNull(guid ?: (homeScreenData.value?.tasks?.getOrNull(index) as? app.settings.AggregatedLoanTask2)?.guid)
            else -> (loanTaskFeed.value?.events?.getOrNull(index) as? AggregatedLoanTask)?.let { event ->
                event.items.map { it.guid }.ifEmpty { listOf(event.eventId) }
            } ?: listOf()
        }
        resolve(guids)
    }

    /** Resolves the task in row [position] of the [aggregate]th event's list (the aggregated task list; row 0 is its header). */
    suspend fun resolveTask(aggregate: Int, position: Int) {
        val event = loanTaskFeed.value?.events?.getOrNull(aggregate) as? AggregatedLoanTask ?: return
        val task = event.items.getOrNull(position - 1) ?: return
        resolve(listOf(task.guid))
    }

    private suspend fun resolve(guids: List<String>) {
        if (guids.isEmpty()) return
        // the events' item lists are copied too: updateTaskList takes the task out of the feed shown now, not out of this one
        loanTaskFeedValue = loanTaskFeed.value?.let { it.copy(events = ArrayList(it.events.map { e -> (e as? AggregatedLoanTask)?.let { a -> a.copy(items = ArrayList(a.items)) } ?: e }), loanTasks = ArrayList(it.loanTasks)) }
        loanTaskGroupValue = loanTaskGroupMutable.value
        mutatedGuids = ArrayList(guids)
        val resolved = repository.markLoanTaskComplete(ArrayList(guids)).await()
        tasksToUndo.addAll(resolved)
        updateTaskList(mutatedGuids)
        refresh()
    }

    /** Resolves every open task of the servicer. */
    suspend fun resolveAllTasks(): Deferred<List<AggregatedLoanTask>> {
        loanTaskFeedValue = loanTaskFeed.value
        val ids = repository.markAllTasksComplete().await()
        mutatedGuids = ids
        return async { ids.map { AggregatedLoanTask(eventId = it, type = "", title = "", subtitle = "") } }
    }

    /** Resolves every task of one aggregated event (its tasks read from the feed as it was before resolveAggregate emptied it). */
    suspend fun resolveGroup(groupId: String): Deferred<List<AggregatedLoanTask>> {
        val event = (loanTaskFeedValue ?: loanTaskFeed.value)?.events?.firstOrNull { (it as? AggregatedLoanTask)?.eventId == groupId } as? AggregatedLoanTask
        mutatedGuids = ArrayList(event?.items?.map { it.guid } ?: listOf())
        repository.markAggregatedTasksComplete(groupId).await()
        refresh()
        return async { mutatedGuids.map { AggregatedLoanTask(eventId = it, type = "", title = "", subtitle = "") } }
    }

    /** Empties the [index]th event of the feed shown now (the server resolves it); it keeps its place, which the lists hand on. */
    fun resolveAggregate(index: Int) {
        val feed = loanTaskFeed.value ?: return
        feedJob?.cancel()  // a load still running read the event before this change
        loanTaskFeedValue = feed.copy(events = ArrayList(feed.events))
        (feed.events.getOrNull(index) as? AggregatedLoanTask)?.let { feed.events[index] = it.copy(count = 0, items = arrayListOf()) }
        loanTaskFeed.value = feed
    }

    /** Takes the tasks with [guids] out of the feed shown now. */
    fun updateTaskList(guids: List<String>) {
        val feed = loanTaskFeed.value ?: return
        feed.events.forEach { event -> (event as? AggregatedLoanTask)?.items?.removeAll { it.guid in guids } }
        feed.loanTasks.removeAll { it != null && it.guid in guids }
        loanTaskFeed.postValue(feed)
    }

    /** Puts the last resolved batch back (sends it as not completed) and shows it again. */
    fun undoResolve(isRead: Boolean, skipRefresh: Boolean): Deferred<Boolean> = async {
        feedJob?.cancel()  // a load still running read the tasks before the undo
        if (mutatedGuids.isEmpty()) mutatedGuids = ArrayList(tasksToUndo.map { it.eventId })
        UndoMutateLoanTaskStartCoroutine(this@ActivityFeedViewModel, isRead, skipRefresh)
    }

    fun loadLoanTaskSettings() {
        val owner = servicerGuid.ifEmpty { settingsOwnerId }
        baseTryLaunch {
            loanTaskSettings.value = repository.getLoanTaskSettings(owner).await()
        }
    }

    /** Saves one setting on the server, then shows the settings and the tasks as they now are. */
    fun mutateLoanTaskSettings(setting: SNSetting, fromAggregatedView: Boolean = false) {
        val owner = servicerGuid.ifEmpty { settingsOwnerId }
        baseTryLaunch {
            repository.mutateLoanTaskSettings(owner, setting).await()
            loadLoanTaskSettings()
            if (fromAggregatedView) loadAggregatedLoanTask(selectedAggregate.first, selectedAggregate.second)
            else refresh()
        }
    }

    /** The appraisal the feed opened (ActivityFeedAppraisalFragment), with the history pages loaded so far. */
    val appraisal: LiveData<Appraisal> = MutableLiveData()
    val isLoading = MutableLiveData(false)

    /**
     * Loads the shown appraisal's history again from the first page (more = false), or its next
     * page appended to the events already shown (more = true, only while the server has more).
     */
    fun loadAppraisalEvents(more: Boolean) {
        val current = appraisal.value ?: return
        if (more && !current.hasNextPage) return
        if (isLoading.value == true) return
        isLoading.value = true
        baseTryLaunch {
            try {
                val page = repository.getAppraisalPagedEvents(current.appraisalGuid, if (more) current.cursor else "").await()
                val events = if (more) current.appraisalHistories + page.appraisalHistories else page.appraisalHistories
                (appraisal as MutableLiveData<Appraisal>).value = page.copy(
                    appraisalGuid = current.appraisalGuid,
                    appraisalHistories = events
                )
            } finally {
                isLoading.value = false
            }
        }
    }

    /** Marks one history event read on the server; the shown event is marked once the server agrees. */
    fun markAppraisalEventRead(event: AppraisalHistoryEvent) {
        if (event.servicerRead) return
        addDisposable(
            snServiceProvider.service.markAppraisalHistoryItemRead(event.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    event.servicerRead = true
                    (appraisal as MutableLiveData<Appraisal>).value = appraisal.value
                }, { it.printStackTrace() })
        )
    }

    /** What the main feed's message card shows. */
    data class MessageCardData(val title: String, val unreadCount: Int, val preview: String)
}
