/*
 * Runs a multi-step share flow. It holds the share request, the chosen profile and the current
 * step, and turns that step into page visibility and a title. startShare stores the request and
 * profile, then resolveStep picks the first step from the request's contact fields and the user's
 * permissions. goNext and skipToEnd move forward and push the step being left onto a back stack,
 * which goBack pops. Each step change runs applyStep, which shows the pages bound to the current
 * step, hides all others and updates the title; userPermissions must be assigned before any step
 * logic runs.
 */
package share

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.R
import app.ext.LiveDataUtils
import app.ext.ResourceUtils
import java.util.Stack
import app.session.PermissionChecker

class ShareViewModel(app: Application) : AndroidViewModel(app){
    /**
     * Step ids. Step entries and each PageVisibility's pageIds refer to these numbers, and
     * applyStep matches on them.
     */
    companion object {
        const val PROMPT_PARTNER_STEP = 1
        const val PICK_PARTNER_STEP = 2
        const val ENTER_COBRAND_EMAIL_STEP = 3
        const val PICK_SHARE_METHOD_STEP = 4
        const val SEND_EMAIL_STEP = 5
    }

    /**
     * Holds one visibility value that any number of bound views follow. Only applyStep reads
     * pageIds and condition; a null condition counts as met.
     */
    class PageVisibility(
            val pageIds: IntArray,
            val condition: (() -> Boolean)? = null,
            private val defaultVisibility: Int = View.GONE
    ) {

        /**
         * Starts at defaultVisibility, GONE unless given, so views bound before the first
         * applyStep stay hidden.
         */
        private val visibility = MutableLiveData<Int>().apply { setValue(defaultVisibility) }

        fun observe(owner: LifecycleOwner, view: android.view.View) {
            observeViews(owner, listOf(view))
        }

        fun bindView(owner: LifecycleOwner, view: android.view.View) = observe(owner, view)

        fun bindViews(owner: LifecycleOwner, views: List<android.view.View>) = observeViews(owner, views)

        /**
         * Each call adds another observer to the same LiveData. LiveData hands an active observer
         * the current value, so newly bound views take the present visibility at once.
         */
        fun observeViews(owner: LifecycleOwner, views: List<android.view.View>) {
            visibility.observe(owner) { vis ->
                applyVisibility(views, vis)
            }
        }

        private fun applyVisibility(views: List<android.view.View>, vis: Int?) {
            // A null value falls back to the default rather than leaving views unchanged.
            val effectiveVis = vis ?: defaultVisibility
            views.forEach { v -> v.visibility = effectiveVis }
        }

        fun setVisibility(vis: Int) {
            LiveDataUtils.update(visibility, vis)
        }
    }

    class Step(
        val id: Int,
        private val conditions: Map<Int, (() -> Boolean)?>? = null
    ) {
        /**
         * Always true, so goNext and skipToEnd push the current step whenever it matches a Step.
         */
        val defaultCondition: () -> Boolean = { true }

        // first step whose condition is missing or holds, else this step
        val targetStep: Int
            get() {
                // mapOf keeps insertion order, so conditions are tried as listed. For
                // PICK_PARTNER_STEP, if isCobrandBorrower returns false, the null entry that
                // follows yields PICK_SHARE_METHOD_STEP. A null condition is therefore an
                // unconditional fallback, and steps with no map resolve to their own id.
                conditions?.forEach { (step, cond) ->
                    if (cond?.invoke() != false) return step
                }
                return id
            }
    }

    private val shareRequestData = MutableLiveData<ShareRequest?>()
    val shareRequest: LiveData<ShareRequest?> get() = shareRequestData
    var note:String = ""

    private fun getShareLabelRes(): Int? {
        // Gives the title for the first step. With no request the share type is null, so the title
        // is cleared.
        return when(shareType) {
            ShareType.BORROWER -> if (userPermissions.isAppUser()) { R.string.share_with_a_friend } else { R.string.share_with_a_borrower };
            ShareType.PARTNER -> R.string.share_with_a_partner;
            else -> null;
        };
    }

