package app.contact

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import share.ContactsSource

/**
 * The paged contacts of one source as a list screen observes them: the pages (loaded from the
 * cache, with the boundary callback fetching more from the server), the errors of those fetches
 * and whether a fetch is running.
 */
class LoanRequestsViewModel(
    val source: ContactsSource,
    val contacts: LiveData<PagedList<Contact>>,
    val networkErrors: LiveData<Throwable>,
    val requestStatus: LiveData<Boolean>,
)
