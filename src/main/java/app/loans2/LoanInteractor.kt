/*
 * Loads a loan or loan application and builds its details, and also wraps the server calls that
 * change documents, folders and tasks. getLoan resolves the id, then tries the in-memory cache,
 * the disk cache and the network in that order, and keeps the first result of the expected type.
 * getLoanDetails then joins custom forms, disclosures and document folders into a LoanDetails.
 * Calls that change data (reject, delete, rename) run the server call first and then syncLoan,
 * which reloads the loan with refresh forced and ignores its own errors. Most public methods
 * deliver results on the Android main thread.
 */
package app.loans2

import api.ApiClientManager
import app.contact.Contact
import app.ext.debugMaybe
import app.ext.maybeOfNullable
import app.loan2.AbstractLoan
import app.loan2.Assignment
import app.loan2.DocRequest
import app.loan2.Loan
import app.loan2.LoanApp
import app.loan2.LoanDetails
import app.loan2.LoanDoc
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.LoanRequirementRequest
import app.loans.LastLoanConsumer
import app.loans.LoanItemPredicate
import app.loans.LoanPredicate
import app.loans.LoanRepository
import app.badges.CustomFormRequest
import app.session.PermissionChecker
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.core.data.PrefKey.LAST_LOAN_GUID
import disclosures.DisclosurePackageDao2
import mapper.attachAllNested
import mapper.detachAllNested
import form.request.FormRequestRepository
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import unnamed.AppUserLoanDocsQuery
import unnamed.CreateBorrowerTaskMutation
import unnamed.CreateDocFolderMutation
import unnamed.DeleteDocFolderMutation
import unnamed.LoanAppDocFoldersQuery
import unnamed.LoanDocFoldersExtractor
import unnamed.LoanDocFoldersQuery
import unnamed.LoanDocQuery
import unnamed.extractLoanAppDocFolders
import unnamed.convert
import unnamed.extractLoanDocs

/**
 * Holds no mutable state of its own: the caches, the last-loan preference and the permission
 * checks all come from the injected collaborators, so the answers depend on their current
 * contents.
 */