    /**
     * Stays null until resolveStep runs; applyStep does nothing while it is null.
     */
    var selectedStep: Int? = null
        private set
    val titleData = MutableLiveData<String?>()
    lateinit var userPermissions: PermissionChecker

    val shareType: ShareType?
        get() = shareRequestData.value?.shareType

    val selectedProfileData = MutableLiveData<CResource?>()
    val selectedProfile: LiveData<CResource?> get() = selectedProfileData
    val selectedAccount get() = selectedProfileData.value?.account
    /** The partner the share is co-branded with. */
    val selectedPartner get() = selectedAccount

    /**
     * A borrower share reads the request's email, and a partner share reads the selected account's
     * email. Empty when neither applies.
     */
    val recipientEmail: String get() = when (shareType) {
        ShareType.BORROWER -> email ?: "";
        ShareType.PARTNER -> selectedAccount?.email ?: "";
        else -> "";
    };
    val recipientName: String get() = when (shareType) {
        ShareType.BORROWER -> address ?: "";
        ShareType.PARTNER -> selectedAccount?.fullName ?: "";
        else -> "";
    }

    /**
     * True only for a servicer with cobrand permission sharing with a borrower before any partner
     * account is chosen. It is the first branch of the first step and of resolveStep.
     */
    private val partnerPrompt = partnerPrompt@ {
        if (userPermissions.isServicer() &&
            shareType == ShareType.BORROWER &&
            selectedAccount == null &&
            userPermissions.hasPermission("user_has_cobrand")) {
            return@partnerPrompt true
        }
        return@partnerPrompt false
    }

    /**
     * isAddressEmpty is the request's fromNewPartnerFlow flag, so this holds for cobrand staff
     * unless that flag is true.
     */
    val isCobrandBorrower = isCobrandBorrower@ {
        userPermissions.isStaffUser() &&
                userPermissions.hasPermission("user_has_cobrand") &&
                !isAddressEmpty
    }

    private val isCobrandUser = isCobrandUser@ {
        userPermissions.isStaffUser() &&
                userPermissions.hasPermission("user_has_cobrand")
    }

    /**
     * Transitions for goNext. From PROMPT_PARTNER_STEP the order is PICK_PARTNER_STEP if
     * partnerPrompt holds, else ENTER_COBRAND_EMAIL_STEP if isCobrandBorrower holds, else
     * PICK_SHARE_METHOD_STEP.
     */
    private val steps = listOf(
            Step(PROMPT_PARTNER_STEP, mapOf(PICK_PARTNER_STEP to partnerPrompt, ENTER_COBRAND_EMAIL_STEP to isCobrandBorrower, PICK_SHARE_METHOD_STEP to null)),
            Step(PICK_PARTNER_STEP, mapOf(ENTER_COBRAND_EMAIL_STEP to isCobrandBorrower, PICK_SHARE_METHOD_STEP to null)),
            Step(ENTER_COBRAND_EMAIL_STEP, mapOf(PICK_SHARE_METHOD_STEP to null)),
            Step(PICK_SHARE_METHOD_STEP),
            Step(SEND_EMAIL_STEP)
    )

