/*
 * Resolves the borrower's current loan or loan-application context and loads dashboard cards for
 * several screens through Apollo GraphQL queries. It also keeps locally stored scanned document
 * drafts. validateContext reads the stored context, queries account info, publishes the result to
 * dashboardContext and saves it. Each load method reads dashboardContext to pick its query
 * arguments and publishes cards to dashboardItems, or an empty list on failure. Drafts live in
 * drafts, are spliced into the assignment cards when present, and are uploaded in parallel by
 * submitDrafts, which reports overall success through submitStatus.
 */
package app.dashboard.items

import android.app.Application
import androidx.lifecycle.MutableLiveData
import items.BorrowerDashboardItem
import items.BorrowerDashboardItem.DocCardItem
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloNetworkException
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.utils.ScannerUtils
import valvono.DocumentUploader
import app.document.Document
import app.ext.getString
import app.ext.refresh
import app.ext.tryAsync
import app.ext.tryLaunch
import app.ext.update
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import livedata.ContextListSource
import livedata.AppLiveData as StateLiveData
import app.activityfeed.loantasks.toAccountInfo
import borrower.AppDatabase
import borrower.BorrowerContext
import unnamed.BorrowerDashboardLoanDetailsQuery
import unnamed.BorrowerDashboardGroupsQuery
import unnamed.BorrowerDashboardItemsQuery
import unnamed.BorrowerDashboardTreeQuery
import unnamed.BorrowerDashboardEntriesQuery
import unnamed.AccountInfoQuery
import java.io.FileNotFoundException

@JvmSuppressWildcards
class BorrowerDashboardViewModel(app: Application) : SNBaseViewModel(app) {
    /**
     * Database holding the saved context; validateContext reads the first value it emits and
     * writes the resolved context back.
     */
    private val contextStore = AppDatabase.getInstance(app)
    /**
     * Every load method reads this; when it is null they fall back to a default BorrowerContext.
     */
    val dashboardContext: MutableLiveData<BorrowerContext?> = ContextListSource.create()
    val context: MutableLiveData<BorrowerContext?> get() = dashboardContext
    val dashboardItems = StateLiveData<MutableList<BorrowerDashboardItem>>()
    val drafts: MutableLiveData<MutableList<DocCardItem>> = ContextListSource.create()
    val submitStatus = ContextListSource.create<Boolean>()
    /**
     * Parent job of one submit run; submitDrafts replaces it on each call, and retries are
     * launched into it.
     */
    private var submitScope: CompletableJob = SupervisorJob()
    /**
     * Passed to the drafts and groups queries in loadAssignments, with an empty string when null.
     */
    private var loanId: String? = null
    /**
     * Set by validateContext to true when the resolved guid differs from the stored one.
     */
    var contextChanged: Boolean = false

    @Inject
    lateinit var scannerUtils: ScannerUtils

    @Inject
    lateinit var scanTransporter: DocumentUploader

    init {
        GlobalApplication.getInstance().inject(this)
    }

    /**
     * Drafts are matched by timestamp, not by identity. The in-memory list changes before the
     * storage delete finishes, so the UI does not wait on it.
     */
    fun deleteDraft(draftToDelete: Document) {
        val _drafts = drafts.value ?: mutableListOf()
        val item = _drafts.firstOrNull { it.document?.timestamp == draftToDelete.timestamp }
        _drafts.remove(item)
        drafts.update(_drafts)
        drafts.refresh()
        launch {
            removeDraftFromDB(draftToDelete)
        }

        // With no drafts left, the assignment cards are reloaded so the groups query is told there
        // are no drafts; otherwise only the deleted card is dropped.
        if (drafts.value.isNullOrEmpty()) {
            loadAssignments()
        } else {
            val _items = dashboardItems.value ?: mutableListOf()
            _items.remove(item ?: DocCardItem())

            for (card in _items) {
                // Every document card loses its submit button after any draft changes.
                if (card is DocCardItem) card.submitEnabled = false
            }

            dashboardItems.update(_items)
        }
    }

