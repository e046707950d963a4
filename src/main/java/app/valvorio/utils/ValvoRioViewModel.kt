/*
 * Holds the LiveData state for a borrower's document portal and locally stored drafts, and runs
 * the loads and edits behind it. validateContext is the entry point: it reads the stored borrower
 * context, resolves it through an account-info query, publishes it to loanContext and then starts
 * loadDrafts and loadValvoRioItems. Those two run concurrently and each toggles the shared loading
 * flag. Submitting, renaming and deleting a draft update the drafts LiveData first, then upload
 * through scanTransporter or persist through scannerUtils in the background. Both of those
 * lateinit fields must be set before any draft method runs.
 */
package app.valvorio.utils

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.document.Document
import app.valvorio.models.DocumentListItem
import app.valvorio.models.DocumentListItem.DocumentCardButton
import app.valvorio.models.DocumentListItem.DocumentCardButton.Status
import app.valvorio.models.DocumentListItem.HeroBanner
import app.ext.LiveDataUtils
import app.ext.resourceString
import app.ext.tryAsync
import app.ext.tryLaunch
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloNetworkException
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.utils.ScannerUtils
import valvono.DocumentUploader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import livedata.AppLiveData
import livedata.mutableLiveDataOf
import borrower.AppDatabase
import borrower.BorrowerContext
import app.activityfeed.loantasks.toAccountInfo
import unnamed.ValvoRioQuery
import unnamed.AccountInfoQuery

