/*
 * Drives the main share screen, where the user picks borrower or partner mode, enters a name,
 * phone and email with contact search suggestions, and then shares or moves on. Every typed value
 * is written into the activity-scoped ContactInfoSelectViewModel, into contactInfo in borrower
 * mode or partner in partner mode, and the view model's share type decides which object and which
 * error flags each watcher and validator touches. updateViewsForMode is the switch point: it runs
 * on resume, on the mode buttons and on borrower status changes, and rebuilds the form from the
 * view model through setUpBorrowerView or setUpPartnerView. The validators write error flags into
 * the view model and then call updateShareButtonState, which reads those same flags back to enable
 * the buttons. Members load in a coroutine started at construction, and search results, profile
 * and servicers arrive through LiveData observed in onViewCreated.
 */
package com.ralmetia.share.controllers

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import com.ralmetia.share.dialogs.UnifiedShareFlowBottomSheet
import com.ralmetia.snui.widget.SNUICircularButton
import com.ralmetia.snui.widget.SNUISearchDropdown
import com.ralmetia.snui.widget.SNUISpinner
import app.contact.Profile
import databinding.ItemServicerBinding
import databinding.ItemShareSearchResultBinding
import app.ui.binding.UnifiedShareFlowMainBinding
import app.di.ScreenVisitor
import directions.UnifiedShareFlowMainFragmentDirections
import app.ext.connectionErrorMessage
import app.ext.digitsOnly
import app.ext.formatPhoneDotted
import app.ext.getNoConnectionMessage
import app.ext.highlightMatch as highlightQuery
import app.ext.isConnected
import app.ext.isConnectedToNetwork
import app.ext.isValidEmail
import app.ext.isValidPhoneNumber
import app.ext.setHtmlText as setFormattedText
import app.ext.setGone
import app.ext.setVisible
import extensions.formatAsLoanNumber
import app.factories.MessageDisplay
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.loans2.RedirectImageLoader
import app.session.PermissionChecker
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import share.ContactInfoSelectViewModel
import share.ServicerInfo
import share.ShareSearchResult
import share.ShareType

@OptIn(ExperimentalFoundationApi::class)
class UnifiedShareFlowMainFragment: SNFragment() {
  @Inject lateinit var dialogHelper: RedirectImageLoader
  @Inject lateinit var toaster: MessageDisplay
  /**
   * Used for navigation to the custom links screen, to tap-to-share and to the loan dashboard.
   */
  @Inject lateinit var nav: ShareFlowNav
  @Inject lateinit var permissions: PermissionChecker
  
  /**
   * Scoped to the activity, so contact fields, error flags and the share type survive navigating
   * to the agent selection and contact choice screens and back.
   */
  private val viewModel: ContactInfoSelectViewModel by activityViewModels()

  /**
   * Created through Koin with the two strings as parameters; its MemberSelectImpl renders the
   * borrower picker inside the compose view.
   */
  private val borrowers by viewModel<MembersByRoleViewModel> {
    parametersOf("Borrower", "Borrowers")
  }
  /**
   * Set in onCreateView; every setup and validation method reads views through it, so none of them
   * may run before the view is created.
   */
  private lateinit var binding: UnifiedShareFlowMainBinding
  /**
   * Set in onViewCreated and used to inflate search result rows and servicer rows.
   */
  lateinit var inflater: LayoutInflater
  
