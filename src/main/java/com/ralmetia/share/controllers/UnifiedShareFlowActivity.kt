/*
 * Sends loan-related content by text message to a partner or a borrower, using screens in a
 * navigation host that communicate with this activity through a shared ContactInfoSelectViewModel.
 * onCreate copies the caller's extras (flags, loan id, servicer, partner, prospect) into the view
 * model, ties the toolbar to the current destination and observes the view model's LiveData, so
 * the screens drive the activity by setting those values. The contacts permission is requested at
 * creation and rechecked on each resume. A granted permission hides the settings badge and loads
 * contacts. When the view model asks for a send, sendSms builds an ACTION_SENDTO intent,
 * optionally carrying a screenshot, starts it and closes the flow.
 */
package com.ralmetia.share.controllers

import android.Manifest
import app.loan2.LoanId
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsetsController
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import app.contact.Contact
import databinding.UnifiedShareFlowBinding
import app.di.ScreenVisitor
import app.ext.ConnectivityUtils
import app.ext.LiveDataUtils
import app.ext.StringUtils
import app.ext.ViewUtils
import app.ext.setGone
import app.ext.setVisible

import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.dialogs.SNProgressDialog
import com.ralmetia.loans.client.R
import com.tbruyelle.rxpermissions2.RxPermissions

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation

import javax.inject.Inject

import share.BorrowerContactInfoState
import share.ContactInfoSelectViewModel
import share.ShareLOContact
import share.ShareType
import share.SharingContent

import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst

class UnifiedShareFlowActivity: SNAppCompatActivity() {

    /**
     * Set in onCreate before anything else reads it; as a lateinit, any access before that throws.
     */
    private lateinit var binding: UnifiedShareFlowBinding

    /**
     * Supplied through injectComponent; sendSms passes it to SharingContent.create when the view
     * model has no ready content.
     */
    @Inject
    lateinit var globalApplication: GlobalApplication

    /**
     * viewModels() scopes this instance to the activity, so any fragment that obtains it with
     * activity scope sees the same state.
     */
    private val viewModel: ContactInfoSelectViewModel by viewModels()

    /**
     * Keeps the last dialog shown so that a later false from showProgress can dismiss it.
     */
    var progressDialog: SNProgressDialog? = null

