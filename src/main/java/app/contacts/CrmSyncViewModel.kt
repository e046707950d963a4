/*
 * Starts CRM contact syncs and reports sync status through the state LiveData. It chooses between
 * two backends using the hermes_enabled permission. With that permission, the Apollo GraphQL
 * client sends a sync mutation for servicer contacts and a status query whose result is mapped
 * with the stored crm_integration name. Without it, a REST service handles both calls. Status
 * failures end in syncError, which posts ERROR_STATUS. The exception is an HTTP error whose body
 * parses into a SyncStatus, which is posted instead.
 */
package app.contacts

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.rx2.Rx2Apollo
import app.contact.ContactType
import app.contact.CrmStatus
import app.contact.SyncStatus
import app.ext.setOrPost
import app.ext.tryLaunch
import app.loan3.ServicerProfileType
import logging.Logger
import app.session.SessionStorage
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import unnamed.HermesSyncRequestMutation
import unnamed.HermesSyncStatusQuery

class CrmSyncViewModel(app: Application) : SNBaseViewModel(app) {

    /** State of the current sync status. */
    val state: LiveData<SyncStatus>
        get() = stateLiveData

    private val stateLiveData: MutableLiveData<SyncStatus> = MutableLiveData()

    @Inject
    lateinit var sessionStorage: SessionStorage

    init {
        GlobalApplication.appComponent().inject(this)
    }

    /**
     * Requests a CRM sync. With Hermes only servicer contacts are synced; other contacts get an empty result.
     */
    fun observeSyncStatus(): Maybe<out Any> {
        // The returned Maybe is not subscribed here; the caller subscribes to it and handles its
        // errors.
        return if (userPermissions.isEnabled("hermes_enabled")) {
            val readContact = sessionStorage.readContact()
            if (readContact.contactType === ContactType.SERVICER) {
                Rx2Apollo.from(
                    snServiceProvider.apollo.mutate(
                        HermesSyncRequestMutation(
                            readContact.guid,
                            ServicerProfileType.SERVICER_PROFILE
                        )
                    )
                )
                    .firstElement()
            } else Maybe.empty()
        } else snServiceProvider.service.syncContacts().firstElement()
    }

    /** Fetches the CRM sync status from the server. */
    fun pollCrmSyncStatus() {
        if (userPermissions.isEnabled("hermes_enabled")) {
            // Nothing is polled when no crm_integration value is stored; a stored value must match
            // a CrmStatus constant name for valueOf.
            sessionStorage.getString("crm_integration")?.let { crmName ->
                val crmStatus = CrmStatus.valueOf(crmName)
                tryLaunch(this,
                    context = Dispatchers.IO,
                    block = {
                        val hermesResponse = snServiceProvider.apollo.query(HermesSyncStatusQuery()).await()
                        hermesResponse.data?.hermesSyncRequestQuery?.fragments?.hermesSyncFragment?.let { hermesSyncFragment ->
                            stateLiveData.setOrPost(SyncStatus.SYNC_DATA_MAPPER.invoke(hermesSyncFragment, crmStatus))
                        } ?: syncError()
                    },
                    onError = ::syncError
                )
            }
        } else {
            addDisposable(
                snServiceProvider.service.getContacts()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ stateLiveData.setOrPost(it) }) { handleApiError(it) }
            )
        }
    }

    private fun handleApiError(error: Throwable) {
        if (error is HttpException) {
            val errorBody = error.response()?.errorBody()
            // string() consumes the response body stream, so it is read once here and the result
            // reused.
            val stringBody = errorBody?.string()
            if (stringBody != null) {
                // A body that is not valid JSON falls back to the generic error, and the early
                // return keeps an unset errorResponse from being posted.
                val errorResponse = try {
                    SyncStatus.ERROR_PARSER.invoke(JSONObject(stringBody))
                } catch (e: JSONException) {
                    syncError(error)
                    return
                }
                stateLiveData.setOrPost(errorResponse)
            } else {
                syncError(error)
            }
        } else {
            syncError(error)
        }
    }

    /**
     * With no error, as when the Hermes fragment is missing, only ERROR_STATUS is posted and
     * nothing is logged.
     */
    private fun syncError(error: Throwable? = null) {
        stateLiveData.setOrPost(SyncStatus.ERROR_STATUS)
        error?.let { Logger.logError(it) }
    }
}