    /**
     * Several pages share a step. The condition lambdas on firstPage, secondPage and recipientPage
     * run on every applyStep, so refresh re-checks them after data changes.
     */
    val formPage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.PROMPT_PARTNER_STEP))
    val notePage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.PROMPT_PARTNER_STEP))
    val thirdPage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.ENTER_COBRAND_EMAIL_STEP))
    val eighthPage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.SEND_EMAIL_STEP))
    val firstPage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.PICK_SHARE_METHOD_STEP), isCobrandUser)
    val promptPage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.PROMPT_PARTNER_STEP))
    val secondPage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.PROMPT_PARTNER_STEP), { userPermissions.isPartner() })
    val promptSecondaryPage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.PROMPT_PARTNER_STEP))
    val fifthPage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.PICK_PARTNER_STEP))
    val recipientPage = PageVisibility(intArrayOf(share.ShareViewModel.PICK_SHARE_METHOD_STEP), { recipientEmail.isNotBlank() })
    val sixthPage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.ENTER_COBRAND_EMAIL_STEP))
    val fourthPage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.PICK_SHARE_METHOD_STEP))
    val seventhPage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.SEND_EMAIL_STEP))
    val ninthPage: PageVisibility = PageVisibility(intArrayOf(share.ShareViewModel.SEND_EMAIL_STEP))

    private val pages = listOf(
            notePage,
            thirdPage,
            eighthPage,
            firstPage,
            // after firstPage: the form's Continue follows both, and the form's step has the last word
            formPage,
            promptPage,
            secondPage,
            promptSecondaryPage,
            sixthPage,
            fifthPage,
            fourthPage,
            seventhPage,
            ninthPage,
            recipientPage)


    private val messageData = MutableLiveData<String?>()
    val message: LiveData<String?> get() = messageData

    /** The text that is shared, as the share screen shows it. */
    val shareData: LiveData<String> get() = messageData.map { it.orEmpty() }

    private val errorMessageData = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> get() = errorMessageData

    /** The email preview's template has been loaded into its container. */
    fun onTemplateLoaded() = eighthPage.setVisibility(View.VISIBLE)

    /**
     * Holds the steps left by goNext or skipToEnd; resolveStep never touches it.
     */
    private val backStack = Stack<Int?>()

    init {
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * Example: at PICK_SHARE_METHOD_STEP with a blank recipientEmail, fourthPage is shown and
     * recipientPage is hidden. firstPage shows only if isCobrandUser holds.
     */
    private fun applyStep() {
        val currentStep = selectedStep ?: return
        pages.forEach { page ->
            if (currentStep in page.pageIds && page.condition?.invoke() != false) {
                page.setVisibility(View.VISIBLE)
            } else {
                page.setVisibility(View.GONE)
            }
        }
        val titleResId = when (currentStep) {
            PROMPT_PARTNER_STEP -> getShareLabelRes()
            PICK_PARTNER_STEP -> R.string.share_select_a_partner
            ENTER_COBRAND_EMAIL_STEP -> if (shareType == ShareType.PARTNER) {
                R.string.share_preview_app_partner
            } else {
                R.string.share_preview_app
            }
            PICK_SHARE_METHOD_STEP -> R.string.share_share_how
            SEND_EMAIL_STEP -> R.string.share_send_an_email
            else -> getShareLabelRes()
        }
        if (titleResId != null) {
            LiveDataUtils.updateText(titleData, ResourceUtils.getString(this@ShareViewModel, titleResId))
        } else {
            LiveDataUtils.updateText(titleData, null)
        }
    }

    /**
     * Replaces the message only when the profile has a template; otherwise the previous text
     * stays. Account details are copied only for partner shares. The request is changed in place,
     * so observers are notified explicitly.
     */
    fun setSelectedProfile(data: CResource?) {
        LiveDataUtils.update<CResource?>(selectedProfileData, data)
        data?.template?.run {
            LiveDataUtils.updateText(messageData, this.text);
        }

        if (data?.account != null && shareType == ShareType.PARTNER) {
            setEmail(data.account?.email)
            setName(data.account?.unformattedPhone)
            setPhone(data.account?.firstName)
            setAddress(data.account?.lastName)
            LiveDataUtils.notifyObservers(shareRequestData)
        }
        applyStep()
    }

    /**
     * The request must be stored before setSelectedProfile runs, because shareType and the setters
     * read it; with no request the setters do nothing. Returns this for chaining.
     */
    fun startShare(request: ShareRequest, data: CResource): ShareViewModel {
        LiveDataUtils.update(shareRequestData, request)
        setSelectedProfile(data)
        resolveStep()
        return this
    }

    /**
     * Stays on PROMPT_PARTNER_STEP when phone and name are both blank, or when address and email
     * are both blank. Example: a filled request for a borrower share, by a servicer with cobrand
     * permission and no account selected, lands on PICK_PARTNER_STEP.
     */
    fun resolveStep() {
        if (phone.isNullOrBlank() && name.isNullOrBlank()) {
            selectedStep = PROMPT_PARTNER_STEP
            return applyStep()
        } else if (address.isNullOrBlank() && email.isNullOrBlank()) {
            selectedStep = PROMPT_PARTNER_STEP
            return applyStep()
        }

        selectedStep = if (selectedAccount != null &&
            isCobrandBorrower()) {
            ENTER_COBRAND_EMAIL_STEP
        } else if (partnerPrompt()) {
            PICK_PARTNER_STEP
        } else {
            PICK_SHARE_METHOD_STEP
        }

        applyStep()
    }

    fun refresh() = applyStep()
    /**
     * With an empty stack it returns false and leaves the step as it is.
     */
    fun goBack(): Boolean {
        return if (backStack.size > 0) {
            selectedStep = backStack.pop()
            applyStep()
            true
        } else {
            false
        }
    }

    /**
     * These write into the current request object and do nothing when no request is set.
     */
    fun setEmail(value: String?) { shareRequestData.value?.email = value ?: "" }
    fun setPhone(value: String?) { shareRequestData.value?.firstName = value ?: "" }
    fun setAddress(value: String?) { shareRequestData.value?.lastName = value ?: "" }
    fun setName(value: String?) { shareRequestData.value?.phone = value ?: "" }
    /**
     * Renames the JVM setter so it does not clash with the setEmail function's signature.
     */
    @set:JvmName("assignEmail")
    var email: String?
        get() = shareRequestData.value?.email
        set(value) = setEmail(value)
    val phone: String?  get() = shareRequestData.value?.firstName
    val name: String? get() = shareRequestData.value?.lastName
    @set:JvmName("assignAddress")
    var address: String?
        get() = shareRequestData.value?.phone
        set(value) = setName(value)
    var firstName: String?
        get() = phone
        set(value) = setPhone(value)
    var lastName: String?
        get() = name
        set(value) = setAddress(value)
    /** Whom the app is sent to: the recipient's email. */
    val recipient: String get() = recipientEmail

    val isAddressEmpty get() = shareRequestData.value?.fromNewPartnerFlow ?: false

    /**
     * Treated as true when no request is set.
     */
    val isRequestValid get() = shareRequestData.value?.createNew ?: true

    /**
     * Creates a `BorrowerContactInfoState` from the current values.
     */
    fun buildRequest(valid: Boolean, loanGuid: String): BorrowerContactInfoState {
        // Nulls become empty strings. The two flags passed are valid and its negation.
        return BorrowerContactInfoState(
                loanGuid,
                phone ?: "",
                name ?: "",
                email ?: "",
                address ?: "",
                valid,
                !valid,
                note
        )
    }

    fun goNext() {
        // If selectedStep matches no Step, nothing is pushed and the step stays as it is.
        val current = steps.firstOrNull { it.id == selectedStep }
        if (current?.defaultCondition?.invoke() == true) selectedStep?.run { backStack.push(this) }
        selectedStep = current?.targetStep ?: selectedStep
        applyStep()
    }

    /**
     * Jumps straight to SEND_EMAIL_STEP but still pushes the step being left, so goBack returns to
     * it. Always returns true.
     */
    fun skipToEnd(): Boolean {
        val current = steps.firstOrNull { it.id == selectedStep }
        if (current?.defaultCondition?.invoke() == true) selectedStep?.run { backStack.push(this) }
        selectedStep = SEND_EMAIL_STEP
        applyStep()
        return true
    }
}
