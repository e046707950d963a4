/*
 * Backs a borrower-context picker screen. getBorrowerContextUI queries the server with the current
 * contact's guid, maps the response to list items and publishes them through contexts, with
 * loading raised around the query. Choosing an item hands its sac to sessionUtils, and
 * updateBorrowerContext writes a context to the local database. Each action runs inside
 * baseTryLaunch.
 */
package app.auth

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activityfeed.loantasks.mapResponseItems
import app.auth2.ListItem
import livedata.ContextListSource
import borrower.AppDatabase
import borrower.BorrowerContext
import app.ext.set
import session.SessionUtils
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import unnamed.BorrowerContextPickerQuery

class BorrowerContextPickerViewModel(app: Application) : SNBaseViewModel(app) {

    /**
     * Set by the injection call in init, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionUtils: SessionUtils

    init {
        // dependencies are injected before the remaining properties are initialised
        GlobalApplication.getCalcWebView().inject(this)
    }

    val contextRepository = AppDatabase.getInstance(app)

    /**
     * Set to true before the query and back to false after the mapped list is posted.
     */
    val loading = MutableLiveData(false)

    private val _contexts = ContextListSource.create<List<ListItem>>()

    /**
     * Read-only view of _contexts, so observers can read lists but cannot post them.
     */
    val contexts: LiveData<List<ListItem>> = _contexts

    fun getBorrowerContextUI() {
        baseTryLaunch {

            loading.set(true)

            val guid = userPermissions.getContact().let {
                it.guid
            }

            // Each call replaces the whole list with the freshly mapped response rather than
            // appending to it.
            _contexts.set(
                snServiceProvider.apollo.query(BorrowerContextPickerQuery(guid))
                    .await()
                    .let {
                        it.mapResponseItems()
                    }
            )

            loading.set(false)
        }
    }

    fun switchContext(borrowerContext: ListItem.PropertyCard) {
        baseTryLaunch {
            sessionUtils.switchContext(borrowerContext.sac)
        }
    }

    fun updateBorrowerContext(borrowerContext: BorrowerContext) {
        baseTryLaunch {

            contextRepository.updateBorrowerContext(borrowerContext)

        }
    }


}