    /**
     * Renames both the matching list entry and the passed Document, persists it in the background,
     * then renames the matching dashboard card and disables submit on all document cards.
     */
    fun editDraftName(draftToEdit: Document, title: String) {
        val _drafts = drafts.value ?: mutableListOf()
        val item = _drafts.firstOrNull { it.document?.timestamp == draftToEdit.timestamp }
        item?.name = title
        draftToEdit.name = title
        drafts.update(_drafts)
        drafts.refresh()

        launch {
            editDraftInDB(draftToEdit)
        }

        val _items = dashboardItems.value ?: mutableListOf()
        for (card in _items) {
            if (card is DocCardItem) {
                card.submitEnabled = false
                if (card.document?.timestamp == draftToEdit.timestamp) {
                    card.name = title
                    card.document?.name = title
                }
            }
        }

        dashboardItems.update(_items)
    }

    fun loadAssignments() {
        tryLaunch(this, Dispatchers.IO, {
            // Waits 500 ms before reading the context.
            delay(500)
            val context = dashboardContext.value ?: BorrowerContext()

            // At most one of these two ids is non-null; a USER context leaves both null.
            val loanAppId = if (context.kind == BorrowerContext.ContextKind.LOAN_APP) context.guid else null
            val loanIdLocal = if (context.kind == BorrowerContext.ContextKind.LOAN) context.guid else null

            // join makes sure drafts are loaded before the groups query, whose second argument
            // says whether any drafts exist.
            launch {
                val newDrafts = scannerUtils.loadDrafts(loanId ?: "", loanAppId, loanIdLocal).await().map { draft -> DocCardItem(draft) }
                drafts.update(newDrafts.toMutableList())
            }.join()
            delay(50)
            val newOutcome = snServiceProvider.apollo.query(BorrowerDashboardGroupsQuery(loanId ?: "", !drafts.value.isNullOrEmpty()))
            val cards = newOutcome.await().mapGroups(loanAppId, loanIdLocal)
            // Drafts go just before the first DocumentDraftsItem: cards [A, Anchor, B] with drafts
            // d1, d2 become [A, d1, d2, Anchor, B]. With no anchor card the drafts are not shown.
            if (drafts.value.isNullOrEmpty().not()) {
                // Drafts are shown right before the drafts anchor card
                val anchor = cards.firstOrNull { it is BorrowerDashboardItem.DocumentDraftsItem }
                val insertPos = cards.indexOf(anchor)
                if (insertPos >= 0) {
                    cards.addAll(insertPos, drafts.value!!)
                }
            }
            dashboardItems.update(cards)
        }, {
            logError(it)
            dashboardItems.update(mutableListOf())
        })
    }

    fun loadDashboardLoanTasks() {
        tryLaunch(this, Dispatchers.IO, {
            val context = dashboardContext.value ?: BorrowerContext()

            // A LOAN context sends only the loan guid, a LOAN_APP context only the application
            // guid, and any other kind sends both as absent.
            val newOutcome = snServiceProvider.apollo.query(BorrowerDashboardEntriesQuery(
                if (context.kind == BorrowerContext.ContextKind.LOAN) Input.optional(context.guid) else Input.absent(),
                if (context.kind == BorrowerContext.ContextKind.LOAN_APP) Input.optional(context.guid) else Input.absent()
            )).await().mapEntries()

            dashboardItems.update(newOutcome)
        }, {
            logError(it)
            dashboardItems.update(mutableListOf())
        })
    }

    fun loadDashboardLoanDetails() {
        tryLaunch(this, Dispatchers.IO, {
            val context = dashboardContext.value ?: BorrowerContext()

            // Non-loan contexts query with an empty loan guid.
            val newOutcome = snServiceProvider.apollo.query(BorrowerDashboardLoanDetailsQuery(
                if (context.kind == BorrowerContext.ContextKind.LOAN) context.guid else ""
            )).await().mapRoots()

            dashboardItems.update(newOutcome)
        }, {
            logError(it)
            dashboardItems.update(mutableListOf())
        })
    }

