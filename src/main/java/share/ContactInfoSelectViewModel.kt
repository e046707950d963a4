package share

import android.app.Application
import android.provider.ContactsContract
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.contact.Contact
import app.contact.ContactLink
import app.contact.Profile
import app.contact.ShareAppEmailRequest
import app.di.AppGraph
import app.ext.LiveDataUtils
import app.ext.requestErrorMessage
import app.ext.serverReason
import com.ralmetia.GlobalApplication
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import androidx.lifecycle.viewModelScope
import app.loan2.Loan
import app.loan2.LoanEntityType
import app.loan2.LoanId
import com.ralmetia.share.controllers.ApiResult
import java.io.IOException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext

/**
 * The state of the unified share flow, shared by UnifiedShareFlowActivity and its fragments and
 * sheets: who is shared with (a borrower or a partner), their contact details and errors, the
 * phone contacts searched while typing, the partner's customisation, and the send itself.
 */
class ContactInfoSelectViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * The details of one recipient. The main screen calls them contactInfo/partner, the contact
     * choice screen borrowerContactInfo/partnerContact, the activity borrower/partner.
     */
    class ShareContactInfo {
        class Id(val value: String)

        var id: Id = Id("")
        var firstName: String = ""
        var lastName: String = ""
        var phone: String = ""
        var email: String = ""
        var notes: String = ""
        var senderEmail: String = ""
        var title: String = "res:partner"
        var membershipId: String = ""
        var showPartnerFirst: Boolean = false

        var unformattedPhone: String
            get() = phone
            set(value) { phone = value }

        val fullName: String get() = "$firstName $lastName".trim()

        fun hasEmailAndPhone() = email.isNotBlank() && phone.isNotBlank()
        fun hasPhoneOnly() = email.isBlank() && phone.isNotBlank()
        fun hasEmailOnly() = email.isNotBlank() && phone.isBlank()
    }

    /** A one-shot request raised by a sheet and handled (then reset) by the screen that observes it. */
    class Event : MutableLiveData<Boolean>(false) {
        fun notifyChanged() = LiveDataUtils.refresh(this)
    }

    /** The loan the flow shares about, shown at the top of the main screen when there is one. */
    class LoanDetails {
        var borrowerName: String = ""
        var address1: String = ""
        var loanNumber: String = ""
    }

    object Search {
        enum class InputField { NAME, EMAIL, PHONE }
    }

    private val graph: AppGraph? get() = GlobalApplication.appComponent as? AppGraph
    private val disposables = CompositeDisposable()

    val contactInfo = ShareContactInfo()
    val borrowerContactInfo: ShareContactInfo get() = contactInfo
    val borrower: ShareContactInfo get() = if (toSelectedMembers) selectedMembers else contactInfo
    private val typedPartner = ShareContactInfo()
    val partner: ShareContactInfo get() = if (toSelectedMembers) selectedMembers else typedPartner
    val partnerContact: ShareContactInfo get() = partner
    val loanDetails = LoanDetails()

    val contactsPermissionGranted = MutableLiveData<Boolean>(false)
    val shareCompleted = MutableLiveData<Boolean>(false)
    val showProgress = MutableLiveData<Boolean>(false)
    val sendSmsRequested = MutableLiveData<Boolean>(false)
    val agentSelected = MutableLiveData<Boolean>(false)
    val agentSelectionOnly = MutableLiveData<Boolean>(false)
    val borrowerStatus = MutableLiveData<Boolean>(false)
    val errorText = MutableLiveData<String?>()
    private val partnerFlag = MutableLiveData<Boolean>(false)

    val takePictureRequested = Event()
    val pickImageRequested = Event()
    /** The picture sheet's "upload" choice is the customise screen's gallery request. */
    val uploadOptionSelected: Event get() = pickImageRequested
    /** The picture sheet's "capture" choice is the customise screen's camera request. */
    val captureOptionSelected: Event get() = takePictureRequested

    @get:JvmName("currentShareType")
    var shareType: ShareType? = null
        private set
    var profile: Profile? = null
        private set
    var userProfile: Profile? = null
        private set
    var screenshot: File? = null
    /** What goes out by text: the sharer's profile with the links the sharer added. */
    val sharingContent: SharingContent? get() = profile?.let { SharingContent.create(getApplication<Application>(), it, links) }
    var shareSearchResult: ShareSearchResult? = null
        private set
    var partnerProfileImage: File? = null
        private set
    var partnerLogo: File? = null
        private set
    var links: List<ContactLink> = emptyList()
        private set

    private var servicer: ShareLOContact? = null
    private var selectedPartner: Contact.PartnerContact? = null
    private var partnerPreselected = false
    private var forceBorrowerShare = false
    private var selectedProfile: ServicerInfo? = null
    private var includedProfile: ServicerInfo? = null
    private var selectedServicer: ServicerInfo? = null
    private val servicerFilters = mutableMapOf<String, String>()

    private var borrowerPhoneError = false
    private var borrowerEmailError = false
    private var partnerPhoneError = false
    private var partnerEmailError = false

    private val profileData = MutableLiveData<Profile?>()
    private val servicers = MutableLiveData<List<ServicerInfo>>()
    private val searchResults = MutableLiveData<List<ShareSearchResult>>()
    private var contacts: List<ShareSearchResult> = emptyList()
    private var activeField: Search.InputField? = null
    private var searchQuery = ""

    // ---- share type and the flags the activity sets from its intent

    fun getShareType(): ShareType? = shareType

    fun setShareType(type: ShareType?) {
        shareType = type
    }

    fun isPartnerFlag(): LiveData<Boolean> = partnerFlag

    fun setForcePartnerOnlyShare(force: Boolean) {
        LiveDataUtils.update(partnerFlag, force)
        if (force) shareType = ShareType.PARTNER
    }

    fun setForceBorrowerShare(force: Boolean) {
        forceBorrowerShare = force
        LiveDataUtils.update(borrowerStatus, force)
        if (force) shareType = ShareType.BORROWER
    }

    fun isBorrowerOnly(): Boolean = forceBorrowerShare

    fun setServicer(contact: ShareLOContact) {
        servicer = contact
    }

    fun setPartner(contact: Contact.PartnerContact) {
        partner.id = ShareContactInfo.Id(contact.contactID.guid)
        partner.firstName = contact.firstName
        partner.lastName = contact.lastName
        partner.phone = contact.unformattedPhone
        partner.email = contact.email
        partner.title = contact.title
        partner.membershipId = contact.license
    }

    fun setSelectedPartner(contact: Contact.PartnerContact?) {
        selectedPartner = contact
        selectedProfile = contact?.let { ServicerInfo(it.contactID.guid, it.firstName, it.lastName, it.profileImgUrl) }
    }

    fun setPartnerPreselected(preselected: Boolean) {
        partnerPreselected = preselected
    }

    /** A partner picked on the agent selection screen is included in the borrower share. */
    fun setPartnerContact(contact: Contact.PartnerContact) {
        setSelectedPartner(contact)
        if (agentSelectionOnly.value == true) setPartner(contact)
        LiveDataUtils.update(agentSelected, true)
    }

    fun setProspect(prospect: BorrowerContactInfoState) {
        contactInfo.firstName = prospect.firstName
        contactInfo.lastName = prospect.lastName
        contactInfo.email = prospect.email
        contactInfo.phone = prospect.phone
        contactInfo.notes = prospect.note
    }

    // ---- the sharer's profile and the included agent

    fun loadProfile() {
        val repository = graph?.sessionProfileRepository ?: return
        disposables.add(
            repository.loadDefaultProfile(getApplication<GlobalApplication>().isNetworkAvailable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ LiveDataUtils.update(profileData, it) }, { LiveDataUtils.update(profileData, null) })
        )
    }

    fun getProfile(): LiveData<Profile?> = profileData

    fun setUserProfile(profile: Profile?) {
        this.profile = profile
        userProfile = profile
    }

    fun getSelectedProfile(): ServicerInfo? = selectedProfile

    fun setSelectedProfile(profile: ServicerInfo?) {
        selectedProfile = profile
        if (profile == null) selectedPartner = null
    }

    fun includeProfile(profile: ServicerInfo? = null) {
        includedProfile = profile
    }

    fun loadServicers() {
        val repository = graph?.sessionProfileRepository ?: return
        disposables.add(
            repository.loadDefaultProfile(getApplication<GlobalApplication>().isNetworkAvailable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ p ->
                    LiveDataUtils.update(servicers, listOf(ServicerInfo(p.contactID.guid, p.firstName, p.lastName, p.imageUrl)))
                }, { LiveDataUtils.update(servicers, emptyList()) })
        )
    }

    fun getServicers(): LiveData<List<ServicerInfo>> = servicers

    fun getSelectedServicer(): ServicerInfo? = selectedServicer

    fun setSelectedServicer(servicer: ServicerInfo?) {
        selectedServicer = servicer
    }

    fun setServicerFilter(key: String, id: String) {
        servicerFilters[key] = id
    }

    // ---- field errors, kept per mode

    fun setBorrowerPhoneError(error: Boolean) { borrowerPhoneError = error }
    fun setBorrowerEmailError(error: Boolean) { borrowerEmailError = error }
    fun setPartnerPhoneError(error: Boolean) { partnerPhoneError = error }
    fun setPartnerEmailError(error: Boolean) { partnerEmailError = error }
    fun hasBorrowerPhoneError() = borrowerPhoneError
    fun hasBorrowerEmailError() = borrowerEmailError
    fun hasPartnerPhoneError() = partnerPhoneError
    fun hasPartnerEmailError() = partnerEmailError

    // ---- phone contacts and the search while typing

    /** Reads the phone's contacts (READ_CONTACTS is granted) into the searchable list. */
    fun loadContacts() {
        disposables.add(
            io.reactivex.Single.fromCallable { readPhoneContacts() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contacts = it }, { contacts = emptyList() })
        )
    }

    private fun readPhoneContacts(): List<ShareSearchResult> {
        val resolver = getApplication<Application>().contentResolver
        val names = linkedMapOf<Long, String>()
        val phones = mutableMapOf<Long, MutableList<Pair<String, String>>>()
        val emails = mutableMapOf<Long, MutableList<Pair<String, String>>>()
        resolver.query(ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME), null, null, null)?.use { c ->
            while (c.moveToNext()) names[c.getLong(0)] = c.getString(1).orEmpty()
        }
        resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)?.use { c ->
            while (c.moveToNext()) phones.getOrPut(c.getLong(0)) { mutableListOf() } += c.getString(1).orEmpty().filter(Char::isDigit) to "phone"
        }
        resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS), null, null, null)?.use { c ->
            while (c.moveToNext()) emails.getOrPut(c.getLong(0)) { mutableListOf() } += c.getString(1).orEmpty() to "email"
        }
        return names.map { (id, name) ->
            ShareSearchResult(
                lastName = name.substringAfterLast(' ', ""),
                fullName = name,
                phoneNumber = phones[id].orEmpty(),
                email = emails[id].orEmpty()
            )
        }
    }

    fun setActiveField(field: Search.InputField) {
        activeField = field
    }

    fun getActiveField(): Search.InputField? = activeField

    fun getSearchQuery(): String = searchQuery

    fun search(query: String) {
        searchQuery = query
        val q = query.trim()
        val results = if (q.isEmpty()) emptyList() else contacts.filter { result ->
            when (activeField) {
                Search.InputField.NAME -> result.fullName?.contains(q, ignoreCase = true) == true
                Search.InputField.EMAIL -> result.emails.any { it.first.contains(q, ignoreCase = true) }
                Search.InputField.PHONE -> result.phones.any { it.first.contains(q.filter(Char::isDigit)) }
                null -> false
            }
        }
        LiveDataUtils.update(searchResults, results)
    }

    fun getSearchResults(): LiveData<List<ShareSearchResult>> = searchResults

    fun setSearchResult(result: ShareSearchResult?) {
        shareSearchResult = result
    }

    /** Whether a partner with this email is already among the contacts known here. */
    suspend fun checkEmailExists(email: String): Boolean = withContext(Dispatchers.Default) {
        email.isNotBlank() && (contacts.any { c -> c.emails.any { it.first.equals(email, ignoreCase = true) } } ||
            selectedPartner?.email.equals(email, ignoreCase = true))
    }

    // ---- the partner's customisation

    fun updatePartnerProfileImage(file: File) {
        partnerProfileImage = file
    }

    fun updatePartnerLogo(file: File) {
        partnerLogo = file
    }

    fun setLinks(links: List<ContactLink>) {
        this.links = links
    }

    // ---- sending

    private val recipient: ShareContactInfo get() = if (shareType == ShareType.PARTNER) partner else contactInfo

    /** True while Tap to share's sheet is open (ShareFlowNav): its send goes to the loan's ticked members. */
    var toSelectedMembers = false

    /** The ticked members as one recipient: the SMS app is opened to all their numbers. */
    private val selectedMembers: ShareContactInfo get() = ShareContactInfo().apply { phone = loanMembers.selected().mapNotNull { it.phone }.joinToString(";") }

    /** Text goes out through the phone's SMS app, which the activity opens. */
    fun shareByText() = sendSms()

    fun shareByEmail() = sendEmail()

    fun sendSms() {
        LiveDataUtils.update(showProgress, true)
        LiveDataUtils.update(sendSmsRequested, true)
    }

    /** The server emails the app to the recipient on the sharer's behalf. */
    fun sendEmail() {
        val service = graph?.apiClientManager?.service ?: return
        val sharer = profile ?: return
        // Ticked members with no email are skipped; with none left, the blank address goes and the server's refusal shows.
        val to = if (toSelectedMembers) loanMembers.selected().map { it.email.orEmpty() }.filter { it.isNotBlank() }.ifEmpty { listOf("") } else listOf(recipient.email)
        LiveDataUtils.update(showProgress, true)
        disposables.add(
            Completable.concat(to.map { service.sendShareAppEmail(
                ShareAppEmailRequest(it, sharer.contactID.guid, selectedPartner?.contactID?.guid ?: partner.id.value.ifBlank { null }, shareType?.serverKey)
            ) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LiveDataUtils.update(showProgress, false)
                    LiveDataUtils.update(shareCompleted, true)
                }, {
                    LiveDataUtils.update(showProgress, false)
                    // A refused send shows the server's reason, the "error" of its error body.
                    LiveDataUtils.update(errorText, serverReason(it) ?: getApplication<Application>().requestErrorMessage(it))
                })
        )
    }

    // ---- the loan's members (the main screen's borrower list)

    /** The loan the flow shares; its id picks the members fetched for the main screen. */
    class LoanRef {
        var loanID: LoanId = LoanId(LoanEntityType.LOAN, "")
    }

    val loan = LoanRef()

    /** True once loanDetails holds the loan the flow is opened for. */
    val loanDetailsLoaded = MutableLiveData<Boolean>(false)

    fun loadLoanDetails(loanId: LoanId) {
        val repository = graph?.loansLoanRepository ?: return
        disposables.add(
            repository.loadLoan<Loan>(loanId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loan ->
                    loanDetails.borrowerName = loan.borrower?.fullName.orEmpty()
                    loanDetails.address1 = (loan as? Loan.LocalLoan)?.loanProperty?.formattedAddress.orEmpty()
                    loanDetails.loanNumber = loan.loanNumber
                    LiveDataUtils.update(loanDetailsLoaded, true)
                }, { LiveDataUtils.update(loanDetailsLoaded, false) })
        )
    }

    // The same store the role lists (MembersByRoleViewModel, from Koin) read and select in.
    private val loanMembers: LoanMembers by lazy { GlobalContext.get().get<LoanMembers>() }

    /** True once formatMembers has run for a successful fetch. */
    var membersLoaded = false
        private set

    fun getMembersAndContacts(loanId: String): Deferred<ApiResult<MembersResponse>> = viewModelScope.async {
        val service = graph?.apiClientManager?.service
            ?: return@async ApiResult.NetworkFailure(IOException("No API client"))
        try {
            ApiResult.Success(service.getMembersAndContacts(loanId).await())
        } catch (e: retrofit2.HttpException) {
            ApiResult.HttpException(e.code(), e.message())
        } catch (e: IOException) {
            ApiResult.NetworkFailure(e)
        }
    }

    fun formatMembers(roles: List<MemberRole>) {
        loanMembers.set(roles)
        membersLoaded = true
    }

    fun hasSelectedMembers(): Boolean = loanMembers.selected().isNotEmpty()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