    /**
     * Assigned in onCreate once the layout holding the nav host exists; the settings button
     * navigates through it.
     */
    private lateinit var navController: NavController

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitUnifiedShareFlowActivity(this)
    }

    /**
     * Suspends until RxPermissions emits the user's answer (true when granted), stores it and then
     * refreshes the LiveData so that observers are notified.
     */
    suspend fun requestPermission() {
        LiveDataUtils.update(viewModel.contactsPermissionGranted, RxPermissions(this).request(Manifest.permission.READ_CONTACTS).awaitFirst())
        LiveDataUtils.refresh(viewModel.contactsPermissionGranted)
    }

    /**
     * Only checks the current state without prompting; called on each resume, so a grant made in
     * system settings is picked up.
     */
    fun observeContactsPermission() {
        LiveDataUtils.update(viewModel.contactsPermissionGranted, RxPermissions(this).isGranted(Manifest.permission.READ_CONTACTS))
        LiveDataUtils.refresh(viewModel.contactsPermissionGranted)
    }

    // Tapping outside the focused text field hides the keyboard and clears the focus.
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Acts only when a touch starts, so a gesture that begins inside the field is left alone.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val focused = currentFocus
            if (focused is EditText) {
                val rect = Rect()
                focused.getGlobalVisibleRect(rect)
                // rawX and rawY are screen coordinates, which is the same space as the global
                // visible rect.
                if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    ViewUtils.hideKeyboard(focused)
                    focused.clearFocus()
                }
            }
        }
        // The event is always passed on, so the tapped view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UnifiedShareFlowBinding.inflate(LayoutInflater.from(this)).apply {
            setContentView(this.root)
        }
        // With no network a short toast is shown and the activity is asked to finish.
        if (!ConnectivityUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, ConnectivityUtils.getNoNetworkMessage(this), Toast.LENGTH_SHORT).show()
            finish()
        }

        // Both flags default to false when the extras or the keys are absent.
        viewModel.setForcePartnerOnlyShare((intent.extras?.getBoolean("FORCE_PARTNER_ONLY_SHARE") ?: false))
        viewModel.setForceBorrowerShare(intent.extras?.getBoolean("FORCE_BORROWER_SHARE") ?: false)
        // The loan the flow shares about, handed on by its caller like every loan screen's.
        intent.getParcelableExtra<LoanId>("abstract_loan_id")?.let { viewModel.loan.loanID = it; viewModel.loadLoanDetails(it) }

        // The toolbar back action goes through onBackPressed, the same path as the system back
        // button.
        chatHelper.setTitle(getString(R.string.share_app_title))
            .setBackListener { onBackPressed() }
            .apply()
        binding.topToolbar.backButton.setVisible()
        binding.topToolbar.progressLayout.root.setGone()

        // Requires the nav host fragment to be inflated, which is why this follows setContentView.
        navController = Navigation.findNavController(this, R.id.unified_share_flow_host_fragment)
        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                binding.topToolbar.run {
                    // Destination labels are compared as plain strings, so they must match the
                    // labels in the navigation graph exactly.
                    if (destination.label == "UnifiedShareFlowSettingsFragment") {
                        settingsContainer.setGone()
                        titleText.text = getString(R.string.share_settings_title)
                    } else {
                        settingsContainer.setVisible()
                        titleText.text = getString(R.string.share_app_title)
                    }

                    // For the three named labels this overrides the branch above; for example, the
                    // agent selection screen hides settings and shows add_partner_title. Any other
                    // destination keeps settings visible and the app title.
                    when (destination.label) {
                        "UnifiedShareFlowSettingsFragment" -> {
                            settingsContainer.setGone()
                            titleText.text = getString(R.string.share_settings_title)
                        }
                        "UnifiedShareFlowAgentSelectionFragment" -> {
                            settingsContainer.setGone()
                            titleText.text = getString(R.string.add_partner_title)
                        }
                        "UnifiedShareFlowContactInfoSelectFragment" -> {
                            settingsContainer.setGone()
                            titleText.text = getString(R.string.contact_info_title)
                        }
                    }
                    // The bar's own title shows the page's title (title_text under it stays hidden).
                    findViewById<TextView>(R.id.toolbar_title).text = titleText.text
                }
            }
        })

        // Settings start out visible until the first destination change sets them.
        binding.topToolbar.settingsContainer.setVisible()
        binding.topToolbar.settingsButton.setOnClickListener { onSettingsClicked(it) }

        // API 30 and above use the insets controller for dark status bar icons. API 26–29 use the
        // older flags and also whiten the navigation bar. Below 26 the bars are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // The coroutine suspends on the permission result without blocking, and lifecycleScope
        // cancels it if the activity is destroyed first.
        lifecycleScope.launch {
            requestPermission()
        }

        // The servicer is copied field by field into a ShareLOContact before it reaches the view
        // model.
        val servicerContact = intent.getParcelableExtra<Contact.LOContact>("servicer")
        servicerContact?.let {
            viewModel.setServicer(
                ShareLOContact(it.contactID.guid, it.fullName, it.title, it.email, it.unformattedPhone, it.profileImgUrl, it.companyName)
            )
        }
        // A partner passed in is stored as both the partner and the selected partner, and is
        // flagged as preselected.
        intent.getParcelableExtra<Contact.PartnerContact>("partner")?.also {
            viewModel.setPartner(it)
            viewModel.setSelectedPartner(it)
            viewModel.setPartnerPreselected(true)
        }
        // A prospect passed in also fixes the share type to BORROWER.
        val prospect = intent.getParcelableExtra<BorrowerContactInfoState>("prospect")
        prospect?.let {
            viewModel.setProspect(it)
            viewModel.setShareType(ShareType.BORROWER)
        }

        // Each observer turns a view model value into an action here, which is how the screens
        // control the activity.
        viewModel.contactsPermissionGranted.observe(this) { updateSettingsBadge(it) }
        viewModel.shareCompleted.observe(this) { onShareCompleted(it) }
        viewModel.showProgress.observe(this) { updateProgressDialog(it) }
        viewModel.sendSmsRequested.observe(this) { onSendReady(it) }
        viewModel.agentSelected.observe(this) { onAgentSelected(it) }
        // A refusal or a failed send the flow's screens set is shown to the user.
        viewModel.errorText.observe(this) { it?.let(::showMessage) }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            observeContactsPermission()
        }
    }

    private fun onSettingsClicked(view: View) {
        navController.navigate(R.id.unifiedShareFlowSettingsFragment)
    }

    /**
     * The badge is shown only while the permission is missing; a grant hides it and loads
     * contacts.
     */
    private fun updateSettingsBadge(show: Boolean) {
        binding.topToolbar.settingsBadge.visibility = if (show) View.GONE else View.VISIBLE
        if (show) viewModel.loadContacts()
    }

    /**
     * RESULT_OK is returned only on a true value; false is ignored.
     */
    private fun onShareCompleted(isCompleted: Boolean) {
        if (isCompleted) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Each true creates and shows a new dialog. False dismisses the last one shown, if any.
     */
    private fun updateProgressDialog(show: Boolean) {
        if (show) {
            progressDialog = SNProgressDialog.newInstance()
            progressDialog?.show(supportFragmentManager, "SNPROGRESS")
        } else if (progressDialog != null) {
            progressDialog?.dismiss()
        }
    }

    private fun onSendReady(ready: Boolean) {
        if (ready) sendSms()
    }

    /**
     * Returns result code 775 with AGENT_GUID only when agentSelectionOnly is true; otherwise a
     * selection changes nothing here.
     */
    private fun onAgentSelected(selected: Boolean) {
        if (selected && viewModel.agentSelectionOnly.value == true) {
            val agentGuid = viewModel.partner.id.value
            val intent = Intent()
            intent.putExtra("AGENT_GUID", agentGuid)
            setResult(775, intent)
            finish()
        }
    }

    /**
     * Returns silently when there is no profile, so showProgress is not reset on that path.
     */
    fun sendSms() {
        if (viewModel.profile == null) return
        // Lazy, so SharingContent is built only when the view model has no sharingContent of its
        // own.
        val sharingContentLazy = lazy { SharingContent.create(globalApplication, viewModel.profile!!) }
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // With a screenshot, the file goes out as a content URI in EXTRA_STREAM. The intent is
            // limited to the default SMS app, and each activity that resolves it is granted read
            // access to the URI. No MIME type is set on this path.
            if (viewModel.screenshot != null) {
                val screenshot = viewModel.screenshot!!
                val uri = FileProvider.getUriForFile(
                    this@UnifiedShareFlowActivity,
                    "com.ralmetia.loans.client.sn_file_provider.s__6966",
                    screenshot
                )
                putExtra(Intent.EXTRA_STREAM, uri)
                setPackage(Telephony.Sms.getDefaultSmsPackage(this@UnifiedShareFlowActivity))
                val resInfoList: List<ResolveInfo> =
                    packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    grantUriPermission(
                        packageName,
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            } else {
                type = "text/plain"
            }
            // The recipient depends on shareType: the partner's or the borrower's phone. Any other
            // type gives a bare "smsto:" with no number.
            data = StringUtils.parseUri(
                "smsto:${
                    when (viewModel.shareType) {
                        ShareType.PARTNER -> {
                            viewModel.partner.phone
                        }
                        ShareType.BORROWER -> {
                            viewModel.borrower.phone
                        }
                        else -> ""
                    }
                }"
            )

            // Ready content from the view model is preferred; the lazy fallback is evaluated only
            // on the else branch.
            val smsBodyText = if (viewModel.sharingContent != null) {
                viewModel.sharingContent?.getSmsText(viewModel.shareType)
            } else {
                sharingContentLazy.value.getSmsText(viewModel.shareType)
            }
            // These extras carry the same recipient as the smsto: URI above.
            putExtra("sms_to", data?.schemeSpecificPart)
            putExtra("address", data?.schemeSpecificPart)
            putExtra("sms_body", smsBodyText)

            // Needed because the SMS app is started as a separate task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // On success the send is logged and the flow closes. If no app can handle the intent,
        // showError reports it and the activity stays open.
        try {
            startActivity(intent)
            val properties: MutableMap<String, String> = mutableMapOf("destination" to "sms")
            properties["value"] = viewModel.borrower.phone
            logUtils.logEventWithProperties("shared_app", properties)
            logUtils.logEvent(
                "SHARE_sent_from_phone",
                Bundle().apply {
                    putBoolean("with_screenshot", viewModel.screenshot != null)
                }
            )
            finish()
        } catch (e: ActivityNotFoundException) {
            showError(e)
        }
        // Runs after the try on both outcomes, clearing any progress dialog.
        LiveDataUtils.update(viewModel.showProgress, false)
    }
}