class LoanInteractor(
    private val snServiceProvider: ApiClientManager,
    private val loansRepo: LoanRepository,
    private val formRequestsRepository: FormRequestRepository,
    private val packageRepo: DisclosurePackageDao2,
    private val userPermissions: PermissionChecker
) {

    /**
     * A null loanId has no entity type, so it takes the else branch and returns empty. The
     * LAST_LOAN_GUID fallback only applies when a non-null id fails isValid.
     */
    fun getLoan(loanId: LoanId?, refresh: Boolean = false): Maybe<LoanDetails> {
        val abstractLoanMaybe: Maybe<out AbstractLoan> = when (loanId?.entityType) {
            LoanEntityType.LOAN, LoanEntityType.REMOTE_LOAN -> {
                (if (loanId != null && loanId.isValid()) loanId
                else LoanId(
                    LoanEntityType.LOAN,
                    loansRepo.prefs.getString(LAST_LOAN_GUID) ?: ""
                ))
                    .run {
                        // The memory candidate is the cache entry keyed by this id's value. It
                        // passes only if LoanItemPredicate accepts it for the given refresh flag.
                        val memory = loansRepo.inMemoryLoanCache[value].maybeOfNullable().filter(LoanItemPredicate<AbstractLoan>(refresh, loansRepo)).debugMaybe("LOAN_RETRIEVED", "FROM MEMORY")
                        // The disk lookup runs only when LoanPredicate lets the id through. A hit
                        // is also copied into the memory cache, so the next call can be answered
                        // from memory.
                        val disk =
                            Maybe.just(this)
                                .filter(LoanPredicate<LoanId>(refresh, loansRepo))
                                .flatMap(loansRepo.cache::loanById)
                                .doOnSuccess(loansRepo.inMemoryLoanCache::store).debugMaybe("LOAN_RETRIEVED", "FROM DISK")
                        val server = loansRepo.loadLoanByType(this).debugMaybe("LOAN_RETRIEVED", "FROM NETWORK")
                        // concat subscribes to the next source only after the previous one
                        // completes, and firstElement stops at the first match. The network is
                        // therefore reached only when memory and disk yield no Loan. A LoanApp
                        // found in memory is dropped by the filter, and the search moves on to
                        // disk.
                        Maybe.concat(memory, disk, server)
                            .filter { it is Loan }
                            .cast(Loan::class.java).firstElement()
                            .doOnSuccess(LastLoanConsumer(loansRepo))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                    }
            }
            // Same three-source chain as the LOAN branch, but only a LoanApp is kept. The fallback
            // id is still typed LOAN.
            LoanEntityType.LOAN_APP -> {
                (if (loanId != null && loanId.isValid()) loanId
                else LoanId(
                    LoanEntityType.LOAN,
                    loansRepo.prefs.getString(LAST_LOAN_GUID) ?: ""
                )).run {
                    val memory = loansRepo.inMemoryLoanCache[value].maybeOfNullable().filter(LoanItemPredicate<AbstractLoan>(refresh, loansRepo)).debugMaybe("LOAN_RETRIEVED", "FROM MEMORY")
                    val disk =
                        Maybe.just(this)
                            .filter(LoanPredicate<LoanId>(refresh, loansRepo))
                            .flatMap(loansRepo.cache::loanById)
                            .doOnSuccess(loansRepo.inMemoryLoanCache::store).debugMaybe("LOAN_RETRIEVED", "FROM DISK")
                    val server = loansRepo.loadLoanByType(this).debugMaybe("LOAN_RETRIEVED", "FROM NETWORK")
                    Maybe.concat(memory, disk, server)
                        .filter { it is LoanApp }
                        .cast(LoanApp::class.java).firstElement()
                        .doOnSuccess(LastLoanConsumer(loansRepo))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
            }
            else -> {
                // Any other entity type produces no loan, so the returned Maybe completes empty.
                Maybe.empty()
            }
        }
        // The details step may emit on other threads, so the result is moved back to the main
        // thread after the flatMap.
        return abstractLoanMaybe
            .flatMap { loan -> loan.run { flatMapLoan(refresh, loan) } }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Delegates straight to getLoanDetails. The run receiver is not used in the call.
     */
    private fun flatMapLoan(refresh: Boolean, loan: AbstractLoan): Maybe<LoanDetails> {
        return loan.run {
            getLoanDetails(loan, refresh)
        }
    }

    /**
     * Folders already on the loan are reused without a request. With the multi-loan permission
     * they are fetched by GraphQL; without it, the loan's flat loanDocs are returned instead.
     */
    private fun fetchLoanDocFolders(loan: Loan?): Maybe<List<DocRequest>> {
        return when {
            loan == null -> {
                Maybe.just(emptyList())
            }
            loan.loanDocFolders != null -> {
                Maybe.just(loan.loanDocFolders)
            }
            else -> {
                if (userPermissions.hasMultiLoanAndDoc())
                    // Only the first response is used. It is converted into folders and then
                    // passed through detachAllNested with the loan id.
                    Rx2Apollo.from(snServiceProvider.graphQlClient.query(LoanDocFoldersQuery(Input.fromNullable(loan.id.value)))).firstElement()
                        .map(::convertLoanDocFolders).map { list -> loan.run { mapLoanDocFolders(list) } }
                else
                    Maybe.just(loan.loanDocs)
            }
        }
    }

    /**
     * Mirrors fetchLoanDocFolders for applications. Without the permission it returns an empty
     * list rather than any fallback docs, and fetched folders go through attachAllNested with the
     * application id.
     */
    private fun fetchLoanAppDocFolders(loanApp: LoanApp?): Maybe<List<DocRequest>> {
        return when {
            loanApp == null -> {
                Maybe.just(emptyList())
            }
            loanApp.loanDocFolders != null -> {
                Maybe.just(loanApp.loanDocFolders)
            }
            else -> {
                if (userPermissions.hasMultiLoanAndDoc())
                    Rx2Apollo.from(snServiceProvider.graphQlClient.query(LoanAppDocFoldersQuery(loanApp.id.value))).firstElement()
                        .map(::convertLoanAppDocFolders).map { list -> loanApp.run { mapLoanAppDocFolders(list) } }
                else
                    Maybe.just(emptyList())
            }
        }
    }

    private fun convertDocFolders(response: Response<AppUserLoanDocsQuery.Data>) =
        response.extractLoanDocs()

    /**
     * Attaches the fetched folders to the contact's loanAppID, in the same way as for loan
     * applications.
     */
    private fun Contact.AppUserContact.mapAppUserLoanDocs(docs: List<DocRequest>): List<DocRequest> =
        docs.attachAllNested(loanAppID)

    private fun convertLoanDocFolders(response: Response<LoanDocFoldersQuery.Data>) =
        LoanDocFoldersExtractor.extractLoanDocFolders(response)

    private fun Loan.mapLoanDocFolders(docs: List<DocRequest>) = docs.detachAllNested(id)

    private fun convertLoanAppDocFolders(response: Response<LoanAppDocFoldersQuery.Data>) =
        response.extractLoanAppDocFolders()

    private fun LoanApp.mapLoanAppDocFolders(docs: List<DocRequest>) = docs.attachAllNested(id)

    /**
     * Ignores the response and completes at once; it turns a successful task mutation into plain
     * completion.
     */
    private fun completeForTask(response: Response<*>): CompletableSource = Completable.complete()

    /**
     * Ignores the loan and completes at once, so syncLoan signals only that the reload finished.
     */
    private fun completeForLoan(loan: AbstractLoan): CompletableSource = Completable.complete()

    private fun convertLoanDoc(response: Response<LoanDocQuery.Data>) = response.convert()

    /**
     * A null guid is sent to the server as an empty string. The loan is re-synced only when loanId
     * is non-null, and only after the rejection succeeds.
     */
    fun rejectLoan(loanId: LoanId?, loanGuid: String?, rejectionMessage: String): Completable =
        snServiceProvider.service
            .rejectDoc(loanGuid ?: "", rejectionMessage)
            .andThen(loanId?.run(this@LoanInteractor::syncLoan) ?: Completable.complete())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike getLoan, a null id here also falls back to the last stored guid. Both predicates get
     * refresh=true, and any loan type is accepted. The loaded loan is discarded, and
     * onErrorComplete turns any failure into completion, so this never fails.
     */
    fun syncLoan(loanId: LoanId?): Completable {
        return (if (loanId != null && loanId.isValid()) loanId
        else LoanId(
            LoanEntityType.LOAN,
            loansRepo.prefs.getString(LAST_LOAN_GUID) ?: ""
        )).run {
            val memory = loansRepo.inMemoryLoanCache[value].maybeOfNullable().filter(LoanItemPredicate<AbstractLoan>(true, loansRepo)).debugMaybe("LOAN_RETRIEVED", "FROM MEMORY")
            val disk =
                Maybe.just(this)
                    .filter(LoanPredicate<LoanId>(true, loansRepo))
                    .flatMap(loansRepo.cache::loanById)
                    .doOnSuccess(loansRepo.inMemoryLoanCache::store).debugMaybe("LOAN_RETRIEVED", "FROM DISK")
            val server = loansRepo.loadLoanByType(this).debugMaybe("LOAN_RETRIEVED", "FROM NETWORK")
            Maybe.concat(memory, disk, server)
                .filter { true }
                .cast(AbstractLoan::class.java).firstElement()
                .doOnSuccess(LastLoanConsumer(loansRepo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
            .flatMapCompletable { loan -> loan.run { completeForLoan(loan) } }
            .onErrorComplete()
    }

    /**
     * The sync runs only after the delete succeeds. Because syncLoan swallows its errors, any
     * error seen here comes from the delete call.
     */
    fun deleteDocument(loanId: LoanId?, docGuid: String): Completable =
        snServiceProvider.service
            .deleteDocument(docGuid)
            .andThen(syncLoan(loanId))
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * A null or blank name fails with IllegalAccessException before any server call. The non-null
     * assertion depends on this check.
     */
    fun renameLoanDocument(loanId: LoanId?, guid: String, name: String?): Completable = when {
        name.isNullOrBlank().not() -> snServiceProvider.service
            .renameDocument(guid, name!!)
            .andThen(syncLoan(loanId))
            .observeOn(AndroidSchedulers.mainThread())

        else -> Completable.error(IllegalAccessException("Name cannot be blank"))
    }

    /**
     * Uses the long-running GraphQL client. ignoreElements drops the response, so success shows
     * only as completion.
     */
    fun createDocFolder(docFolderGuid: String, name: String): Completable =
        Rx2Apollo.from(
            snServiceProvider.longGraphQlClient
                .mutate(CreateDocFolderMutation(docFolderGuid, name))
        )
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()

    /**
     * Sends the request under the loan id's value and does not re-sync the loan afterwards.
     */
    fun submitLoanRequest(loanID: LoanId, request: LoanRequirementRequest): Completable =
        snServiceProvider.service
            .requestLoanDocument(loanID.value, request)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * An empty string is passed as the fifth optional input. onErrorComplete means a failed
     * mutation still reports completion to the caller.
     */
    fun createTask(
        loanGuid: String?,
        taskName: String,
        appUserGuid: String?,
        loanAppGuid: String?,
        borrowerId: String?,
        sendEmail: Boolean,
        sendNotification: Boolean
    ): Completable = Rx2Apollo.from(
        snServiceProvider.graphQlClient
            .mutate(
                CreateBorrowerTaskMutation(
                    Input.optional(loanGuid),
                    taskName,
                    Input.optional(appUserGuid),
                    Input.optional(loanAppGuid),
                    Input.optional(""),
                    Input.optional(borrowerId),
                    Input.optional(sendEmail),
                    Input.optional(sendNotification)
                )
            )
    )
        .observeOn(AndroidSchedulers.mainThread())
        .flatMapCompletable(::completeForTask)
        .onErrorComplete()

    /**
     * The conditions (open assignments) of a borrower's loan summary; the server answers for the
     * signed-in user.
     */
    fun getConditions(summary: Contact.AppUserContact): Maybe<List<Assignment>> =
        snServiceProvider.service.getIncompleteAssignments()
            .firstElement()
            .map { it.assignments }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Uses the long-running client like createDocFolder, and completes once the mutation response
     * arrives.
     */
    fun deleteDocFolder(docFolderGuid: String): Completable =
        Rx2Apollo.from(
            snServiceProvider.longGraphQlClient
                .mutate(DeleteDocFolderMutation(docFolderGuid))
        )
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()

    /**
     * Only the first response is converted. Unlike most methods here, no switch to the main thread
     * is applied.
     */
    fun getAppUserLoanInfo(loanDocGuid: String?): Maybe<LoanDoc> {
        return Rx2Apollo.from(
            snServiceProvider.graphQlClient
                .query(LoanDocQuery(Input.optional(loanDocGuid)))
        ).firstElement()
            .map(::convertLoanDoc)
    }

    /**
     * A null contact yields an empty list. Without the multi-loan permission the contact's own
     * loanDocs are returned; with it, the folders are queried by contact guid and attached to the
     * loan application id.
     */
    fun getAppUserLoanDocs(appUser: Contact.AppUserContact?): Maybe<List<DocRequest>> {
        return when {
            appUser == null -> Maybe.just(emptyList())
            else -> {
                if (userPermissions.hasMultiLoanAndDoc())
                    Rx2Apollo.from(
                        snServiceProvider.graphQlClient
                            .query(
                                AppUserLoanDocsQuery(Input.fromNullable(appUser.contactID.guid))
                            )
                    ).firstElement()
                        .map(::convertDocFolders)
                        .map { list -> appUser.run { mapAppUserLoanDocs(list) } }
                else
                    Maybe.just(appUser.loanDocs)
            }
        }
    }

    /**
     * zip waits for all three sources and builds one LoanDetails. If any source completes empty,
     * the result is empty, and an error from any source fails the whole result.
     */
    fun getLoanDetails(loan: AbstractLoan, refresh: Boolean): Maybe<LoanDetails> =
        Maybe
            .zip(
                when {
                    // A Loan gets its own form requests only when it has custom form requests. Any
                    // other loan type gets the current user's requests when the "hasFormRequests"
                    // permission is granted; otherwise the list is empty.
                    loan is Loan && loan.hasCustomFormRequests() ->
                        formRequestsRepository.getLoanRequests(loan.id, refresh).toMaybe()
                    loan !is Loan && userPermissions.hasPermission("hasFormRequests") ->
                        formRequestsRepository.getCurrentUserRequests(refresh).toMaybe()
                    else -> Maybe.just(emptyList<CustomFormRequest>())
                },
                when {
                    // Disclosures are loaded only for a Loan whose user has
                    // "user_has_disclosures". Loan applications always get an empty list.
                    loan is Loan && userPermissions.hasPermission("user_has_disclosures") ->
                        packageRepo.loadDisclosures(loan.id, refresh)
                    else -> Maybe.just(emptyList<DocRequest>())
                },
                when {
                    // Without the multi-loan permission, a Loan uses its flat loanDocs and
                    // anything else gets an empty list, so the folder fetchers run only when the
                    // permission is granted.
                    userPermissions.hasMultiLoanAndDoc().not() ->
                        Maybe.just(if (loan is Loan) loan.loanDocs else emptyList())
                    loan is Loan -> fetchLoanDocFolders(loan)
                    loan is LoanApp -> fetchLoanAppDocFolders(loan)
                    else -> Maybe.just(emptyList())
                },
                Function3 { customForms, disclosures, loanDocs -> LoanDetails(loan, customForms = customForms, disclosures = disclosures, loanDocs = loanDocs) }
            )

}