  override fun injectComponent(appComponent: ScreenVisitor) {
    appComponent.visitUnifiedShareFlowMainFragment(this)
  }
  
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = UnifiedShareFlowMainBinding.inflate(inflater, container, false)
    return binding.root
  }
  
  override fun onResume() {
    super.onResume()
    // Re-running the mode setup here refills the fields from the view model after returning from
    // another screen of the flow.
    updateViewsForMode()
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val inflater = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    this.inflater = inflater
  
    // A set partner flag opens the screen directly in partner mode before the mode buttons are
    // configured below.
    if (viewModel.isPartnerFlag().value == true) {
      viewModel.setShareType(ShareType.PARTNER)
      updateViewsForMode()
    }
    viewModel.borrowerStatus.observe(this) {
      onBorrowerChanged(it)
    }
    
    // The borrower and partner buttons are shown only to logged-in users holding both flags;
    // everyone else has the type set to borrower here.
    if (permissions.isLoggedIn()
      && permissions.hasUserFlag("user_has_cobrand")
      && permissions.hasUserFlag("allowCreatePartner")) {
      binding.borrowerButton.let { button ->
        button.setLabel(button.context.getString(R.string.unified_share_flow_borrower))
        button.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.sn_icon_home_door))
        button.setDefault()
        button.setOnClickListener { onBorrowerClicked(it) }
        button.setVisible()
      }
      binding.partnerButton.let { button ->
        button.setLabel(button.context.getString(R.string.unified_share_flow_partner))
        button.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.sn_icon_case))
        button.setDefault()
        button.setOnClickListener { onPartnerClicked(it) }
        button.setVisible()
      }
    }
    else viewModel.setShareType(ShareType.BORROWER)
    
    viewModel.getSearchResults().observe(viewLifecycleOwner, ::onSearchResults)
    // Loading is started before observing, and onShareUserChanged copies each delivered profile's
    // email into the sender email.
    viewModel.loadProfile()
    viewModel.getProfile().observe(viewLifecycleOwner, ::onShareUserChanged)
    
    // Only partners load servicers, and only their observer fills the loan officer selector.
    if (permissions.isPartner()) {
      viewModel.loadServicers()
      viewModel.getServicers().observe(viewLifecycleOwner, ::onServicersChanged)
    }

    // Filled once now from whatever loan details already exist, and again each time the details
    // finish loading.
    setupInfoDisplay()
    // the loan's lines are filled once its details are read; a loan-info line with no value takes no space
    viewModel.loanDetailsLoaded.observe(viewLifecycleOwner) {
      setupInfoDisplay()
      listOf(R.id.share_flow_title, R.id.share_flow_borrower_name, R.id.share_flow_address, R.id.share_flow_loan_number)
        .map { view.findViewById<TextView>(it) }.forEach { if (it.text.isNullOrEmpty()) it.setGone() else it.setVisible() }
    }
    setupBorrowerDisplay()
    setupCustomLinksShortcutShare()
    setupTapToShareButton()
  }

  private fun setupInfoDisplay() {
    requireView().findViewById<TextView>(R.id.share_flow_borrower_name).text =
      viewModel.loanDetails.borrowerName
    requireView().findViewById<TextView>(R.id.share_flow_address).text =
      viewModel.loanDetails.address1
    requireView().findViewById<TextView>(R.id.share_flow_loan_number).text =
      viewModel.loanDetails.loanNumber.formatAsLoanNumber()
  }

  /**
   * Offline taps show the no-connection message; otherwise the button opens the custom links
   * screen, and a missing activity makes the tap do nothing.
   */
  private fun setupCustomLinksShortcutShare() {
    val linkShortcut = requireView().findViewById<SNUICircularButton>(R.id.share_flow_link_shortcut)
    linkShortcut.label = getString(R.string.share_via_link)
    linkShortcut.setImageDrawable(ContextCompat.getDrawable(linkShortcut.context, R.drawable.icon_link))
    linkShortcut.setOnClickListener {
      if (!isConnectedToNetwork()) {
        toaster.showMessage(getNoConnectionMessage(activity ?: return@setOnClickListener))
      } else {
        nav.goToCustomLinks(activity ?: return@setOnClickListener)
      }
    }
  }

  private fun setupBorrowerDisplay() {
    requireView().findViewById<ComposeView>(R.id.share_flow_borrowers).setContent {
      borrowers.MemberSelectImpl(
        viewModel = borrowers,
        modifier = Modifier
          .background(Color.White)
          .testTag("borrowers"),
        cardElevation = 0.dp,
      )
    }
  }

  private fun setupTapToShareButton() {
    // The checks run in order, so an offline tap never reaches the loading or selection checks.
    requireView().findViewById<Button>(R.id.share_flow_tap_to_share_button).setOnClickListener {
      when {
        !isConnectedToNetwork() -> toaster.showMessage(getNoConnectionMessage(activity ?: return@setOnClickListener))
        !viewModel.membersLoaded -> toaster.showMessage(getString(R.string.loading))
        // No selection sets the error text in the view model, which the activity shows; no
        // navigation.
        !viewModel.hasSelectedMembers() -> viewModel.errorText.value = getString(R.string.please_select_contacts)
        else -> nav.goToTapToShare(activity ?: return@setOnClickListener)
      }
    }
  }

  init {
    // This is posted to the main thread when the fragment is constructed, so it runs once the
    // fragment is attached (it reads the activity's view model); the result can arrive before or
    // after the view exists. That is why the view lookups below use null-safe calls.
    lifecycleScope.launch(Dispatchers.Main) {
      // Handles exactly three result kinds; on success the returned roles go to formatMembers.
      when (
        val membersResponse =
          viewModel.getMembersAndContacts(viewModel.loan.loanID.toString()).await()
      ) {
        is ApiResult.Success ->
          viewModel.formatMembers(membersResponse.response.entity.roles)
        is ApiResult.HttpException -> {
          // The form is hidden while the error message is up; retry recreates the activity, and
          // cancel or dismiss both return to the loan dashboard for this loan.
          view?.findViewById<ScrollView>(R.id.scrollView)?.visibility = View.GONE
          toaster.showMessage(
            context?.getString(R.string.member_fetch_error) ?: "",
            onRetry = { activity?.recreate() },
            onCancel = {
              nav.goToLoanDetailDash(
                activity = activity ?: return@showMessage,
                loanID = viewModel.loan.loanID,
              )
            },
            onDismiss = {
              nav.goToLoanDetailDash(
                activity = activity ?: return@showMessage,
                loanID = viewModel.loan.loanID,
              )
            },
          )
        }
        is ApiResult.NetworkFailure -> {
          view?.findViewById<ScrollView>(R.id.scrollView)?.visibility = View.GONE
          // Without an attached activity the coroutine ends here after hiding the form.
          toaster.showMessage(getNoConnectionMessage(activity ?: return@launch))
        }
      }
    }
  }
  
  /**
   * Configures the three search dropdowns and the notes field; both setUpBorrowerView and
   * setUpPartnerView call it on every mode change.
   */
  private fun setUpInputFields() {
    binding.shareName.let { searchDropdown ->
      searchDropdown.setVisible()
      searchDropdown.setHint(searchDropdown.context.getString(R.string.unified_share_flow_name))
      searchDropdown.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
      searchDropdown.setTextWatcher(object : TextWatcher {
      
        override fun onTextChanged(typedText: CharSequence, start: Int, before: Int, count: Int) {
          // The first space-separated word is the first name and the rest is the last name: "Ann
          // Marie Lee" gives "Ann" and "Marie Lee", and "Ann" gives "Ann" and an empty last name.
          val names = typedText.toString().split(" ")
          val lastName = names.drop(1).joinToString(" ").trim()
          val firstName = names.first().trim()
          
          when (viewModel.getShareType()) {
            ShareType.PARTNER -> {
              viewModel.partner.lastName = lastName
              viewModel.partner.firstName = firstName
              // Only partner mode refreshes the partner buttons here, because updateNextButtons
              // reads the partner object alone.
              updateNextButtons()
            }
            ShareType.BORROWER -> {
              viewModel.contactInfo.lastName = lastName
              viewModel.contactInfo.firstName = firstName
            }
            else -> {}
          }
          
          if (binding.shareNameError.visibility == View.VISIBLE) {
            // Once shown, the name error stays while text remains and hides when the field is
            // cleared; real revalidation happens in the focus listener.
            binding.shareNameError.visibility = if (typedText.isBlank()) View.GONE else View.VISIBLE
          }
          // Search only runs while the field has focus and is not blank, so text filled in from
          // code without focus closes the popup instead of searching.
          if (searchDropdown.hasFocus() && !typedText.isBlank()) {
            viewModel.setActiveField(ContactInfoSelectViewModel.Search.InputField.NAME)
            viewModel.search(typedText.toString())
          }
          else searchDropdown.dismissPopup()
        }
        
        override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {}
        override fun afterTextChanged(arg0: Editable) {}
      })
      searchDropdown.bindFocusListener {
        updateShareButtonState()
        // A blank name skips validation, so leaving the field empty shows no name error at this
        // point.
        if (binding.shareName.text.isBlank()) return@bindFocusListener
        validateName()
        if (searchDropdown.hasFocus()) {
          viewModel.setActiveField(ContactInfoSelectViewModel.Search.InputField.NAME)
          viewModel.search(binding.shareName.text)
        }
      }
    }
    
    binding.sharePhone.let { searchDropdown ->
      searchDropdown.setVisible()
      searchDropdown.setHint(
        searchDropdown.context.getString(R.string.unified_share_flow_phone_number))
      searchDropdown.setInputType(InputType.TYPE_CLASS_PHONE)
      searchDropdown.setTextWatcher(object : TextWatcher {
      
        override fun onTextChanged(typedText: CharSequence, start: Int, before: Int, count: Int) {
          // The digitsOnly form, not the typed text, is what is stored in the view model and sent
          // to search.
          val text = typedText.toString().digitsOnly()
  
          when (viewModel.getShareType()) {
            ShareType.PARTNER -> {
              viewModel.partner.phone = text
              updateNextButtons()
            }
            ShareType.BORROWER -> {
              viewModel.contactInfo.phone = text
            }
            else -> {}
          }
          
          // Revalidating only while the error is already showing lets the error clear as the user
          // corrects the value, without appearing in the middle of typing.
          if (binding.sharePhoneError.visibility == View.VISIBLE) {
            validatePhone()
          }
          if (searchDropdown.hasFocus() && !typedText.isBlank()) {
            viewModel.setActiveField(ContactInfoSelectViewModel.Search.InputField.PHONE)
            viewModel.search(text)
            if (binding.sharePhoneError.visibility == View.VISIBLE) validatePhone(typedText.toString())
          }
          else searchDropdown.dismissPopup()
        }
        
        override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {}
        override fun afterTextChanged(arg0: Editable) {}
      })
      searchDropdown.bindFocusListener {
        // A blank phone clears the current mode's phone error flag and label, so an empty phone is
        // never reported as an error; borrower mode can still share by email alone.
        if (binding.sharePhone.text.isBlank()) {
          when (viewModel.getShareType()) {
            ShareType.BORROWER -> {
              viewModel.setBorrowerPhoneError(false)
            }
            ShareType.PARTNER -> {
              viewModel.setPartnerPhoneError(false)
            }
            else -> {}
          }
          binding.sharePhoneError.setGone()
          updateShareButtonState()
        }
        else {
          // A non-blank phone is shown reformatted with formatPhoneDotted and then validated, and
          // the error label follows the result.
          binding.sharePhone.text = binding.sharePhone.text.formatPhoneDotted()
          validatePhone()
          if (searchDropdown.hasFocus()) {
            viewModel.setActiveField(ContactInfoSelectViewModel.Search.InputField.PHONE)
            viewModel.search(binding.sharePhone.text)
          }
        }
      }
    }
    
    binding.shareEmail.let { searchDropdown ->
      searchDropdown.setVisible()
      searchDropdown.setHint(searchDropdown.context.getString(R.string.unified_share_flow_email))
      searchDropdown.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
      searchDropdown.setTextWatcher(object : TextWatcher {
      
        override fun onTextChanged(typedText: CharSequence, start: Int, before: Int, count: Int) {
          when (viewModel.getShareType()) {
            ShareType.PARTNER -> {
              viewModel.partner.email = typedText.toString()
              updateNextButtons()
            }
            ShareType.BORROWER -> {
              viewModel.contactInfo.email = typedText.toString()
            }
            else -> {}
          }
          
          // Same rule as the phone field: the email is checked while typing only after its error
          // has appeared.
          if (binding.shareEmailError.visibility == View.VISIBLE) {
            validateEmail()
          }
          if (searchDropdown.hasFocus() && !typedText.isBlank()) {
            viewModel.setActiveField(ContactInfoSelectViewModel.Search.InputField.EMAIL)
            viewModel.search(typedText.toString())
            if (binding.shareEmailError.visibility == View.VISIBLE) validateEmail(typedText.toString())
          }
          else searchDropdown.dismissPopup()
        }
        
        override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {}
        override fun afterTextChanged(arg0: Editable) {}
      })
      searchDropdown.bindFocusListener {
        // A blank email clears the mode's email error instead of flagging it, mirroring the phone
        // field.
        if (binding.shareEmail.text.isBlank()) {
          when (viewModel.getShareType()) {
            ShareType.BORROWER -> {
              viewModel.setBorrowerEmailError(false)
            }
            ShareType.PARTNER -> {
              viewModel.setPartnerEmailError(false)
            }
            else -> {}
          }
          binding.shareEmailError.setGone()
          updateShareButtonState()
        }
        else {
          validateEmail()
          if (searchDropdown.hasFocus()) {
            viewModel.setActiveField(ContactInfoSelectViewModel.Search.InputField.EMAIL)
            viewModel.search(binding.shareEmail.text)
          }
        }
      }
    }
    
    // Notes appear only for partners, and onShareButtonClicked copies them into contactInfo when
    // sharing.
    if (permissions.isPartner()) {
      binding.shareNotes.let { editText ->
        editText.setHint(editText.context.getString(R.string.note_about_contact))
        editText.setVisible()
        binding.shareNotesDescription.setVisible()
      }
    }
    else {
      binding.shareNotes.setGone()
      binding.shareNotesDescription.setGone()
    }
  }
  
  /**
   * First restores the error labels from the view model's borrower flags, then refills the fields
   * from contactInfo, validating any non-blank email or phone so the labels and buttons match the
   * stored values.
   */
  private fun setUpBorrowerView() {
    setUpInputFields()
    
    binding.sharePhoneError.visibility = if (viewModel.hasBorrowerPhoneError()) View.VISIBLE else View.GONE
    binding.shareEmailError.visibility = if (viewModel.hasBorrowerEmailError()) View.VISIBLE else View.GONE
    
    binding.sharePrompt.setVisible()
    binding.sharePrompt.text = getString(R.string.borrower_share_prompt_text)
    binding.shareButton.setVisible()
    // Starts enabled when either contact channel is stored; updateShareButtonState then refines
    // this during validation.
    binding.shareButton.isEnabled =
      !viewModel.contactInfo.email.isBlank() || !viewModel.contactInfo.phone.isBlank()
    binding.shareButton.text = getString(R.string.share_app_button)
    binding.shareButton.setOnClickListener { onShareButtonClicked(it) }
    binding.skipButton.setGone()
    
    if (viewModel.contactInfo.firstName.isBlank() && viewModel.contactInfo.lastName.isBlank()) {
      binding.shareName.text = ""
    }
    else binding.shareName.text =
      "${viewModel.contactInfo.firstName} ${viewModel.contactInfo.lastName}"
    if (!viewModel.contactInfo.email.isBlank()) {
      binding.shareEmail.text = viewModel.contactInfo.email
      validateEmail()
    }
    else binding.shareEmail.text = ""
    if (!viewModel.contactInfo.phone.isBlank()) {
      binding.sharePhone.text = viewModel.contactInfo.phone.formatPhoneDotted()
      validatePhone()
    }
    else binding.sharePhone.text = ""
    // Three cases: a cobrand user with a selected profile sees the included agent card; a partner
    // with a selected profile has it included without the card; anyone else sees the
    // include-partner entry only if logged in with the cobrand flag.
    if (viewModel.getSelectedProfile() != null && permissions.isLoggedIn() && permissions.hasUserFlag(
        "user_has_cobrand")
    ) {
      viewModel.includeProfile(viewModel.getSelectedProfile())
      binding.shareIncludePartnerHeader.setVisible()
      binding.shareIncludedAgentView.root.setVisible()
      binding.shareIncludedAgentView.agentName.text = viewModel.getSelectedProfile()?.fullName
      binding.shareIncludedAgentView.agentAvatar.setUserInfoState(
        viewModel.getSelectedProfile()?.imageUrl ?: "",
        (viewModel.getSelectedProfile()?.firstName ?: "") to (viewModel.getSelectedProfile()?.lastName ?: "")
      )
      binding.shareIncludedAgentView.root.setOnClickListener { onIncludedAgentClicked(it) }
      binding.shareIncludedAgentView.agentClear.setOnClickListener { onIncludedPartnerCleared(it) }
    }
    else if (viewModel.getSelectedProfile() != null && permissions.isPartner()) {
      viewModel.includeProfile(viewModel.getSelectedProfile())
    }
    else binding.shareIncludePartner.visibility =
      if (permissions.isLoggedIn() && permissions.hasUserFlag("user_has_cobrand")) View.VISIBLE else View.GONE
    binding.shareIncludePartner.setOnClickListener { onIncludePartnerClicked(it) }
  }
  
  /**
   * Clears the chosen profile in the view model and swaps the agent card back for the
   * include-partner entry.
   */
  private fun onIncludedPartnerCleared(button: View) {
    viewModel.setSelectedProfile(null)
    viewModel.includeProfile()
    binding.shareIncludePartner.setVisible()
    binding.shareIncludePartnerHeader.setGone()
    binding.shareIncludedAgentView.root.setGone()
  }
  
  private fun onIncludePartnerClicked(button: View) {
    binding.shareIncludePartner.findNavController()
      .navigate(R.id.action_unifiedShareFlowMainFragment_to_unifiedShareFlowAgentSelectionFragment)
  }
  
  /**
   * Checks run in order: connectivity, then a required servicer when the selector is visible to a
   * partner, then isShareReady. The channel follows the entered data: both phone and email open
   * the bottom sheet, phone alone sends SMS, and email alone sends email.
   */
  private fun onShareButtonClicked(button: View) {
    if (activity?.isConnected() == true) {
      if (permissions.isPartner() && binding.loSelector.visibility == View.VISIBLE && viewModel.getSelectedServicer() == null) {
        binding.loSelectorError.setVisible()
        return
      }
      if (!isShareReady()) return
      if (permissions.isPartner()) {
        viewModel.contactInfo.notes = binding.shareNotes.text
      }
      if (viewModel.contactInfo.hasEmailAndPhone()) {
        UnifiedShareFlowBottomSheet.createInstance(
          activity?.supportFragmentManager
        )
      }
      else if (viewModel.contactInfo.hasPhoneOnly()) {
        viewModel.sendSms()
      }
      else if (viewModel.contactInfo.hasEmailOnly()) {
        viewModel.sendEmail()
      }
    }
    else toaster.showMessage(activity?.connectionErrorMessage() ?: "")
  }
  
  private fun onIncludedAgentClicked(includedAgent: View) {
    binding.shareIncludedAgentView.root.findNavController()
      .navigate(R.id.action_unifiedShareFlowMainFragment_to_unifiedShareFlowAgentSelectionFragment)
  }
  
  private fun onShareUserChanged(profile: Profile?) {
    // A null profile leaves the sender email empty rather than null.
    viewModel.contactInfo.senderEmail = profile?.email ?: ""
    viewModel.setUserProfile(profile)
  }
  
  private fun onServicersChanged(servicers: List<ServicerInfo>) {
    showServicers(servicers)
  }
  
  /**
   * Hides the include-partner UI and the borrower share button in favor of the two partner
   * buttons, then restores the partner fields the same way the borrower view restores contactInfo.
   */
  private fun setUpPartnerView() {
    setUpInputFields()
    
    binding.sharePhoneError.visibility = if (viewModel.hasPartnerPhoneError()) View.VISIBLE else View.GONE
    binding.shareEmailError.visibility = if (viewModel.hasPartnerEmailError()) View.VISIBLE else View.GONE
    
    binding.shareIncludePartner.setGone()
    binding.shareIncludedAgentView.root.setGone()
    binding.shareIncludePartnerHeader.setGone()
    binding.sharePrompt.setVisible()
    binding.sharePrompt.text = getString(R.string.partner_share_prompt)
    binding.shareButton.setGone()
    binding.skipButton.setGone()
    binding.partnerPrimaryButton.setVisible()
    binding.partnerPrimaryButton.setOnClickListener { onPartnerShareClicked(it) }
    // The secondary button is hidden when the view model reports borrower-only.
    binding.partnerSecondaryButton.visibility =
      if (viewModel.isBorrowerOnly()) View.GONE else View.VISIBLE
    binding.partnerSecondaryButton.setOnClickListener { onPartnerSecondaryClicked(it) }
    
    if (viewModel.partner.firstName.isBlank() && viewModel.partner.lastName.isBlank()) {
      binding.shareName.text = ""
    }
    else binding.shareName.text =
      "${viewModel.partner.firstName} ${viewModel.partner.lastName}"
    if (!viewModel.partner.email.isBlank()) {
      binding.shareEmail.text = viewModel.partner.email
      validateEmail()
    }
    else binding.shareEmail.text = ""
    if (!viewModel.partner.phone.isBlank()) {
      binding.sharePhone.text = viewModel.partner.phone.formatPhoneDotted()
      validatePhone()
    }
    else binding.sharePhone.text = ""
  }
  
  private fun onPartnerShareClicked(button: View) {
    if (activity?.isConnected() == true) {
      if (isShareReady()) {
        UnifiedShareFlowBottomSheet.createInstance(
          activity?.supportFragmentManager
        )
      }
    }
    else toaster.showMessage(activity?.connectionErrorMessage() ?: "")
  }
  
  /**
   * For a ready form, this looks up the partner email in a coroutine: a known email opens the
   * bottom sheet with reshare set, and an unknown one navigates to the notifications screen.
   */
  private fun onPartnerSecondaryClicked(button: View) {
    if (activity?.isConnected() == true) {
      if (isShareReady()) {
        lifecycleScope.launch {
          val exists = viewModel.checkEmailExists(viewModel.partner.email)
          if (exists) {
            UnifiedShareFlowBottomSheet.createInstance(
              activity?.supportFragmentManager,
              reshare = true
            )
          }
          else {
            binding.partnerSecondaryButton.findNavController()
              .navigate(R.id.action_unifiedShareFlowMainFragment_to_unifiedShareFlowNotificationsFragment2)
          }
        }
      }
    }
    else {
      // fails when not hosted by the share flow activity
      activity as UnifiedShareFlowActivity
      toaster.showMessage(activity?.connectionErrorMessage() ?: "")
    }
  }
  
  /**
   * Only a true status switches modes; false leaves the current mode untouched.
   */
  private fun onBorrowerChanged(isBorrower: Boolean) {
    if (isBorrower) {
      viewModel.setShareType(ShareType.BORROWER)
      updateViewsForMode()
    }
  }
  
  private fun onBorrowerClicked(borrowerButton: View) {
    viewModel.setShareType(ShareType.BORROWER)
    updateViewsForMode()
  }
  
  private fun onPartnerClicked(partnerButton: View) {
    viewModel.setShareType(ShareType.PARTNER)
    updateViewsForMode()
  }
  
  /**
   * In borrower mode a true borrowerStatus hides both mode buttons; otherwise only their pressed
   * states change, and they stay visible only if onViewCreated showed them. In partner mode a set
   * partner flag hides both buttons, otherwise both are shown with partner pressed.
   */
  private fun updateViewsForMode() {
    when(viewModel.getShareType()) {
      ShareType.BORROWER -> {
        if (viewModel.borrowerStatus.value == true) {
          binding.borrowerButton.setGone()
          binding.partnerButton.setGone()
        }
        else {
          binding.partnerButton.setDefault()
          binding.borrowerButton.setPressed()
        }
        setUpBorrowerView()
      }
      ShareType.PARTNER -> {
        if (viewModel.isPartnerFlag().value == true) {
          binding.borrowerButton.setGone()
          binding.partnerButton.setGone()
        }
        else {
          binding.borrowerButton.setDefault()
          binding.borrowerButton.setVisible()
          binding.partnerButton.setVisible()
          binding.partnerButton.setPressed()
        }
        setUpPartnerView()
      }
      else -> {}
    }
  }
  
  /**
   * Validates the given text when one is passed, else the field's text. It writes the result into
   * the current mode's email error flag, sets the label and refreshes the buttons, and returns
   * true when the email is valid.
   */
  private fun validateEmail(text: String? = null): Boolean
  {
    val isEmailInvalid = text?.isValidEmail()?.not() ?: binding.shareEmail.text.isValidEmail().not()
    when (viewModel.getShareType()) {
      ShareType.BORROWER -> {
        viewModel.setBorrowerEmailError(isEmailInvalid)
        
      }
      ShareType.PARTNER -> {
        viewModel.setPartnerEmailError(isEmailInvalid)
      }
      else -> {}
    }
    binding.shareEmailError.visibility =
      if (isEmailInvalid) View.VISIBLE else View.GONE
    updateShareButtonState()
    return isEmailInvalid.not()
  }
  
  /**
   * For borrowers, each filled field is validated. If both are filled, both must be valid, so an
   * invalid email with a valid phone returns false. With both blank,
   * the result is false.
   */
  private fun isShareReady(): Boolean {
    var isReady = false
    when(viewModel.getShareType()) {
      ShareType.BORROWER -> {
        if (!binding.shareEmail.text.isBlank()) {
          isReady = validateEmail()
        }
  
        if (!binding.sharePhone.text.isBlank()) {
           // A blank email with a valid phone gives true && (false || true), so the form is ready;
           // phone validity alone decides the result in that case.
           isReady = validatePhone() && (isReady || binding.shareEmail.text.isBlank())
        }
      }
      ShareType.PARTNER -> {
        // Short-circuits, so an invalid name leaves the phone and email validators unrun and their
        // labels unchanged.
        isReady = validateName() && validatePhone() && validateEmail()
      }
      else -> {}
    }
    return isReady
  }
  
  /**
   * Only partner mode needs a name, and it must split on spaces into more than one part: "Ann"
   * fails and "Ann Lee" passes. In borrower mode the result is always true and the error is
   * hidden.
   */
  private fun validateName(): Boolean {
    var validName = true
    if (viewModel.getShareType() == ShareType.PARTNER) {
      if (!binding.shareName.text.isBlank()) {
        validName = binding.shareName.text.split(" ").size > 1
      }
      else validName = false
    }
    binding.shareNameError.visibility =
      if (validName) View.GONE else View.VISIBLE
    updateShareButtonState()
    return validName
  }
  
  private fun validatePhone(text: String? = null): Boolean {
    // Validates the given text when one is passed, else the field's text; validity is judged with
    // the current context, which must be attached.
    val isValid = text?.isValidPhoneNumber(requireContext()) ?: binding.sharePhone.text.isValidPhoneNumber(requireContext())
    when(viewModel.getShareType()) {
      ShareType.BORROWER -> {
        viewModel.setBorrowerPhoneError(isValid.not())
      }
      ShareType.PARTNER -> {
        viewModel.setPartnerPhoneError(isValid.not())
      }
      else -> {}
    }
    binding.sharePhoneError.visibility =
      if (isValid) View.GONE else View.VISIBLE
    updateShareButtonState()
    return isValid
  }
  
  /**
   * Borrower mode enables sharing when neither error flag is set and at least one of phone or
   * email is filled. Partner mode needs name, phone and email all filled and no flags. The prompt
   * shows whenever the buttons are disabled. The partner buttons themselves are handled by
   * updateNextButtons.
   */
  private fun updateShareButtonState() {
    when(viewModel.getShareType()) {
      ShareType.BORROWER -> {
        if (viewModel.hasBorrowerEmailError() || viewModel.hasBorrowerPhoneError()) {
          binding.sharePrompt.setVisible()
          binding.shareButton.isEnabled = false
          binding.skipButton.isEnabled = false
        }
        else if (binding.sharePhone.text.isBlank() && binding.shareEmail.text.isBlank()) {
          binding.sharePrompt.setVisible()
          binding.shareButton.isEnabled = false
          binding.skipButton.isEnabled = false
        }
        else {
          binding.sharePrompt.setGone()
          binding.shareButton.isEnabled = true
          binding.skipButton.isEnabled = true
        }
      }
      ShareType.PARTNER -> {
        if (viewModel.hasPartnerEmailError() || viewModel.hasPartnerPhoneError()) {
          binding.sharePrompt.setVisible()
          binding.shareButton.isEnabled = false
          binding.skipButton.isEnabled = false
        }
        else if (binding.shareName.text.isBlank() || binding.sharePhone.text.isBlank() || binding.shareEmail.text.isBlank()) {
          binding.sharePrompt.setVisible()
          binding.shareButton.isEnabled = false
          binding.skipButton.isEnabled = false
        }
        else {
          binding.sharePrompt.setGone()
          binding.shareButton.isEnabled = true
          binding.skipButton.isEnabled = true
        }
      }
      else -> {}
    }
  }
  
  private fun onSearchResults(searchResults: List<ShareSearchResult>) {
    // Results go under the field last marked active by a watcher or focus listener, since one
    // LiveData serves all three fields.
    when (viewModel.getActiveField()) {
      ContactInfoSelectViewModel.Search.InputField.NAME -> showSearchResults(searchResults, binding.shareName)
      ContactInfoSelectViewModel.Search.InputField.EMAIL -> showSearchResults(searchResults, binding.shareEmail)
      ContactInfoSelectViewModel.Search.InputField.PHONE -> showSearchResults(searchResults, binding.sharePhone)
      else -> {}
    }
  }
  
  /**
   * For any active field, a result with more than one email or phone is stored and the contact
   * choice screen opens. Otherwise the active field gets the result's value and only the blank
   * other fields are filled from its first entries. In every case isShareReady runs at the end to
   * refresh validation.
   */
  private fun applySearchResult(result: ShareSearchResult) {
    hideKeyboard()
    
    when (viewModel.getActiveField()) {
      ContactInfoSelectViewModel.Search.InputField.NAME -> {
        binding.shareName.clearFocus()
        if (result.emails.size > 1 || result.phones.size > 1) {
          viewModel.setSearchResult(result)
          val directions = UnifiedShareFlowMainFragmentDirections.actionToContactChoice()
          binding.shareFlowTitle.findNavController().navigate(directions)
        }
        else {
          binding.shareName.text = result.fullName ?: ""
          if (binding.shareEmail.text.isBlank()) {
            binding.shareEmail.text = result.emails.firstOrNull()?.first ?: ""
          }
          if (binding.sharePhone.text.isBlank()) {
            binding.sharePhone.text = result.phones.firstOrNull()?.first ?: ""
          }
        }
      }
      ContactInfoSelectViewModel.Search.InputField.EMAIL -> {
        binding.shareEmail.clearFocus()
        if (result.emails.size > 1 || result.phones.size > 1) {
          viewModel.setSearchResult(result)
          // The email case passes selectEmail = false by name, the phone case passes false as the
          // first argument, and the name case uses the defaults.
          val directions = UnifiedShareFlowMainFragmentDirections.actionToContactChoice(selectEmail = false)
          binding.shareFlowTitle.findNavController().navigate(directions)
        }
        else {
          binding.shareEmail.clearFocus()
          binding.shareEmail.text = result.emails.firstOrNull()?.first ?: ""
          if (binding.shareName.text.isBlank()) {
            binding.shareName.text = result.fullName ?: ""
          }
          if (binding.sharePhone.text.isBlank()) {
            binding.sharePhone.text = result.phones.firstOrNull()?.first ?: ""
          }
        }
      }
      ContactInfoSelectViewModel.Search.InputField.PHONE -> {
        binding.sharePhone.clearFocus()
        if (result.emails.size > 1 || result.phones.size > 1) {
          viewModel.setSearchResult(result)
          val directions = UnifiedShareFlowMainFragmentDirections.actionToContactChoice(false)
          binding.shareFlowTitle.findNavController().navigate(directions)
        }
        else {
          binding.sharePhone.clearFocus()
          binding.sharePhone.text = result.phones.firstOrNull()?.first ?: ""
          if (binding.shareEmail.text.isBlank()) {
            binding.shareEmail.text = result.emails.firstOrNull()?.first ?: ""
          }
          if (binding.shareName.text.isBlank()) {
            binding.shareName.text = result.fullName ?: ""
          }
        }
      }
      else -> {}
    }
    isShareReady()
  }
  
  /**
   * Clears the dropdown's items, builds one row per result and opens the popup; an empty list just
   * closes it.
   */
  private fun showSearchResults(searchResults: List<ShareSearchResult>, view: SNUISearchDropdown) {
    if (searchResults.isNotEmpty()) {
      view.setItems(emptyList())
      val results: List<View>
      results = searchResults.map { result ->
        val searchView = ItemShareSearchResultBinding.inflate(
          inflater,
          view,
          false
        )
        when (viewModel.getActiveField()) {
          ContactInfoSelectViewModel.Search.InputField.NAME -> {
            searchView.searchItemPrimary.setFormattedText(result.fullName.highlightQuery(viewModel.getSearchQuery()))
            searchView.searchItemPrimary.setOnClickListener {
              view.dismissPopup()
              applySearchResult(result)
            }
            // In name mode the secondary line is hidden when the result has no emails or phones.
            // Otherwise it shows whichever one exists, or "email, phone" using the first of each
            // when both do.
            searchView.searchItemSecondary.text = when {
              result.emails.isEmpty() && result.phones.isEmpty() -> {
                searchView.searchItemSecondary.setGone()
                ""
              }
              result.emails.isEmpty() && result.phones.isNotEmpty() ->
                result.phones.firstOrNull()?.first.formatPhoneDotted()
              result.phones.isEmpty() && result.emails.isNotEmpty() ->
                result.emails.firstOrNull()?.first
              else ->
                "${result.emails.firstOrNull()?.first}, ${result.phones.firstOrNull()?.first.formatPhoneDotted()}"
            }
          }
          ContactInfoSelectViewModel.Search.InputField.EMAIL -> {
            // Shows the first email containing the query; if none contains it, null is passed to
            // the highlighter.
            val email = result.emails.firstOrNull {
              it.first?.contains(viewModel.getSearchQuery()) == true
            }?.first
            searchView.searchItemPrimary.setFormattedText(email.highlightQuery(viewModel.getSearchQuery()))
            searchView.searchItemPrimary.setOnClickListener {
              view.dismissPopup()
              applySearchResult(result)
            }
            searchView.searchItemSecondary.text = result.fullName
          }
          ContactInfoSelectViewModel.Search.InputField.PHONE -> {
            val phone = result.phones.firstOrNull {
              it.first?.contains(viewModel.getSearchQuery()) == true
            }?.first
            searchView.searchItemPrimary.setFormattedText(phone.highlightQuery(viewModel.getSearchQuery()))
            searchView.searchItemPrimary.setOnClickListener {
              view.dismissPopup()
              applySearchResult(result)
            }
            searchView.searchItemSecondary.text = result.fullName
          }
          else -> {}
        }
        searchView.root.setOnClickListener {
          view.dismissPopup()
          applySearchResult(result)
        }
        // Avatar initials come from the first word of fullName and from the result's separate
        // lastName.
        val firstName = result.fullName?.split(" ")?.firstOrNull() ?: ""
        val lastName = result.lastName ?: ""
        searchView.avatar.setUserInfoState(result.imageUrl ?: "", firstName to lastName)
        searchView.root
      }
      view.setItems(results)
      view.showPopup()
    }
    else view.dismissPopup()
  }
  
  /**
   * Reads the partner object in the view model, not the fields, so it reflects what the watchers
   * last stored.
   */
  fun updateNextButtons() {
    if (viewModel.partner.email.isBlank()
      || viewModel.partner.phone.isBlank()
      || viewModel.partner.fullName.isBlank()
    ) {
      binding.partnerPrimaryButton.isEnabled = false
      binding.partnerSecondaryButton.isEnabled = false
    }
    else {
      binding.partnerPrimaryButton.isEnabled = true
      binding.partnerSecondaryButton.isEnabled = true
    }
  }
  
  private fun showServicers(servicers: List<ServicerInfo>) {
    if (permissions.isPartner()) {
      binding.loSelectorHeader.setVisible()
      val spinner = binding.loSelector
      // Selection order is the existing choice, then the servicer matching the user's own contact
      // id, then the first entry. An empty list leaves the selector unset.
      val selected = viewModel.getSelectedServicer()
        ?: servicers.firstOrNull { it.id == viewModel.getProfile().value?.contactID?.guid } ?: servicers.firstOrNull() ?: return
      
      // This selected view is shared with servicerSelected, which rewrites it on each pick rather
      // than inflating a new one.
      val selectedView = ItemServicerBinding.inflate(inflater, binding.loSelector, false)
      selectedView.servicerName.text = "${selected.firstName} ${selected.lastName}"
      selectedView.servicerAvatar.setUserInfoState(
        selected.imageUrl,
        selected.firstName to selected.lastName
      )
      spinner.setSelectedView(selectedView.root, selected.id)
      // Storing the selection and filter right away means the default servicer applies before any
      // tap, and it satisfies the servicer check in onShareButtonClicked.
      viewModel.setSelectedServicer(selected)
      viewModel.setServicerFilter("servicer", selected.id)
      
      val items = servicers.map { servicer ->
        val view = ItemServicerBinding.inflate(inflater, binding.loSelector, false)
        view.servicerName.text = "${servicer.firstName} ${servicer.lastName}"
        view.servicerAvatar.setUserInfoState(
          servicer.imageUrl,
          servicer.firstName to servicer.lastName
        )
        view.root.setOnClickListener { servicerSelected(spinner, selectedView, servicer, it) }
        view.root
      }
      spinner.setItems(items)
      spinner.setVisible()
    }
  }
  
  /**
   * Collapses the spinner, shows the picked servicer in the shared selected view, stores it with
   * its filter, and hides the missing-servicer error raised by onShareButtonClicked.
   */
  private fun servicerSelected(
    spinner: SNUISpinner,
    selectedView: ItemServicerBinding,
    servicer: ServicerInfo,
    it: View
  ) {
    spinner.collapse()
    selectedView.servicerName.text = "${servicer.firstName} ${servicer.lastName}"
    selectedView.servicerAvatar.setUserInfoState(
      servicer.imageUrl,
      servicer.firstName to servicer.lastName
    )
    selectedView.servicerAvatar.setVisible()
    spinner.setSelectedView(selectedView.root, servicer.id)
    viewModel.setSelectedServicer(servicer)
    viewModel.setServicerFilter("servicer", servicer.id)
    if (binding.loSelectorError.visibility == View.VISIBLE) {
      binding.loSelectorError.setGone()
    }
  }
}