class ValvoRioViewModel constructor(app: Application) :
    SNBaseViewModel(app) {
    init {
        GlobalApplication.getInstance().inject(this)
    }

    val repository: AppDatabase = AppDatabase.getInstance(app)
    val valvoRioItems = AppLiveData<MutableList<DocumentListItem>>()
    val loading: MutableLiveData<Boolean> = mutableLiveDataOf()
    var drafts: MutableLiveData<List<DocumentListItem>> = mutableLiveDataOf()
    var loanContext: MutableLiveData<BorrowerContext?> = mutableLiveDataOf()
    var submitError: MutableLiveData<Boolean> = mutableLiveDataOf()

    lateinit var scannerUtils: ScannerUtils

    lateinit var scanTransporter: DocumentUploader

    /**
     * An explicit contextArg takes precedence over the stored loanContext. The context's kind
     * decides which id slot it fills: a LOAN_APP context fills loanAppGuid, a LOAN context fills
     * loanGuid, and a null id becomes an absent query input. loanGuidArg is sent as its own input.
     */
    fun loadValvoRioItems(loanGuidArg: String? = null, contextArg: BorrowerContext? = null) {
        tryAsync(this, Dispatchers.IO, {
            LiveDataUtils.setValue(loading, true)

            val ctx = contextArg ?: loanContext.value
            var loanAppGuid: String? = null
            var loanGuid: String? = null
            if (ctx?.getKind() == BorrowerContext.ContextKind.LOAN_APP) {
                loanAppGuid = ctx.getId()
            }
            if (ctx?.getKind() == BorrowerContext.ContextKind.LOAN) {
                loanGuid = ctx.getId()
            }

            val query = snServiceProvider.apollo.query(
                ValvoRioQuery(
                    if (loanGuid != null) Input.fromNullable(loanGuid) else Input.absent(),
                    if (loanAppGuid != null) Input.fromNullable(loanAppGuid) else Input.absent(),
                    Input.fromNullable(userPermissions.currentUser.guid),
                    Input.fromNullable(loanGuidArg)
                )
            )

            val response = query.await()
            val documentListItems = ComponentMappers.mapResponseItems(response)
            // only the full portal list gets the not-sent subtitle
            if (loanGuidArg == null) {
                applyNotSentSubtitles(documentListItems)
            }

            LiveDataUtils.setValue(loading, false)
            LiveDataUtils.setValue(valvoRioItems, documentListItems)
        }, {
            reportError(it)
            LiveDataUtils.setValue(loading, false)
            LiveDataUtils.setValue(valvoRioItems, ArrayList<DocumentListItem>())
        })
    }

    /**
     * Returns number of items in the portal list.
     */
    val valvoRioItemCount: Int get() {
        // A lone HeroBanner is the empty-state placeholder, so it counts as zero. For example,
        // [HeroBanner] gives 0 and [one card] gives 1. Any list of two or more gives its size,
        // whether or not it holds a banner.
        val items = valvoRioItems.value ?: return 0
        return if (items.size > 1) {
            items.size
        } else if (items.size == 1 && items.last() !is HeroBanner) {
            items.size
        } else {
            0
        }
    }

    /**
     * Sets the subtitle of every "not-sent" entry in the first DocumentRowItem section to a plural
     * string keyed by draftCount; for example, 3 drafts picks the plural form and formats in 3.
     * draftCount reads the drafts LiveData at this moment, so the text depends on whether
     * loadDrafts has finished by then.
     */
    private fun applyNotSentSubtitles(items: List<DocumentListItem>) {
        val section =
            items?.firstOrNull { it is DocumentListItem.DocumentRowItem } as DocumentListItem.DocumentRowItem
        for (item in section.items()) {
            if (item.key == "not-sent") {
                item.subtitle =
                    app.resources.getQuantityString(
                        R.plurals.document_portal_not_sent_subtitle,
                        draftCount,
                        draftCount
                    )
            }
        }
    }

    /**
     * Load drafts from local storage
     */
    fun loadDrafts() {
        tryAsync(this, Dispatchers.IO, {
            LiveDataUtils.setValue(loading, true)

            // Without a stored context a default BorrowerContext is used; unless its kind is
            // LOAN_APP or LOAN, both ids stay null.
            val context = loanContext.value ?: BorrowerContext()
            val loanAppGuid =
                if (context.getKind() == BorrowerContext.ContextKind.LOAN_APP) context.getId() else null
            val loanGuid =
                if (context.getKind() == BorrowerContext.ContextKind.LOAN) context.getId() else null

            // loading stays true here; LoadDraftsCoroutine clears it after publishing drafts.
            launch {
                LoadDraftsCoroutine(this@ValvoRioViewModel, loanAppGuid, loanGuid).invoke()
            }
        }, {
            reportError(it)
            LiveDataUtils.setValue(loading, false)
        })
    }

    /**
     * Submit draft via the scan transporter
     */
    fun submitDraft(draft: DocumentListItem) {
        // Only card items can be submitted; other items are ignored. submitError is reset and the
        // card shows SUBMITTING before the background work starts, so the UI reacts at once.
        if (draft is DocumentListItem.DocumentCardButton) {
            LiveDataUtils.setValue(submitError, false)
            LiveDataUtils.setValue(draft.status, Status.SUBMITTING)
            tryAsync(this, Dispatchers.IO, {
                SubmitDraftCoroutine(draft, this@ValvoRioViewModel).invoke()
            }, {
                LiveDataUtils.setValue(submitError, true)
                LiveDataUtils.setValue(draft.status, Status.FAILED)
                showError(it, resourceString(this@ValvoRioViewModel, R.string.submit_failed))
            })
        }
    }

    fun validateContext() {
        tryAsync(this, Dispatchers.IO, {
            LiveDataUtils.setValue(loading, true)

            // first() suspends until the stored context flow emits once, then stops collecting.
            val ctx = repository.contextFlow().first()
            // Sends the current user's guid plus the context id, placed in the loan slot or the
            // loan-app slot according to its kind; the other slot is sent as absent.
            val query = snServiceProvider.apollo.query(
                AccountInfoQuery(
                    userPermissions.currentUser.guid.let { Input.fromNullable(it) },
                    if (ctx.getKind() == BorrowerContext.ContextKind.LOAN) {
                        Input.fromNullable(ctx.getId())
                    } else {
                        Input.absent()
                    },
                    if (ctx.getKind() == BorrowerContext.ContextKind.LOAN_APP) {
                        Input.fromNullable(ctx.getId())
                    } else {
                        Input.absent()
                    },
                )
            )

            val response = query.await()
            val context = response.toAccountInfo()

            LiveDataUtils.setValue(loanContext, context)

            // load dependent on valid context
            if (context != null) {
                loadDrafts()
                loadValvoRioItems(contextArg = context)
            } else {
                // With no account context nothing is loaded, so loading is cleared here.
                LiveDataUtils.setValue(loading, false)
            }
        }, {
            reportError(it)
            LiveDataUtils.setValue(loading, false)
            // Only network failures clear the portal list; other errors leave any earlier items in
            // place.
            if (it is ApolloNetworkException) {
                LiveDataUtils.setValue(valvoRioItems, ArrayList<DocumentListItem>())
            }
        })
    }

    /**
     * Returns number of items in draft list.
     */
    val draftCount: Int get() {
        // Same rule as valvoRioItemCount, so the single HeroBanner that LoadDraftsCoroutine or
        // deleteDraft puts in an empty list reads as 0 drafts.
        val items = drafts.value ?: return 0
        return if (items.size > 1) {
            items.size
        } else if (items.size == 1 && items.last() !is HeroBanner) {
            items.size
        } else {
            0
        }
    }

    /**
     * Edit the name of the draft item in the list and DB.
     */
    fun editDraftName(draftToEdit: Document, title: String) {
        // Drafts are matched by Document timestamp. The matched card's title and the Document's
        // folderName both take the new name before the list is republished and notify is called.
        val draftList = drafts.value as MutableList<DocumentCardButton> ?: mutableListOf()
        val existingItem = draftList.find {
            it.document?.timestamp == draftToEdit.timestamp
        }
        // update item locally for live data subscribers
        existingItem?.title = title
        // update the corresponding model record for db
        draftToEdit.folderName = title

        LiveDataUtils.setValue(drafts, draftList)
        LiveDataUtils.notify(drafts)

        // update in db
        launch { editDraftInDBAsync(draftToEdit) }

        // update draft for live data subscribers
        val updatedDrafts = drafts.value ?: mutableListOf()
        // A second pass applies the name to every card whose document shares the timestamp,
        // setting both title and folderName.
        for (draftItem in updatedDrafts) {
            if (draftItem is DocumentCardButton &&
                draftItem?.document?.timestamp == draftToEdit.timestamp
            ) {
                draftItem?.title = title
                draftItem?.document?.folderName = title
            }
        }
        LiveDataUtils.setValue(drafts, updatedDrafts)
    }

    /**
     * Delete draft item from local DB.
     */
    fun deleteDraft(draftToDelete: Document) {
        // The card whose document has the same timestamp is removed, the list is republished, and
        // the database delete runs in the background.
        val draftList = drafts.value as MutableList<DocumentCardButton> ?: mutableListOf()
        val matchingDraftItem = draftList.find { it.document?.timestamp == draftToDelete.timestamp }

        // Remove item from list
        draftList.remove(matchingDraftItem)
        LiveDataUtils.setValue(drafts, draftList)
        LiveDataUtils.notify(drafts)

        // Delete from the local database
        launch { removeDraftFromDBAsync(draftToDelete) }

        // show the empty banner once no drafts remain
        if (drafts.value.isNullOrEmpty()) {
            LiveDataUtils.setValue(
                drafts,
                listOf(
                    HeroBanner(
                        app.getString(R.string.hero_banner_empty_title),
                        app.getString(R.string.hero_banner_empty_drafts_subtitle),
                        "sn-illustration-open-box",
                        true
                    )
                )
            )
        } else {
            val newList = drafts.value as MutableList<DocumentListItem>? ?: mutableListOf()
            newList.remove(matchingDraftItem ?: DocumentListItem.DocCardItem())
            LiveDataUtils.setValue(drafts, newList)
        }
    }

    /**
     * Runs the scanner's draft removal on the IO dispatcher and waits for it; a failure goes to
     * reportError instead of propagating.
     */
    private fun removeDraftFromDBAsync(draftToDelete: Document) = tryLaunch(this, Dispatchers.IO, {
        scannerUtils.removeDraft(draftToDelete).await()
    }, { reportError(it) })


    /**
     * Same pattern as removeDraftFromDBAsync, saving the edited Document so the new folderName
     * persists.
     */
    private fun editDraftInDBAsync(draftToEdit: Document) = tryLaunch(this, Dispatchers.IO, {
        scannerUtils.saveDraft(draftToEdit).await()
    }, { reportError(it) })

    private fun reportError(e: Throwable) = handleError(e)

    companion object
}