    fun loadDashboardLoanProgress() {
        tryLaunch(this, Dispatchers.IO, {
            val context = dashboardContext.value ?: BorrowerContext()

            // Same context mapping as the entries query, plus the current user's guid.
            val newOutcome = snServiceProvider.apollo.query(BorrowerDashboardTreeQuery(
                if (context.kind == BorrowerContext.ContextKind.LOAN) Input.optional(context.guid) else Input.absent(),
                if (context.kind == BorrowerContext.ContextKind.LOAN_APP) Input.optional(context.guid) else Input.absent(),
                Input.optional(userPermissions.currentUser.guid)
            )).await().mapTree()

            dashboardItems.update(newOutcome)
        }, {
            logError(it)
            dashboardItems.update(mutableListOf())
        })
    }

    fun loadDashboardMain() {
        tryLaunch(this, Dispatchers.IO, {
            val context = dashboardContext.value ?: BorrowerContext()

            val loanAppId = if (context.kind == BorrowerContext.ContextKind.LOAN_APP) context.guid else null
            val loanIdLocal = if (context.kind == BorrowerContext.ContextKind.LOAN) context.guid else null

            // Ids left null by the context kind are sent as absent inputs.
            val newOutcome = snServiceProvider.apollo.query(BorrowerDashboardItemsQuery(
                if (loanIdLocal == null) Input.absent() else Input.optional(loanIdLocal),
                if (loanAppId == null) Input.absent() else Input.optional(loanAppId),
                Input.optional(userPermissions.currentUser.guid)
            ))
                .await()
                .mapSections(loanAppId, loanIdLocal)

            dashboardItems.update(newOutcome)
        }, {
            logError(it)
            dashboardItems.update(mutableListOf())
        })
    }

    /**
     * Uploads the given drafts, or all current drafts, under a fresh SupervisorJob so one failed
     * upload does not cancel the others.
     */
    fun submitDrafts(submitDrafts: List<DocCardItem>? = null, completeFlow: Boolean = true) {
        val draftsToSubmit = submitDrafts ?: drafts.value!!
        submitScope = SupervisorJob()
        draftSubmitOk = true
        launch(Dispatchers.Main) {
            submitScope.start()

            // Each draft runs as a child of submitScope and waits for its own upload job.
            for (draft in draftsToSubmit) { launch(submitScope) { submitDraft(draft).join() } }

            // Runs only after complete() and after every child, retries included, has finished; it
            // reports success only when completeFlow is set and no draft failed.
            submitScope.invokeOnCompletion {
                drafts.refresh()
                submitStatus.update(completeFlow && draftSubmitOk)
            }
            // Without complete() the supervisor job would never finish and the handler above would
            // never run.
            submitScope.complete()
        }
    }

    private fun editDraftInDB(draft: Document): Job {
        return tryAsync(this, Dispatchers.IO, {
            scannerUtils.updateDraft(draft).await()
        }, { logError(it) })
    }

    private fun removeDraftFromDB(draft: Document): Job {
        return tryAsync(this, Dispatchers.IO, {
            scannerUtils.deleteDraft(draft).await()
        }, { logError(it) })
    }

