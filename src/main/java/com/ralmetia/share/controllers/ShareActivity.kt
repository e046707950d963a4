/*
 * Runs a multi-step share flow on one screen: a contact form, an optional partner pick, a preview
 * mockup, and a final step that shares through another app or sends an email from the server.
 * ShareViewModel holds the current step and the selected profile. This activity ties each group of
 * views to a step state, turns button clicks into goNext or goBack, and redraws the mockup
 * whenever the selected profile changes. Network calls and click streams are RxJava subscriptions
 * handed to addDisposable. onShareResolved starts the flow through startShare, and it first wires
 * the partner list for a logged-in borrower share that has no partner.
 */
package com.ralmetia.share.controllers

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ralmetia.loans.client.R
import app.contacts.ContactsAdapter
import app.contacts.ContactsViewModel
import databinding.ShareBinding
import app.ui.binding.ShareMockupBinding
import app.di.ScreenVisitor
import dialogs.LoadingDialog
import app.ext.hideKeyboard as dismissKeyboard
import app.ext.isValidEmail
import app.ext.showLongToast
import app.ext.showSnackbar
import app.contacts3.HomeCardsPresenter
import app.contacts3.LinkRepository
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import app.contact.Contact
import app.contact.ContactKey
import app.contact.Profile
import app.contact.ShareAppEmailRequest
import api.ApiClientManager
import okhttp3.ResponseBody
import prospect.ProspectResponse
import share.ContactsSource
import share.ProfileData
import share.ProspectRequest
import share.ShareRequest
import share.ShareType
import share.ShareViewModel
import prefs.PrefsStore
import app.loans2.LetterRepository
import app.loans2.RedirectImageLoader
import app.loans2.ScreenshotManager
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ShareActivity : AbstractShareActivity() {
	@Inject lateinit var cobrandUtils: LetterRepository
	@Inject lateinit var screenshotUtils: ScreenshotManager
	@Inject lateinit var picassoUtils: RedirectImageLoader
	@Inject lateinit var linkUtils: LinkRepository
	@Inject lateinit var snServiceProvider: ApiClientManager
	@Inject lateinit var analyticsProvider: PrefsStore
	@Inject lateinit var homeUtils: HomeCardsPresenter

	private lateinit var shareBinding: ShareBinding
	private lateinit var shareMockupBinding: ShareMockupBinding
	/**
	 * Makes sure "SHARE_flow_complete" is logged once per activity instance, even if the user
	 * shares several times.
	 */
	private var shareSucceeded = false

	override fun injectComponent(appComponent: ScreenVisitor) {
		appComponent.visitShareActivity(this)
	}

	/**
	 * The lazy is kept on its own so onBackPressed can check isInitialized without creating the
	 * ViewModel.
	 */
	private val shareViewModelLazy = viewModels<ShareViewModel>()
	private val shareViewModel by shareViewModelLazy
	private val partnerViewModel by viewModels<ContactsViewModel>()
	/**
	 * Holds the email of the first prospect from the last createProspects response and is fed into
	 * the next buildRequest; it starts empty.
	 */
	var pendingText = ""
	/**
	 * Only the latest search text is replayed to a late subscriber.
	 */
	private val searchQuery: Subject<String> = ReplaySubject.createWithSize(1)

	/**
	 * Does nothing without a selected profile. Otherwise it marks the share complete, fetches
	 * cached content for the contact, hands it to contactUtils with the attachment if any, and
	 * records the prospect with sendingText true after the intent call.
	 */
	private fun callShareSelectedProfile(textMessage: Boolean) {
		val data = shareViewModel.selectedProfileData.value ?: return
		onShareCompleted(data)
		addDisposable(contactUtils.getCachedSharingContent(data.contact).subscribe({ sharingContent ->
			contactUtils.shareViaIntent(this, data.contact, sharingContent, shareViewModel.shareType,
					shareViewModel.recipient, shareViewModel.address.orEmpty(), attachmentFile, textMessage)
			recordShare(data.contact.contactID, true)
		}, {
			showError(it)
		}))
	}

	private fun setupButtons() {
		shareBinding.closeBtn.bindClick {
			hideKeyboard()
			finish()
		}

		shareBinding.continueButtonNewUser.bindClick {
			// isFormValid also copies the inputs into the view model, so goNext sees the current
			// values.
			if (isFormValid()) {
				shareViewModel.goNext()
			}
		}

		shareBinding.addPartnerContinueButton.bindClick {
			val type = shareViewModel.shareType
			// A partner is required only for PARTNER shares; other types may continue without one.
			if (type == ShareType.PARTNER && shareViewModel.selectedPartner == null) {
				showSnackbar(shareBinding.inviteLayout, getString(R.string.share_please_select_partner))
			} else {
				// The screenshot is taken under the same key that shareFile reads for non-cobrand
				// shares, and overwriting keeps just one file to attach and delete.
				screenshotUtils.saveScreenshot("NEW_SHARE_MOCKUP", shareBinding.mockupContainer, overwriteExisting = true)
				shareViewModel.goNext()
			}
		}

		shareBinding.textAppButton.bindClick {
			callShareSelectedProfile(true)
		}

		shareBinding.emailAppButton.bindClick {
			shareBinding.messageText.text = shareViewModel.email
			shareViewModel.refresh()
			shareViewModel.selectedProfileData.value?.let { data ->
				onShareCompleted(data)
				// The partner guid and server key may be null when there is no partner or share
				// type.
				addDisposable(snServiceProvider.service.getShareAppTemplate(data.profile.contactID.guid, data.partnerContact?.contactID?.guid, shareViewModel.shareType?.serverKey)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe({
							showEmailBody(this, it)
						}, {
							reportEmailError(this, it)
						}))
			}

		}

		shareBinding.otherAppButton.bindClick {
			callShareSelectedProfile(false)
		}

		shareBinding.sendEmailButton.bindClick {
			shareViewModel.selectedProfileData.value?.let { data ->
				val progress = LoadingDialog.create(this, getString(R.string.sending))
				// The dialog stays up until onEmailSent or onEmailFailed dismisses it.
				progress.setCanceledOnTouchOutside(false)
				// The prospect is recorded with sendingText false before the send, whatever the
				// send's outcome.
				recordShare(data.contact.contactID, false)
				addDisposable(snServiceProvider.service.sendShareAppEmail(
					ShareAppEmailRequest(shareViewModel.recipient,
							data.profile.contactID.guid, data.partnerContact?.contactID?.guid, shareViewModel.shareType?.serverKey)
				).observeOn(AndroidSchedulers.mainThread())
						.subscribe({
							onEmailSent(progress, this)
						}) {
							onEmailFailed(progress, this, it)
						})
			}
		}

		shareBinding.shareTextContent.bindClick {
			// This click only logs the event; it opens no share.
			logUtils.logEvent("SHARE_sent_from_clipboard", Bundle().also { bundle ->
				bundle.putBoolean("with_screenshot", false)
			})
		}

	}

	private fun onEmailSent(progress: LoadingDialog, activity: ShareActivity) {
		progress.dismiss()
		activity.logUtils.logEvent("shared_app", mapOf("destination" to "email", "value" to activity.shareViewModel.recipient))
		activity.logUtils.logEvent("SHARE_sent_from_server")
		activity.showLongToast(activity.getString(R.string.email_sent))
		// After a successful send the flow moves one step back.
		activity.shareViewModel.goBack()
	}

	private fun onEmailFailed(progress: LoadingDialog, activity: ShareActivity, error: Throwable) {
		progress.dismiss()
		activity.logUtils.logError(error)
		error.printStackTrace()
		activity.showLongToast(activity.getString(R.string.problem_sending_email))
	}

	private fun applyViewStates(viewModel: ShareViewModel) {
		viewModel.formPage.bindViews(this, listOf(shareBinding.nameLayout, shareBinding.lastNameLayout, shareBinding.phoneLayout, shareBinding.emailLayout))
		viewModel.notePage.bindViews(this, listOf(shareBinding.noteInput))
		viewModel.firstPage.bindView(this, shareBinding.continueButtonNewUser)
		// Continue moves on from the form's step (goNext), so it shows with the form's fields
		viewModel.formPage.bindView(this, shareBinding.continueButtonNewUser)
		viewModel.secondPage.bindViews(this, listOf(shareBinding.searchIcon, shareBinding.partnerSearch, shareBinding.partnersList, shareBinding.selectPartnerSkipButton))
		viewModel.thirdPage.bindViews(this, listOf(shareBinding.mockupScroll, shareBinding.addPartnerContinueButton))
		viewModel.fourthPage.bindViews(this, listOf(shareBinding.shareHeader, shareBinding.shareTextContent, shareBinding.sendMessageLabel, shareBinding.textAppButton, shareBinding.otherAppButton))
		viewModel.fifthPage.bindViews(this, listOf(shareBinding.attachMockupCheckbox))
		viewModel.seventhPage.bindViews(this, listOf(shareBinding.emailAppButton))
		viewModel.sixthPage.bindViews(this, listOf(shareBinding.shareHelperText, shareBinding.messageText, shareBinding.sendEmailButton))
		viewModel.eighthPage.bindView(this, shareBinding.templateContainer)
	}

	private fun toggleCheckbox(activity: ShareActivity, v: View) {
		activity.shareBinding.attachMockupCheckbox.apply {
			// A click on a CompoundButton copies that button's own state; any other view flips the
			// current state.
			isChecked = (v as? android.widget.CompoundButton)?.isChecked ?: !activity.shareBinding.attachMockupCheckbox.isChecked
		}
	}

	/**
	 * Computed on each access: cobrand borrowers get the screenshot stored for the selected
	 * partner's contact ID, others get the saved mockup screenshot, so the file follows the
	 * current partner.
	 */
	private val shareFile: File? get() = if (shareViewModel.isCobrandBorrower()) {
		screenshotUtils.findContactScreenshot(shareViewModel.selectedPartner?.contactID)
	} else {
		screenshotUtils.findScreenshot("NEW_SHARE_MOCKUP")
	}

	/**
	 * Null when the checkbox is unchecked, so shares go out without an attachment.
	 */
	private val attachmentFile: File? get() = if (shareBinding.attachMockupCheckbox.isChecked) shareFile else null

	/**
	 * RESULT_OK is set on every share. The borrower cobranding event depends on whether a partner
	 * is attached to the shared data.
	 */
	private fun onShareCompleted(data: ProfileData) {
		setResult(Activity.RESULT_OK)
		if (!shareSucceeded) {
			shareSucceeded = true
			logUtils.logEvent("SHARE_flow_complete")
		}
		if (shareViewModel.shareType == ShareType.BORROWER) {
			if (data.partnerContact == null) {
				logUtils.logEvent("SHARE_without_cobranding")
			} else {
				logUtils.logEvent("SHARE_with_cobranding")
			}
		}
	}

	/**
	 * Binds the text to the LiveData for the activity's lifecycle.
	 */
	private fun TextView.observe(data: LiveData<String>) {
		data.observe(this@ShareActivity) { text = it }
	}

	private fun bindProfileInfo(activity: ShareActivity, request: ShareRequest?) {
		// A null request leaves the form as it is.
		request ?: return
		activity.shareBinding.apply {
			emailInput.setText(request.email)
			phoneInput.setText(request.phone)
			firstNameInput.setText(request.firstName)
			lastNameInput.setText(request.lastName)
		}
	}

	private fun updateErrorMessage(activity: ShareActivity, errorMessage: String?) {
		// A null message hides the error text and clears it.
		if (errorMessage != null) {
			activity.shareBinding.errorText.visibility = View.VISIBLE
			activity.shareBinding.errorText.text = errorMessage
		} else {
			activity.shareBinding.errorText.visibility = View.GONE
			activity.shareBinding.errorText.text = ""
		}
	}

	private fun showMockupWhenLaidOut(activity: ShareActivity, shareRequestData: ProfileData?) {
		// The mockup is deferred while the invite layout has no width yet, so profile data that
		// arrives before layout does not draw into an unmeasured container; the latest data is
		// shown once layout has run.
		if (activity.shareBinding.inviteLayout.width <= 0) {
			activity.shareBinding.inviteLayout.doOnNextLayout { showMockupWhenLaidOut(activity, activity.shareViewModel.selectedProfileData.value) }
			return
		}
		shareRequestData?.let { data -> activity.showMockup(data) }
	}

	private fun recordShare(contactKey: ContactKey, sendingText: Boolean) {
		// Only valid BORROWER shares create prospects; every other case returns without a request.
		if (shareViewModel.shareType != ShareType.BORROWER || !shareViewModel.isRequestValid) return
		val request = shareViewModel.buildRequest(sendingText, pendingText)
		addDisposable(snServiceProvider.service
				.createProspects(ProspectRequest(contactKey, request))
				.subscribe({
					handlePartnerResult(this, it)
				}, {
					it.printStackTrace()
					logUtils.logError(it)
				}))
	}

	private fun handlePartnerResult(context: ShareActivity, prospectResponse: ProspectResponse) {
		// An empty prospect list leaves pendingText unchanged.
		prospectResponse.prospects.firstOrNull()?.let {
			context.pendingText = it.email
		}

	}

	private fun updatePartnerInfo(partner: Contact.PartnerContact?) {
		// Rebuilds the selection with the same profile; a null partner removes any partner.
		// Nothing happens before a profile is selected.
		val data = shareViewModel.selectedProfileData.value ?: return
		shareViewModel.setSelectedProfile(ProfileData(data.profile, partner))
	}

	private fun setupPartnerList() {
		val adapter = ContactsAdapter(this, picassoUtils)
		shareBinding.partnersList.adapter = adapter
		shareBinding.partnersList.setOnTouchListener { v, _ ->
			v.dismissKeyboard()
			// Returning false lets the list still scroll and handle the touch after the keyboard
			// is hidden.
			false
		}
		val manager = LinearLayoutManager(this)
		manager.orientation = RecyclerView.VERTICAL
		shareBinding.partnersList.layoutManager = manager
		partnerViewModel.getContacts(ContactsSource.PARTNERS).observe(this) { adapter.submitList(it) }
		// Debounce forwards text only after a 100 ms pause, so typing "abc" quickly gives one
		// search for "abc" instead of three.
		addDisposable(RxTextView.textChanges(shareBinding.partnerSearch).debounce(100L, TimeUnit.MILLISECONDS)
				.subscribe({ sequence ->
					partnerViewModel.search(sequence.toString())
					searchQuery.onNext(sequence.toString())
				}, {
					showError(it)
				}))
		addDisposable(adapter.clickEvents.subscribe { contact ->
			if (contact is Contact.PartnerContact) {
				updatePartnerInfo(contact)
			}
			shareViewModel.goNext()
		})
		shareBinding.selectPartnerSkipButton.bindClick {
			// Skipping clears any partner chosen earlier before moving on.
			updatePartnerInfo(null)
			shareViewModel.goNext()
		}
	}

	private fun showMockup(data: ProfileData) {
		// A fresh mockup binding replaces the old views on each call, so repeated profile updates
		// do not stack mockups.
		shareBinding.mockupContainer.removeAllViews()
		shareMockupBinding = ShareMockupBinding.inflate(LayoutInflater.from(this))
		shareBinding.mockupContainer.addView(shareMockupBinding.root)
		homeUtils.disabled = true
		// When the profile is not a Profile, isActive falls back to true and the banner URL to
		// null.
		val profile = Profile(
				contactID = data.profile.contactID,
				partner = data.partnerContact,
				isActive = (data.profile as? Profile)?.isActive ?: true,
				imageUrl = data.profile.profileImgUrl,
				firstName = data.profile.firstName,
				lastName = data.profile.lastName,
				title = data.profile.title,
				company = data.profile.description,
				mobilePhone = data.profile.primaryPhone,
				email = data.profile.email
		)
		picassoUtils.createRequestCreator((data.profile as? Profile)?.companyBannerUrl)
				.into(shareMockupBinding.mockupRedirectImg)
		homeUtils.bindProfile(profile, shareMockupBinding.profileContainer)
		// A failed link fetch is dropped, and the mockup is shown without quick links.
		addDisposable(linkUtils.getLinksResponse(false).subscribe({
			homeUtils.bindLinks(it, shareMockupBinding.quickLinksContainer, this)
		}, {
			ignoreError(it)
		}))
		// The get-started card appears only for borrower shares when the user flag is present.
		if (shareViewModel.shareType == ShareType.BORROWER && userPermissions.hasUserFlag("user_has_1003")) {
			homeUtils.bindGetStarted(shareMockupBinding.homeGetStarted, this)
		}
	}

	private fun reportEmailError(activity: ShareActivity, error: Throwable) {
		error.printStackTrace()
		activity.logUtils.logError(error)
	}

	private fun showEmailBody(activity: ShareActivity, body: ResponseBody) {
		activity.shareBinding.templateContainer.removeAllViews()
		val webView = WebView(activity)
		webView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		webView.setBackgroundColor(Color.TRANSPARENT)
		val settings = webView.settings
		// Overview mode with a wide viewport scales the template to the view's width.
		settings.loadWithOverviewMode = true
		settings.useWideViewPort = true
		settings.builtInZoomControls = true
		webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
		// The template is a preview only; links inside it are not followed.
		webView.webViewClient = object : WebViewClient() {
			override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
				return true
			}
		}
		activity.shareBinding.templateContainer.addView(webView)
		// string() reads the whole response body into memory; a null base URL loads the HTML with
		// no origin for relative links.
		webView.loadDataWithBaseURL(null, body.string(), "text/html", "UTF-8", null)
		// The view model is told only after the template has been handed to the WebView.
		activity.shareViewModel.onTemplateLoaded()
	}

	private fun saveFormInput() {
		shareViewModel.email = shareBinding.emailInput.text?.toString()
		shareViewModel.address = shareBinding.phoneInput.text?.toString()
		shareViewModel.firstName = shareBinding.firstNameInput.text?.toString()
		shareViewModel.lastName = shareBinding.lastNameInput.text?.toString()
		shareViewModel.note = shareBinding.noteText.text?.toString() ?: ""
	}

	private fun isFormValid(): Boolean {
		// Saved first so the checks below and later steps read the same values.
		saveFormInput()
		val firstName = shareViewModel.firstName
		val lastName = shareViewModel.lastName
		val email = shareViewModel.email
		val phone = shareViewModel.address
		var isValid: Boolean
		// One of the two name fields is enough.
		if (firstName.isNullOrBlank() && lastName.isNullOrBlank()) {
			shareBinding.nameLayout.error = getString(R.string.share_include_name)
			shareBinding.lastNameLayout.error = getString(R.string.share_include_name)
			isValid = false
		} else {
			shareBinding.nameLayout.error = null
			shareBinding.lastNameLayout.error = null
			isValid = true
		}
		// Returns at once when both are blank, so the format checks below do not run.
		if (phone.isNullOrBlank() && email.isNullOrBlank()) {
			shareBinding.phoneLayout.error = getString(R.string.share_include_phone_or_email)
			shareBinding.emailLayout.error = getString(R.string.share_include_phone_or_email)
			return false
		}
		if (!phone.isNullOrBlank()) {
			val phoneUtil = PhoneNumberUtil.createInstance(applicationContext)
			// Input without usable digits cannot be parsed and counts as invalid.
			val isValidPhone = try {
				// Every non-digit is stripped and the rest parsed with region "US", so "(555)
				// 123-4567" is parsed as "5551234567".
				phoneUtil.isValidNumber(phoneUtil.parse(Regex("[^\\d]").replace(phone, ""), "US"))
			} catch (e: NumberParseException) {
				false
			}
			if (!isValidPhone) {
				shareBinding.phoneLayout.error = getString(R.string.share_invalid_phone)
				isValid = false
			} else {
				shareBinding.phoneLayout.error = null
			}
		} else {
			shareBinding.phoneLayout.error = null
		}
		// An invalid email fails the form at once; a blank email passes when a phone was given.
		if (!email.isNullOrBlank() && !email.isValidEmail()) {
			shareBinding.emailLayout.error = getString(R.string.share_invalid_email)
			return false
		}
		shareBinding.emailLayout.error = null
		return isValid
	}

	override fun onBackPressed() {
		// goBack returns false when there is no earlier step, and then the default back action
		// runs.
		if (!shareViewModelLazy.isInitialized() || !shareViewModel.goBack()) super.onBackPressed()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		shareBinding = ShareBinding.inflate(LayoutInflater.from(this))
		setContentView(shareBinding.root)

		// The share text view follows shareData for the activity's lifetime.
		shareBinding.shareTextContent.observe(shareViewModel.shareData)

		shareBinding.attachMockupCheckbox.setOnClickListener { v -> toggleCheckbox(this, v) }

		applyViewStates(shareViewModel)

		setupButtons()

		// Formats the phone number as it is typed; isFormValid strips that formatting again.
		shareBinding.phoneInput.addTextChangedListener(PhoneNumberFormattingTextWatcher())

		shareViewModel.shareRequest.observe(this) { request -> bindProfileInfo(this, request) }
		shareViewModel.errorMessage.observe(this) { errorMessage -> updateErrorMessage(this, errorMessage) }

		// Each new selection, including partner changes, redraws the mockup once the layout has a
		// width.
		shareViewModel.selectedProfileData.observe(this) { data -> showMockupWhenLaidOut(this, data) }
	}

	override fun onDestroy() {
		super.onDestroy()
		try {
			// Removes the screenshot that applies to the current share type and partner; any
			// exception is printed and not rethrown.
			shareFile?.delete()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Swallows the error on purpose; used where a failure should leave the screen as it is.
	 */
	private fun ignoreError(error: Throwable) {}

	override fun onShareResolved(selectedProfile: ProfileData) {
		// The partner list is set up only for a logged-in borrower share that has no partner yet;
		// otherwise its adapter is never attached.
		if (userPermissions.isLoggedIn() && shareExtra.shareType == ShareType.BORROWER && selectedProfile.partnerContact == null) {
			setupPartnerList()
		}
		shareViewModel.startShare(shareExtra, selectedProfile)
	}
}
