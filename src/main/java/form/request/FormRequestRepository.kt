/*
 * Reads and writes custom form requests through three layers: an in-memory Client cache, the
 * RequestsDao store and the remote service. Reads try the local layers first and take the first
 * value found. forceReload skips the local layers. Single requests fetched from the service are
 * written back to both local layers, while fetched lists go only to the database. Write calls go
 * to the service and store the returned request. Results are observed on the main thread.
 */
package form.request

import api.ApiClientManager

import app.badges.CustomFormRequest
import app.badges.FormRequestEntity
import app.badges.LoanForm
import services.Client
import app.contact.ContactKey
import app.ext.maybe
import app.loan2.LoanId
import app.session.SessionStorage
import app.stats.LogUtils

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FormRequestRepository(private val requestCache: Client, // custom forms
                            private val requestsDB:RequestsDao,
                            private val snServiceProvider:ApiClientManager,
                            private val sessionStorage: SessionStorage,
                            private val logUtils: LogUtils)
{fun clearCache() {
    // Empties both local layers, so the next read of any request falls through to the service.
    requestCache.clear()
    requestsDB.clearAll()
}

    /**
     * Sources are concatenated in order and firstElement stops at the first value, so later
     * sources are never subscribed once one emits. With forceReload true, both local filters drop
     * their value and only the service is asked. A database hit is copied into the cache. The
     * cache itself is read when this method is called, not when the result is subscribed.
     */
    fun getRequest(requestGuid: String, forceReload: Boolean): Maybe<CustomFormRequest> =
            maybe(requestCache[requestGuid])
                    .filter { !forceReload }
                    .concatWith(
                            Maybe.just(requestGuid)
                                    .filter { !forceReload }
                                    .flatMap { requestsDB.loadByGuid(it) }
                                    .map(FormRequestEntity::customFormRequest)
                                    .doOnSuccess { requestCache.store(it.guid, it) }
                    )
                    .concatWith(
                            snServiceProvider
                                    .service
                                    .getFormRequest(requestGuid)
                                    .doOnSuccess { storeRequest(it) }
                    )
                    .firstElement()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                            

    fun getLoanRequests(loanID: LoanId, forceReload: Boolean): Single<List<CustomFormRequest>> =
        loadRequests(RequestData(loanID.guid, RequestType.LOAN, forceReload))


    fun getContactRequests(appUserID: ContactKey, forceReload: Boolean): Single<List<CustomFormRequest>> {
        return loadRequests(
                RequestData(appUserID.guid, RequestType.CONTACT, forceReload)
        )
    }
     
    /**
     * The contact is read from session storage at call time.
     */
    fun getCurrentUserRequests(forceReload: Boolean) =
             getContactRequests(sessionStorage.readContact(), forceReload)

    // 1 of these must be non null
    private data class RequestData(val guid:String, val type:RequestType, val forceReload:Boolean) {
        // Exactly one guid field is set to match type: LOAN with guid "abc" gives loanGuid "abc"
        // and contactGuid null.
        val loanGuid: String? = if (type == RequestType.LOAN) guid else null
        val contactGuid: String? = if (type == RequestType.CONTACT) guid else null
    }


     /**
      * Only asks the service to create the request; nothing is written to the cache or database
      * here.
      */
     fun sendForm(formType: String, loanID: LoanId, borrowerGuids:Array<String>): Completable =
         snServiceProvider
             .service
             .createFormRequest(formType, loanID.guid, borrowerGuids)
             .observeOn(AndroidSchedulers.mainThread())
      

    /**
     * The saved request returned by the service is stored in both local layers before it is
     * delivered.
     */
    fun createRequest(requestGuid: String, form:LoanForm): Single<CustomFormRequest> =
             snServiceProvider
                     .service
                     .saveFormRequest(requestGuid, form)
                     .doOnSuccess { storeRequest(it) }
                     .observeOn(AndroidSchedulers.mainThread())
      

    /**
     * The returned request is stored first, and the completion event is logged after that.
     */
    fun updateRequest(requestGuid: String, form:LoanForm): Single<CustomFormRequest> =
            snServiceProvider
                    .service
                    .completeFormRequest(requestGuid, form)
                    .doOnSuccess { storeRequest(it) }
                    .doOnSuccess { logCompletion(it) }
                    .observeOn(AndroidSchedulers.mainThread())


    private fun logCompletion(request: CustomFormRequest) {
        // The event name is built from the form type, e.g. formType "intake" logs
        // "FORM_REQUEST_complete_intake".
        logUtils.logEvent("FORM_REQUEST_complete_${request.formType}")
    }
    // stores requests into local storage
    private fun storeAll(list: List<CustomFormRequest>) {
        // Writes only to the database. A later getRequest for one of these guids finds it there
        // and then copies it into the cache.
        requestsDB.saveAll(list.map(::newEntity))
    }

    private fun storeRequest(request: CustomFormRequest) {
        requestCache.store(request.guid, request)
        requestsDB.save(request.toEntity())
    }


     private fun CustomFormRequest.toEntity() = FormRequestEntity(this)

     private fun newEntity(request: CustomFormRequest): FormRequestEntity = request.toEntity()

     private fun fromEntityList(list: List<FormRequestEntity>): List<CustomFormRequest> = list.map { it.customFormRequest }

     /**
      * A database list is used only when it is non-empty, so an empty list counts as a miss and
      * the service is queried. The service is passed the one non-null guid from RequestData, and
      * its first list is saved to the database. If no source yields a list, the result is an empty
      * list. Errors from the database or the service still propagate.
      */
     private fun loadRequests(requestData:RequestData): Single<List<CustomFormRequest>> =
            Single.just(requestData)
                    .filter { !it.forceReload }
                    .flatMap {
                        // This when is exhaustive over RequestType, so a new type needs a branch
                        // here and a guid field in RequestData.
                        when (it.type) {
                            RequestType.LOAN -> requestsDB.loadByLoan(it.guid)
                            RequestType.CONTACT -> requestsDB.loadByContact(it.guid)
                        }
                    }
                    .filter { it.isNotEmpty() }
                    .map(this::fromEntityList)
                    .concatWith (
                            snServiceProvider
                                    .service
                                    .getFormRequests(requestData.contactGuid, requestData.loanGuid)
                                    .map { it.requests }
                                    .doOnNext { storeAll(it) }
                                    .firstElement()
                    )
                    .first(emptyList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    private enum class RequestType { LOAN, CONTACT}
}