    // Stays true only while every submitted draft succeeded
    private var draftSubmitOk = true
    /**
     * Marks the card SUBMITTING, then uploads the document keyed by the current time in
     * milliseconds. The upload completes without a value, so success maps to true and any error
     * goes to the error handler.
     */
    private fun submitDraft(item: DocCardItem, isRetry: Boolean = false): Job {
        item.status.update(DocCardItem.Status.SUBMITTING)
        return tryLaunch(this, Dispatchers.IO, {
            // A card without a document returns here with its status left at SUBMITTING.
            val draft = item.document ?: return@tryLaunch
            val miliSecondTime = System.currentTimeMillis()
            val miliSecondTimeStr = miliSecondTime.toString()
            val result = scanTransporter.upload(miliSecondTimeStr, draft).toSingleDefault(true).await()
            if (result) {
                item.status.update(DocCardItem.Status.SUBMITTED)
                // Removed from the list in place; the list is refreshed later in the completion
                // handler.
                drafts.value?.remove(item)
            } else item.status.update(DocCardItem.Status.FAILED)
            // Once any draft fails, the flag stays false for the rest of the run.
            if (draftSubmitOk) draftSubmitOk = result
        }, {
            // A missing file is retried once
            if (it is FileNotFoundException && !isRetry) {
                // The retry is a child of submitScope, so the completion handler also waits for
                // it; isRetry = true stops a second retry.
                launch(submitScope) {
                    submitDraft(item, true).join()
                }
            } else {
                item.status.update(DocCardItem.Status.FAILED)
                showError(it, app.getString(R.string.submit_failed))
                // Any other error, or a second missing file, counts as a failed run.
                draftSubmitOk = false
            }
        })
    }

    /** Validates the stored context again; each screen reloads its items when the context arrives. */
    fun refreshDashboard() = validateContext()
    /**
     * Like refreshDashboard, this only re-runs validateContext with no new context.
     */
    fun reloadDashboard() = validateContext()
    fun refreshTasks() = validateContext()

    /**
     * A newContext of kind LOAN or LOAN_APP overrides the stored one; otherwise the stored kind
     * and guid are used, or USER and an empty guid when nothing is stored. Example: stored LOAN
     * "a" with newContext LOAN_APP "b" gives kind LOAN_APP, guid "b" and contextChanged = true.
     */
    fun validateContext(newContext: BorrowerContext? = null) {
        tryLaunch(this, Dispatchers.IO, {
            val contextRecord = contextStore.observeContext().first()

            val messageName = newContext?.kind
            val uid = when (messageName) {
                BorrowerContext.ContextKind.LOAN -> newContext?.guid
                BorrowerContext.ContextKind.LOAN_APP -> newContext?.guid
                else -> null
            }
            val contextKind = when (messageName) {
                BorrowerContext.ContextKind.LOAN -> BorrowerContext.ContextKind.LOAN
                BorrowerContext.ContextKind.LOAN_APP -> BorrowerContext.ContextKind.LOAN_APP
                else -> contextRecord?.kind ?: BorrowerContext.ContextKind.USER
            }
            val context = when (messageName) {
                BorrowerContext.ContextKind.LOAN -> uid
                BorrowerContext.ContextKind.LOAN_APP -> uid
                else -> contextRecord?.guid ?: ""
            }

            // Compares against the stored guid before the new context is saved.
            contextChanged = (contextRecord?.guid == context).not()

            val newOutcome = snServiceProvider.apollo.query(AccountInfoQuery(
                Input.optional(userPermissions.currentUser.guid),
                if (contextKind == BorrowerContext.ContextKind.LOAN) Input.optional(context) else Input.absent(),
                if (contextKind == BorrowerContext.ContextKind.LOAN_APP) Input.optional(context) else Input.absent()
            )).await().toAccountInfo()

            // Published first, then saved, so a later call without an argument resolves to this
            // context.
            dashboardContext.update(newOutcome)
            newOutcome?.let { contextStore.saveContext(it) }
        }, {
            logError(it)
            // Only network errors clear the dashboard; other errors leave the current cards in
            // place.
            if (it is ApolloNetworkException) {
                dashboardItems.update(mutableListOf())
            }
        })
    }

    fun getContextStore(): AppDatabase = contextStore

    fun getLoanId(): String? = loanId

    /**
     * Returns the job of the latest submit run; it changes with every submitDrafts call.
     */
    fun getSubmitScope(): CompletableJob = submitScope

    fun setLoanId(value: String?) { loanId = value }
}
