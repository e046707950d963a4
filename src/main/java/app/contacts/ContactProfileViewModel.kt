/*
 * Loads the data for a contact's profile screen: the session's default profile, the contact record
 * and, except for team members, a link summary. Each result goes to its own LiveData. Every
 * subscription is registered through addDisposable, and failures are only logged, so the matching
 * LiveData keeps its previous value. Callers must set contactID before calling loadContact, and
 * forceRefresh is passed to every repository call.
 */
package app.contacts

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.contact.ContactKey
import app.contact.ContactType
import app.contact.Link
import app.contact.LinkRequest
import app.contact.Profile
import app.contact.Profile2
import app.contacts2.ContactRepository2
import app.contacts3.LinkRepository
import app.contacts3.SessionProfileRepository
import app.ext.setOrPost
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import javax.inject.Inject

class ContactProfileViewModel(app: Application) : SNBaseViewModel(app) {

    @Inject
    lateinit var profileProvider: SessionProfileRepository
    @Inject
    lateinit var contactsRepository: ContactRepository2
    @Inject
    lateinit var linkUtils: LinkRepository

    /**
     * Must be assigned before loadContact runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contactID: ContactKey

    init {
        GlobalApplication.appComponent().inject(this)
    }

    private val profileMutable: MutableLiveData<Profile2> = MutableLiveData()
    val profile: LiveData<Profile2>
        get() = profileMutable

    private val linksMutable: MutableLiveData<Profile> = MutableLiveData()
    val links: LiveData<Profile>
        get() = linksMutable

    var selectedTab = 0

    private val summaryMutable: MutableLiveData<Link> = MutableLiveData()
    val summary: LiveData<Link>
        get() = summaryMutable

    fun loadContact(forceRefresh: Boolean) {
        addDisposable(profileProvider.loadDefaultProfile(forceRefresh).subscribe(::postLinks, ::postLinksError))
        addDisposable(contactsRepository.getContact(contactID, forceRefresh).subscribe(::postProfile, ::postProfileError))

        if (contactID.contactType != ContactType.TEAM_MEMBER) {
            addDisposable(linkUtils.fetchLinkResponse(LinkRequest(contactID, false), forceRefresh).subscribe(::postSummary, ::postSummaryError))
        } else {
            // Team members get an empty Link at once instead of a fetch, so observers of summary
            // still receive a value.
            summaryMutable setOrPost Link()
        }
    }

    private fun postLinks(profile: Profile) {
        linksMutable.value = profile
    }

    private fun postLinksError(error: Throwable) {
        logError(error)
    }

    private fun postProfile(profile: Profile2) {
        profileMutable.value = profile
    }

    private fun postProfileError(error: Throwable) {
        logError(error)
    }

    /**
     * Accepts null, which is passed straight through to the summary LiveData.
     */
    private fun postSummary(link: Link?) {
        summaryMutable.value = link
    }

    private fun postSummaryError(error: Throwable) {
        logError(error)
    }

}
