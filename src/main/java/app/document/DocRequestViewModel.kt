/*
 * Drives a document request screen: it fetches the available document options, lets the user
 * filter and pick them, and creates tasks for the picks through GraphQL mutations. allDocs holds
 * every fetched option, while docsLiveData holds the subset currently shown, which is the first
 * five until a filter is applied. selectedDocs collects the chosen entries, and currentDoc is a
 * scratch entry that is edited and then added to or saved into that list. busy and sendResult
 * report progress and outcome to observers. loadTaskOptions must run before filterDocs or
 * resetDocs, since both read allDocs.
 */
package app.document

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.activityfeed.loantasks.toPairs
import app.contacts3.SessionProfileRepository
import app.ext.liveSet
import app.ext.notifyObservers
import app.ext.tryLaunch
import app.loan3.CreateLoanDocType
import kotlinx.coroutines.rx2.awaitSingleOrNull
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import livedata.ContextListSource.newLiveData
import com.apollographql.apollo.api.Input
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.apollographql.apollo.coroutines.await
import unnamed.CreateBorrowerTaskWithDescriptionMutation
import unnamed.CreateBorrowerTasksMutation
import PairsQuery

class DocRequestViewModel(app: Application) : SNBaseViewModel(app) {
    /**
     * Set by the inject call in init, and must be set before loadTaskOptions reads the default
     * profile.
     */
    lateinit var loProfileProvider: SessionProfileRepository
    init {
        GlobalApplication.calcWebView.inject(this)
    }

    var contactGuid : String? = null
    var loanGuid : String? = null
    var docFolderGuid : String? = null
    var loanAppGuid : String? = null
    var fromContact : Boolean = false
    var submitEnabled : Boolean = false
    val allDocs = mutableListOf<DocDefinition>()
    val docsLiveData = MutableLiveData<MutableList<DocDefinition>>().apply {
        this.value = mutableListOf()
    }
    val selectedDocs = arrayListOf<DocDefinition>()
    var currentDoc = DocDefinition("","")
    val sendResult = newLiveData<Boolean>()
    val busy = newLiveData<Boolean>()

    // Task Options
    /** Gets all available task options from the server */
    fun loadTaskOptions() {
        busy liveSet true
        tryLaunch(Dispatchers.IO, {
            // The query uses the default profile's contact guid, falling back to an empty string
            // when no profile or id comes back.
            val record = snServiceProvider.apollo.query(PairsQuery(
                contactGuid = loProfileProvider.loadDefaultProfile(false).awaitSingleOrNull()?.contactID?.guid ?: ""
            )).await()
            // The shown list is changed in place, so these changes and the observer notification
            // run on the main thread.
            withContext(Dispatchers.Main) {
                allDocs.addAll(record.toPairs())
                // Only the first five options are shown at first; with 12 fetched, allDocs holds
                // 12 and the shown list holds 5.
                docsLiveData.value?.addAll(allDocs.take(5))
                docsLiveData.notifyObservers()
            }
            busy liveSet false
        }, {
            handleError(it)
        })
    }

    /** Removes a selected doc from the list */
    fun removeSelectedDoc(docName: String) {
        var index = 0
        // When several entries share the name, the last one's index is kept, because the loop
        // keeps overwriting index.
        selectedDocs.forEachIndexed { i, docDefinition ->
            if (docDefinition.name == docName) {
                index = i
            }
        }
        selectedDocs.removeAt(index)
    }

    /** Resets the doc list using the first 5 docs in the list of all docs */
    fun resetDocs() {
        // Removing the list's own contents empties it in place, so the LiveData keeps the same
        // list instance.
        docsLiveData.value?.removeAll(docsLiveData.value ?: arrayListOf())
        docsLiveData.value?.addAll(allDocs.take(5))
        docsLiveData.notifyObservers()
    }

    /** Filters the docs livedata to the docs whose name contains the filter text */
    fun filterDocs(filter: String) {
        docsLiveData.value?.removeAll(docsLiveData.value ?: arrayListOf())
        allDocs.forEach { docDefinition ->
            if (docDefinition.name.contains(filter, true)) {
                docsLiveData.value?.add(docDefinition)
            }
        }
        docsLiveData.notifyObservers()
    }

    /** Handles creating the task, or tasks, if there is more than one selected */
    fun sendRequest() {
        // With no selected docs neither branch runs, so busy and sendResult stay unchanged.
        if (selectedDocs.size > 1) { // More than one selected, so create a group of tasks
            val docNameBatch = arrayListOf<CreateLoanDocType>()
            selectedDocs.forEach { docDefinition ->
                docNameBatch.add(
                    CreateLoanDocType(
                        name = docDefinition.name,
                        description = Input.fromNullable(docDefinition.description)
                    )
                )
            }

            // Create the requested tasks
            busy liveSet true
            tryLaunch(Dispatchers.IO, {
                val record = snServiceProvider.apollo.mutate(CreateBorrowerTasksMutation(
                        appUserGuid = Input.fromNullable(contactGuid),
                        tasks = docNameBatch,
                        borrowerID = Input.absent(),
                        loanGuid = Input.fromNullable(loanGuid),
                        loanAppGuid = Input.fromNullable(loanAppGuid)
                    )).await()
                // Success means one folder came back per selected doc: 3 selected and 3 folders
                // gives true, while 2 folders or no data gives false.
                sendResult liveSet (record.data?.create_loan_doc_folders?.loan_doc_folders?.size == selectedDocs.size)
                busy liveSet false
            }, {
                // Failures report false and clear busy so that observers stop waiting.
                handleError(it)
                sendResult liveSet false
                busy liveSet false
            })
        } else if (selectedDocs.size == 1) { // Only one selected, so create a single tasks
            // currentDoc points at the single pick and stays set after the send.
            currentDoc = selectedDocs.first()

            // Create the requested task
            busy liveSet true
            tryLaunch(Dispatchers.IO, {
                val record = snServiceProvider.apollo.mutate(CreateBorrowerTaskWithDescriptionMutation(
                        appUserGuid = Input.fromNullable(contactGuid),
                        taskName = currentDoc.name,
                        borrowerID = Input.absent(),
                        loanGuid = Input.fromNullable(loanGuid),
                        loanAppGuid = Input.fromNullable(loanAppGuid),
                        taskDescription = Input.fromNullable(currentDoc.description)
                    )).await()
                // Success means the created folder came back with a non-blank guid.
                sendResult liveSet (!(record.data?.createLoanDocFolder?.loanDocFolder?.guid.isNullOrBlank()))
                busy liveSet false
            }, {
                handleError(it)
                sendResult liveSet false
                busy liveSet false
            })
        }
    }

    /** Saves the currently edited task to the selected docs list */
    fun saveCurrentDoc() {
        // Every entry whose name matches currentDoc's is replaced, matching on name only, and
        // currentDoc is then reset to a blank entry.
        selectedDocs.forEachIndexed { i, docDefinition ->
            if (docDefinition.name == currentDoc.name) {
                selectedDocs[i] = currentDoc
            }
        }
        currentDoc = DocDefinition("","")
    }

    /** Adds the currently edited task to the selected docs list */
    fun addCurrentDoc() {
        // Appends without checking the name, so the same doc can appear twice.
        selectedDocs.add(currentDoc)
        currentDoc = DocDefinition("","")
    }
}
