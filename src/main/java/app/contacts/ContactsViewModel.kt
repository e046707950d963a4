/*
 * Gives the UI contact search results for each source, plus one-off lookups of recent contacts by
 * owner. A single query LiveData feeds every source. On first request, each ContactsSource gets a
 * SourceResults that maps each new query through contactsRepository.searchSource and switches to
 * that result's paged list, error and status streams. search posts the query and also forwards it
 * to the repository. refresh asks the repository to reload a source and persist its contacts.
 * getContactsByOwner bypasses this state and queries GraphQL directly.
 */
package app.contacts

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import api.ApiClientManager
import app.contact.Contact
import app.contact.LoanRequestsViewModel
import app.contacts2.ContactRepository2
import app.contacts3.SessionProfileRepository
import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.GlobalApplication
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import share.ContactsSource
import unnamed.GetRecentContactsQuery

class ContactsViewModel(app: Application) : AndroidViewModel(app) {

    @Inject lateinit var snServiceProvider: ApiClientManager
    @Inject lateinit var profileProvider: SessionProfileRepository
    @Inject lateinit var contactsRepository: ContactRepository2

    private val queryLiveData = MutableLiveData<String>()
    private val sourceStates = mutableMapOf<ContactsSource, SourceResults>()

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * All three streams switchMap over the same mapped LiveData, so each new query swaps all of
     * them to the latest search result together.
     */
    class SourceResults(pagedResults: LiveData<LoanRequestsViewModel>) {

        val contacts: LiveData<PagedList<Contact>> = pagedResults.switchMap { it.contacts }
        val networkErrors: LiveData<Throwable> = pagedResults.switchMap { it.networkErrors }
        val requestStatus: LiveData<Boolean> = pagedResults.switchMap { it.requestStatus }
    }

    init {
        GlobalApplication.component.inject(this)
    }

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Synchronized so that two threads asking for the same source at once cannot build two states;
     * getSourceState checks the map without the lock first as a fast path.
     */
    @Synchronized
    private fun getOrCreateSourceState(source: ContactsSource): SourceResults {
        sourceStates[source]?.let { state ->
            return state
        }

        // searchSource runs only when a query value exists and the results are observed, so the
        // lists have no value before the first search.
        val pagedResults: LiveData<LoanRequestsViewModel> = queryLiveData.map {
            contactsRepository.searchSource(source, it)
        }

        return SourceResults(pagedResults).also { newState ->
            sourceStates[source] = newState
        }
    }

    private fun getSourceState(source: ContactsSource): SourceResults {
        return sourceStates[source] ?: getOrCreateSourceState(source)
    }

    fun getContacts(source: ContactsSource): LiveData<PagedList<Contact>> {
        return getSourceState(source).contacts
    }

    fun getNetworkErrors(source: ContactsSource): LiveData<Throwable> {
        return getSourceState(source).networkErrors
    }

    fun getContactsByOwner(source: ContactsSource?, ownerGuid: String, ownerType: String): Observable<List<Contact>>? {
        // A null source or an empty owner field gives an Observable that completes without items.
        if (source == null || ownerGuid.isEmpty() || ownerType.isEmpty()) {
            return Observable.empty()
        }

        // The match ignores case, so "PARTNER" becomes "Partner"; any other owner type is sent as
        // an empty string.
        val type = when {
            ownerType.equals("partner", true) -> "Partner"
            ownerType.equals("servicer", true) -> "ServicerProfile"
            else -> ""
        }

        // PROSPECTS requests "prospect" and converts nodes to ProspectContact, while CLIENTS and
        // APP_USERS both request "app_user". Every other source returns null instead of an
        // Observable, so callers must handle both null and empty.
        return when (source) {
            ContactsSource.PROSPECTS -> {
                Rx2Apollo.from(
                    snServiceProvider.apolloClient.query(
                        GetRecentContactsQuery(
                            ownerGuid,
                            type,
                            "prospect"
                        )
                    )
                ).map { response ->
                    response.data?.recentContacts?.nodes?.map { data ->
                        Contact.ProspectContact.documentConverter.invoke(data)
                    }
                }
            }

            ContactsSource.CLIENTS, ContactsSource.APP_USERS -> {
                Rx2Apollo.from(
                    snServiceProvider.apolloClient.query(
                        GetRecentContactsQuery(
                            ownerGuid,
                            type,
                            "app_user"
                        )
                    )
                ).map { response ->
                    response.data?.recentContacts?.nodes?.map { data ->
                        Contact.AppUserContact.documentConverter.invoke(data)
                    }
                }
            }

            else -> null
        }
    }

    fun getRequestStatus(source: ContactsSource): LiveData<Boolean> {
        return getSourceState(source).requestStatus
    }

    fun search(queryString: String) {
        // postValue applies the query asynchronously, while the repository is told synchronously
        // on the next line.
        queryLiveData.postValue(queryString)
        contactsRepository.search(queryString)
    }

    fun refresh(source: ContactsSource) {
        contactsRepository.run {
            refresh(source)
            // Persist errors are printed and then completed away, so refresh never reports a
            // failure to its caller.
            persistContacts(source)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete { e ->
                    e.printStackTrace()
                    true
                }.subscribe()
        }
    }
}
