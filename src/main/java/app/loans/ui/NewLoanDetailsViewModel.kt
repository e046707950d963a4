/*
 * View model for a loan details screen. It runs one of four GraphQL queries through Apollo (folder
 * contents, loan details, progress or requested docs), maps the response, drops null items and
 * publishes the result into one shared list that docs exposes read-only. The id fields must be set
 * before a fetch, because each query reads them when it starts. Borrower context moves between the
 * database store, borrowerContextState and an account-info check that sets isValid. Folder rename
 * and removal report success through LiveData and report failure through a toast.
 */
package app.loans.ui

import unnamed.LoanDetailsLoanDocFolderQuery
import unnamed.LoanDetailsLoanProgressQuery
import unnamed.LoanDetailsQuery
import LoanDetailsRequestedDocsQuery
import unnamed.AccountInfoQuery
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activityfeed.loantasks.toAccountInfo
import app.activityfeed.loantasks.fromPageA
import app.activityfeed.loantasks.fromPageB
import app.activityfeed.loantasks.fromPageC
import app.activityfeed.loantasks.fromPageD
import borrower.AppDatabase
import borrower.BorrowerContext
import borrower.BorrowerContext.ContextKind
import app.ext.refresh
import app.ext.setValue
import app.ext.tryLaunch
import app.factories.MessageDisplay
import livedata.ContextListSource
import app.loan2.DetailsItem
import app.loans.LoanAppsRepository
import app.loans2.LoanInteractor
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class NewLoanDetailsViewModel internal constructor(app: Application) : SNBaseViewModel(app) {

    init {
        // Fills the @Inject lateinit fields, so any method that uses loanRequestUtils,
        // loanAppsRepository or toaster must run after this.
        GlobalApplication.getInstance().inject(this)
    }

    /**
     * Assigned to mutableDocs in the later init block, so observers see the same object the fetch
     * and edit methods write, but without write access.
     */
    internal val docs: LiveData<List<DetailsItem>>
    internal val folderRemoved = MutableLiveData<Boolean>()
    internal val folderName = MutableLiveData<String>()

    /**
     * These ids are read each time a query starts, so changing them affects only later fetches.
     */
    var loanId: String? = null
    var borrowerId: String? = null
    var loanAppId: String? = null
    var folderId: String? = null

    @Inject internal lateinit var loanRequestUtils: LoanInteractor
    @Inject internal lateinit var loanAppsRepository: LoanAppsRepository
    @Inject internal lateinit var toaster: MessageDisplay

    internal val borrowerContextStore = AppDatabase.getInstance(app)
    private val mutableDocs = MutableLiveData<List<DetailsItem>>()
    internal val isValid: MutableLiveData<Boolean> = ContextListSource.create()
    internal var borrowerContextState: MutableLiveData<BorrowerContext> = ContextListSource.create()

    init {
        docs = mutableDocs
    }

    internal fun checkValidBorrowerContext() {
        baseTryLaunch {
            // Only the id that matches the current context kind is sent, the other one stays absent
            val either = snServiceProvider.apollo.query(AccountInfoQuery(
                    userId = userPermissions.currentUser.guid.let { Input.fromNullable(it) },
                    loanId = if (borrowerContextState.value?.kind == ContextKind.LOAN)
                        Input.fromNullable(borrowerContextState.value?.id ?: "")
                    else Input.absent(),
                    loanAppId = if (borrowerContextState.value?.kind == ContextKind.LOAN_APP)
                        Input.fromNullable(borrowerContextState.value?.id ?: "")
                    else Input.absent())
            ).await().toAccountInfo()
            // A response that toAccountInfo cannot map counts as invalid, and nothing is saved.
            if(either == null) {
                setValue(isValid, false)
            }
            else {
                // The store is saved before the state is published, so an observer reacting to
                // isValid finds the same context in the database.
                borrowerContextStore.saveBorrowerContext(either)
                setValue(borrowerContextState, either)
                setValue(isValid, true)
            }
        }
    }

    internal fun getBorrowerContext() {
        baseTryLaunch {
            // collectLatest suspends for as long as the store's flow lives, so each call starts
            // another collector that mirrors every stored context into borrowerContextState.
            borrowerContextStore.observe().collectLatest {
                setValue(borrowerContextState, it)
            }
        }
    }

    /**
     * All four fetch methods write the same mutableDocs, so the last one to finish wins; on
     * failure each clears the list to empty instead of keeping stale items.
     */
    internal fun getDocsInFolder() {
        tryLaunch(this, Dispatchers.IO,
                block = {
                    setValue(mutableDocs, snServiceProvider.apollo.query(LoanDetailsLoanDocFolderQuery(
                            loanDocFolderGuid = Input.fromNullable(folderId),
                            loanGuid = Input.fromNullable(loanId),
                            appUserGuid = Input.fromNullable(borrowerId),
                            loanAppGuid = Input.fromNullable(loanAppId)
                    )).await().fromPageD().filterNotNull())
                },
                onError = {
                    handleError(it)
                    setValue(mutableDocs, emptyList())
                    mutableDocs.refresh()
                })
    }

    internal fun getLoanDetails() {
        tryLaunch(this, Dispatchers.IO,
                block = {
                    setValue(mutableDocs, snServiceProvider.apollo.query(
                            LoanDetailsQuery(loanGuid = Input.fromNullable(loanId), loanAppGuid = Input.fromNullable(loanAppId), appUserGuid = Input.fromNullable(borrowerId))
                    ).await().fromPageC().filterNotNull())
                },
                onError = {
                    handleError(it)
                    setValue(mutableDocs, emptyList())
                    mutableDocs.refresh()
                })
    }

    internal fun getLoanProgress() {
        tryLaunch(this, Dispatchers.IO,
                block = {
                    setValue(mutableDocs, snServiceProvider.apollo.query(
                            LoanDetailsLoanProgressQuery(appUserGuid = Input.fromNullable(borrowerId), loanGuid = Input.fromNullable(loanId))
                    ).await().fromPageB().filterNotNull())
                },
                onError = {
                    handleError(it)
                    setValue(mutableDocs, emptyList())
                    mutableDocs.refresh()
                })
    }

    /**
     * Unlike the other queries, a null loanAppId is sent here as an empty string.
     */
    internal fun getRequestedDocs() {
        tryLaunch(this, Dispatchers.IO,
                block = {
                    setValue(mutableDocs, snServiceProvider.apollo.query(
                            LoanDetailsRequestedDocsQuery(loanId = Input.fromNullable(loanId), loanAppId = Input.fromNullable(loanAppId ?: ""))
                    ).await().fromPageA().filterNotNull())
                },
                onError = {
                    handleError(it)
                    setValue(mutableDocs, emptyList())
                    mutableDocs.refresh()
                })
    }

    /**
     * folderRemoved is set only after the delete call completes; a failure only logs the error and
     * shows a toast.
     */
    internal fun removeDocFolder() {
        tryLaunch(this, Dispatchers.IO,
                block = {
                    loanRequestUtils.deleteDocFolder(folderId ?: "").await()
                    setValue(folderRemoved, true)
                },
                onError = {
                    logError(it)
                    toaster.showMessage(app.getString(R.string.problem_removing_folder))
                })
    }

    internal fun removeDocument(id: String) {
        // The current list is copied so the published list object is never mutated in place.
        val removeDocs = ArrayList<DetailsItem>()
        removeDocs.addAll(mutableDocs.value ?: emptyList())
        // Drops every item with this id; if none match, the same contents are still republished.
        removeDocs.removeAll { it.id == id }
        setValue(mutableDocs, removeDocs)
        mutableDocs.refresh()
    }

    /**
     * The folder id and the new name go to createDocFolder, and folderName changes only once that
     * call succeeds.
     */
    internal fun renameDocFolder(name: String) {
        tryLaunch(this, Dispatchers.IO,
                block = {
                    loanRequestUtils.createDocFolder(folderId ?: "", name).await()
                    setValue(folderName, name)
                },
                onError = {
                    logError(it)
                    toaster.showMessage(app.getString(R.string.problem_renaming_folder))
                })
    }

    /**
     * Only the store is written; borrowerContextState follows only if getBorrowerContext is
     * collecting.
     */
    fun updateBorrowerContext(borrowerContext: BorrowerContext) {
        launch {
            borrowerContextStore.saveBorrowerContext(borrowerContext)
        }
    }

    /**
     * Runs only for borrowers: it waits for the loan app sync to finish, then calls
     * getMultiLoanApps, whose result is not used here.
     */
    fun updateStoredLoansAndLoanApps() {
        /* Update loan and loan applications */
        if(userPermissions.isBorrower())
            baseTryLaunch(Dispatchers.Default) {
                loanAppsRepository.syncLoanApp().await()
                loanAppsRepository.getMultiLoanApps()
            }
    }

    fun insertDocsAfter(id: String, list: List<DetailsItem>) {
        val docs = mutableListOf<DetailsItem>()
        docs.addAll(mutableDocs.value ?: emptyList())
        //Insert the given documents after the item with the given id in the list of docs
        docs.addAll(docs.indexOf(docs.firstOrNull { it.id == id }) + 1, list)
        setValue(mutableDocs, docs)
        mutableDocs.refresh()
    }
}
