/*
 * Shows the account settings screen in one of two forms. Partner users with profile editing
 * enabled get a Compose navigation graph inside composeView; everyone else gets the view-bound
 * settings list filled by populateSettings. onCreate picks the path from the injected permission
 * checker and then registers LiveData observers on the two view models, which feed results back
 * into the UI: the profile header, the chat switch, and profile or password errors. Both paths
 * share the helpers for passcode changes, caller ID toggling, sign-out confirmation and dialogs,
 * so a change to them affects both. The dialog field tracks the open alert, and onDestroy
 * dismisses it together with the logout progress dialog.
 */
package com.ralmetia.auth.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.auth.utils.PinPolicy
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.loans.client.R
import com.ralmetia.notifications.activities.NotificationControlActivity
import containers.ScreenContainer
import app.contacts.ContactProfileViewModel
import databinding.AppSettingsBinding
import dialogs.LoadingDialog
import app.ext.setDefaultCardElevation
import app.ext.setGone
import app.ext.setVisible
import app.di.ScreenVisitor
import javax.inject.Inject
import app.contact.ContactKey
import app.contact.Profile2 as ContactProfile
import app.contact.ContactType
import app.auth2.PartnerProfile
import prefs.PrefsStore
import app.contacts3.SessionProfileRepository
import session.AuthRoutes
import app.session.PermissionChecker
import app.session.SessionChangeRegistrar
import session.SessionUtils
import app.auth.AppSettingsViewModel
import app.auth.PasswordUpdateForm as ChangePasswordScreen
import app.auth.LicenseInfoSection as ContactInfoScreen
import app.auth.ProfileScreen as PersonalInfoScreen
import app.auth.SettingsScreen
import app.loans2.ShortcutHelper
import app.loans2.SingleUtils
import ui.theme.ThemedSurface
import app.factories.ToolbarBuilder
import com.ralmetia.loans.client.R.id as ViewIds

class AppSettingsActivity : SNAppCompatActivity() {

    /**
     * The injected fields are filled through injectComponent. Because they are lateinit, reading
     * any of them before injection throws.
     */
    @Inject
    lateinit var profileProvider: SessionProfileRepository

    @Inject
    lateinit var prefs: PrefsStore

    @Inject
    lateinit var permissions: PermissionChecker

    @Inject
    lateinit var shortcutUtils: ShortcutHelper

    @Inject
    lateinit var sessionUtils: SessionUtils

    @Inject
    lateinit var passcodeUtils: PasscodeUtils

    /**
     * Despite its type name, this field is used only for clearSession during sign-out.
     */
    @Inject
    lateinit var sessionChanges: PinPolicy

    @Inject
    lateinit var sessionChangeHandler: SessionChangeRegistrar

    /**
     * Holds the non-cancelable sign-out loading dialog so that the success callback, the error
     * callback and onDestroy can all dismiss it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Tracks the alert currently shown by showChatToggleDialog or showConfirmDialog. Each of them
     * dismisses the previous alert before replacing it, so only one tracked alert is open at a
     * time.
     */
    private var dialog: Dialog? = null
    var passcodeRequired: Boolean = false
        private set
    /**
     * Assigned inside setContent, so it exists only on the partner path. The toolbar back listener
     * and the composables read it.
     */
    lateinit var navController: NavHostController
    /**
     * This is Compose state, so writes from the password-update observer recompose the open
     * change-password form. An empty string means no error.
     */
    var errorMessage by mutableStateOf("")
    private lateinit var binding: AppSettingsBinding

    /**
     * Obtained through viewModels, so the instance is scoped to this activity and outlives
     * configuration changes.
     */
    private val sessionViewModel by viewModels<AppSettingsViewModel>()
    val partnerViewModel by viewModels<ContactProfileViewModel>()

    /**
     * The activate flag picks both the message and the title. Only the OK button sends the opt-in
     * request and shows the progress bar. The chatOptInStatus observer in populateSettings later
     * hides the progress and sets the switch from the result.
     */
    private fun showChatToggleDialog(activate: Boolean) {
        val message = if (activate) {
            getString(R.string.activating_chat_message)
        } else {
            getString(R.string.deactivating_chat_message)
        }

        val title = if (activate) {
            getString(R.string.activating_chat_title)
        } else {
            getString(R.string.deactivating_chat_title)
        }

        // Closes any earlier alert before a new one replaces the reference, so no dialog is left
        // open without a way to dismiss it.
        dialog?.dismiss()
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(true)
        builder.setNegativeButton(
            getString(R.string.basic_cancel),
            { dialog, _ ->
                dialog.dismiss()
            })
        builder.setPositiveButton(
            getString(R.string.basic_ok),
            { dialog, _ ->
                sessionViewModel.chatOptIn(activate)
                findViewById<SNProgressBar>(ViewIds.chat_progress_bar).setVisible()
                dialog.dismiss()
            })
        dialog = builder.show()
    }

    /**
     * Runs only on the non-partner path. It fills the contact card from session prefs and wires
     * every row's listener, so binding must already be inflated.
     */
    private fun populateSettings() = with(binding) {

        contactInfoCard.setDefaultCardElevation()
        accountSettingsCard.setDefaultCardElevation()

        val firstName = sessionUtils.prefs().getString("first_name")
        val lastName = sessionUtils.prefs().getString("last_name")
        name.text = "$firstName $lastName"

        val phoneNumber = sessionUtils.prefs().getString("user_phone")
        // The phone row is hidden when the stored number is null or empty. For example, "" leads
        // to setGone.
        if (phoneNumber.isNullOrEmpty()) {
            phoneRow.setGone()
        } else {
            phoneRow.setVisible()
            phone.text = sessionUtils.prefs().getString("user_phone")
        }

        email.text = sessionUtils.prefs().getString("user_email")

        signOutRow.setOnClickListener {
            val title = getString(R.string.sign_out_title)
            val message = getString(R.string.sign_out_message)
            showConfirmDialog(title, message, getString(R.string.sign_out_action)) {
                signOut()
            }
        }

        // Passcode
        passcodeSwitch.setVisible()
        // The switch starts from whether a passcode exists. requiresAuth is read once here and is
        // not re-read on later toggles.
        passcodeSwitch.isChecked = passcodeUtils.hasPasscode()
        val requiresAuth = sessionUtils.prefs().getBoolean("company_requires_authentication")
        // When the company requires authentication, every toggle is forced back to checked and
        // handlePasscodeChange only shows a toast, so the passcode cannot be turned off from this
        // switch.
        passcodeSwitch.setOnCheckedChangeListener { _, isEnabled ->
            if (requiresAuth) {
                passcodeSwitch.isChecked = true
            }
            handlePasscodeChange(requiresAuth, isEnabled)
        }

        // The notification row appears only when the flag is set and the user is logged in. If
        // either check fails, the row is gone.
        if (permissions.hasPermissionFlag("notification_control_enabled")
            && permissions.isLoggedIn()
        ) {
            notificationRow.setVisible()
            notificationRow.setOnClickListener {
                val intent = Intent(this@AppSettingsActivity, NotificationControlActivity::class.java)
                startActivity(intent)
            }
        } else {
            notificationRow.setGone()
        }

        callerIdSwitch.setVisible()
        // Syncing before the listener is attached makes the switch start from the stored
        // preference.
        refreshCallerIdSwitch()
        // The click flips the stored preference, then re-reads it. The switch therefore mirrors
        // prefs rather than keeping its own toggled state.
        callerIdSwitch.setOnClickListener {
            toggleCallerId()
            refreshCallerIdSwitch()
        }

        if (permissions.hasPermissionFlag("chatAllowed")
            && userPermissions.canViewLoan()
        ) {
            // The activity is the lifecycle owner, so updates stop once it is destroyed. Each
            // emission hides the progress and sets the switch from the server's opt-in state.
            sessionViewModel.chatOptInStatus.observe(
                this@AppSettingsActivity
            ) { isOptedIn ->
                chatProgress.setGone()
                chatSwitch.isChecked = isOptedIn
            }

            chatRow.setVisible()
            // The initial state comes from the chatEnabled flag. A click offers the opposite of
            // that flag: if the flag is true, the dialog offers deactivation.
            chatSwitch.isChecked = permissions.hasPermissionFlag("chatEnabled")
            chatSwitch.setOnClickListener {
                showChatToggleDialog(!permissions.hasPermissionFlag("chatEnabled"))
            }
        } else {
            chatRow.setGone()
        }
    }

    /**
     * Produces one of three outcomes. With requiresAuth, it only shows a toast. When enabling, it
     * opens PasscodeActivity with PASSCODE_RESET passed as the enum's name string. When disabling,
     * it calls passcodeUtils.disable(). The Compose SettingsScreen calls it too.
     */
    private fun handlePasscodeChange(requiresAuth: Boolean, enabled: Boolean) {
        if (requiresAuth) {
            Toast.makeText(applicationContext, R.string.company_requires_passcode, Toast.LENGTH_SHORT)
                .show()
        } else {
            if (enabled) {
                val intent = Intent(this, PasscodeActivity::class.java)
                intent.putExtra(
                    "initialAuthenticationState",
                    PasscodeActivity.AuthenticationState.PASSCODE_RESET.name
                )
                startActivity(intent)
            } else {
                passcodeUtils.disable()
            }
        }
    }

    private fun refreshCallerIdSwitch() = with(binding.callerIdSwitch) {
        isChecked = prefs.getBoolean(FeatureFlag.CALLER_ID_ENABLED)
    }

    /**
     * positiveText defaults to null and task defaults to a no-op. The error callers pass neither,
     * and setCancelable(true) lets the user close those dialogs with back or an outside tap.
     */
    private fun showConfirmDialog(
        title: String,
        message: String,
        positiveText: String? = null,
        task: () -> Unit = {}
    ) {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(true)
            .setPositiveButton(positiveText) { dialog, _ ->
                task()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Reads the stored flag and writes its inverse, so false becomes true and true becomes false.
     * Callers re-read prefs to update the UI.
     */
    private fun toggleCallerId() {
        val key = FeatureFlag.CALLER_ID_ENABLED
        prefs.putBoolean(key, !prefs.getBoolean(key))
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    /**
     * Shows a blocking loading dialog while the session is cleared. On success it dismisses the
     * dialog and restarts at the main screen. On failure it logs the exception and shows an error
     * dialog, and the user stays on this screen.
     */
    private fun signOut() {
        progressDialog = LoadingDialog(
            this,
            R.string.progress_logging_out
        ).apply { setCancelable(false) }

        progressDialog?.show()

        addSubscription(
            SingleUtils
                .fromAction { sessionChanges.clearSession() }
                .subscribe(
                    {
                        progressDialog?.dismiss()
                        navigateToMain()
                    },
                    { e ->
                        progressDialog?.dismiss()
                        e.printStackTrace()
                        analytics().logException(e)
                        val title = getString(R.string.error_signing_out_title)
                        val message = getString(R.string.error_signing_out_message)
                        showConfirmDialog(title, message)
                    }
                )
        )
    }

    /**
     * Starts the update and then observes its result. An explicit false sets the error string;
     * true or null clears it. Comparing with == false keeps a null Boolean from being treated as a
     * failure.
     */
    private fun changePassword(current: String, new: String, confirm: String) {
        sessionViewModel.updatePassword(current, new, confirm)
        sessionViewModel.passwordUpdatedData.observe(
            this
        ) { result ->
            errorMessage = if (result == false) getString(R.string.settings_error_updating_password) else ""
        }
    }

    /**
     * CLEAR_TASK combined with NEW_TASK empties the whole task, so back cannot return to settings.
     * finish also closes this activity right away.
     */
    private fun navigateToMain() {
        val intent = Intent(this, RalmeTiaMain::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!permissions.isInitialized()) {
            navigateToMain()
        }

        // The same fade pair is applied again in onResume, so the screen fades both when it is
        // created and when it is returned to.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        binding = AppSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar is built once here. The partner path applies it inside setContent after
        // attaching its back listener, while the classic path applies setBackToFinish.
        val toolbar = toolbarBuilder().setTitleRes(R.string.account_settings_title)

        // PARTNER ACCOUNT SUPPORT //
        if (userPermissions.isPartner() && permissions.hasPermissionFlag("partner_profile_edit_enabled")) {
            binding.settingsContent.setGone()
            binding.composeView.setVisible()

            // Only a failed save produces feedback, and it is shown through onProfileUpdateResult.
            sessionViewModel.profileSavedData.observe(this) { success ->
                onProfileUpdateResult(success)
            }

            sessionViewModel.getProfile()

            // Every profile emission calls setUpComposeContent again, which replaces the Compose
            // content with one built around the new profile.
            sessionViewModel.profile.observe(this) { profile ->
                setUpComposeContent(this, toolbar, profile)
            }

            // END PARTNER SUPPORT //
        } else {

            toolbar.setBackToFinish().apply()

            binding.settingsContent.setVisible()
            binding.composeView.setGone()

            // If user isn't a partner, populate settings
            analytics().logEvent("SETTINGS_view")

            binding.shortcutRow.setOnClickListener {
                createShortcut()
            }

            populateSettings()
            sessionChangeHandler.ensureRegistered()

            binding.versionText.text = "22.4.0"

            // The key is built from session prefs. A missing account type or guid falls back to an
            // empty string, and contact_id is passed as stored.
            partnerViewModel.contactID = (
                ContactKey(
                    ContactType.fromValue(sessionUtils.prefs().getString("account_type") ?: ""),
                    sessionUtils.prefs().getString("contact_guid") ?: "",
                    sessionUtils.prefs().getString("contact_id")
                )
            )

            partnerViewModel.loadContact(true)

            // Each loaded contact updates the header with the full name and the first and last
            // name pair. A null result leaves the header unchanged.
            partnerViewModel.profile.observe(this) { result ->
                onUserInfoChanged(result)
            }
        }
        // Runs on both paths, so the toolbar is visible whichever layout was chosen.
        binding.toolbarContainer.toolbar.setVisible()
    }

    private fun onUserInfoChanged(result: ContactProfile?) {
        if (result != null) {
            binding.profileHeader.setUserInfoState(
                result.fullName,
                result.firstName to result.lastName
            )
        }
    }

    /**
     * Dismissing both dialogs here keeps them from outliving the activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        progressDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    /**
     * Only an explicit false shows the toast. True and null are both silent.
     */
    private fun onProfileUpdateResult(success: Boolean?) {
        if (success == false) {
            Toast.makeText(
                applicationContext,
                getString(R.string.settings_error_updating_profile),
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    /**
     * Loads the default profile and asks the helper to build a shortcut from it. If no default
     * profile is emitted, the stream completes into the empty third handler and nothing is shown.
     */
    private fun createShortcut() {
        addSubscription(
            profileProvider.loadDefaultProfile(false)
                .flatMapSingleElement { profile -> shortcutUtils.createShortcutObservable(profile) }
                .subscribe({ success ->
                    if (success) {
                        analytics().setUserFlag("created_shortcut")
                        analytics().logEvent("SETTINGS_create_app_shortcut")
                        Toast.makeText(
                            this@AppSettingsActivity,
                            getString(R.string.shortcut_created),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        showConfirmDialog(
                            getString(R.string.error_creating_shortcut_title),
                            getString(R.string.error_creating_shortcut_message)
                        )
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    analytics().logException(throwable)
                    showConfirmDialog(
                        getString(R.string.error_creating_shortcut_title),
                        getString(R.string.error_creating_shortcut_message)
                    )
                }, { })
        )
    }

    /**
     * Builds the partner UI. The toolbar's back behaviour depends on the nav controller created
     * here, and the settings routes call back into this activity's helpers.
     */
    private fun setUpComposeContent(activity: AppSettingsActivity, toolbar: ToolbarBuilder, profile: PartnerProfile?) {
        binding.composeView.apply {
            setContent {
                // A controller is created when the content composes and stored on the activity, so
                // the toolbar listener and the routes share it.
                activity.navController = rememberNavController()

                // Back from the start destination closes the screen, otherwise go up one step
                toolbar.setBackListener {
                    // On the Settings route, back closes the activity. On any other route, such as
                    // ChangePassword, it pops back one step toward Settings.
                    if (activity.navController.currentBackStackEntry?.destination?.route == AuthRoutes.Settings.route) {
                        activity.finish()
                    } else {
                        activity.navController.navigateUp()
                    }
                }.apply()

                ThemedSurface {
                    ScreenContainer(false, true) {
                        // Settings is the start destination, so it is the first screen shown and
                        // the point where back closes the screen.
                        NavHost(activity.navController, AuthRoutes.Settings.route) {
                            composable(AuthRoutes.Settings.route) {
                                // Receives the same helpers and callbacks that the classic list
                                // wires in populateSettings, including sign-out through the
                                // confirm dialog.
                                SettingsScreen(
                                    activity.navController,
                                    activity.passcodeUtils,
                                    activity.prefs,
                                    activity.permissions,
                                    {
                                        activity.startActivity(
                                            Intent(activity, NotificationControlActivity::class.java)
                                        )
                                    },
                                    activity::toggleCallerId,
                                    { requiresAuth, enabled ->
                                        activity.handlePasscodeChange(requiresAuth, enabled)
                                    },
                                    activity.sessionUtils,
                                    {
                                        val title = activity.getString(R.string.sign_out_title)
                                        val message = activity.getString(R.string.sign_out_message)
                                        activity.showConfirmDialog(
                                            title, message,
                                            activity.getString(R.string.sign_out_action)
                                        ) {
                                            activity.signOut()
                                        }
                                    }
                                )
                            }
                            composable(AuthRoutes.PersonalInfo.route) {
                                // The profile must be non-null when this route or the contact-info
                                // route is opened. Saved edits report back through the
                                // profileSavedData observer set up in onCreate.
                                PersonalInfoScreen(profile!!, { updated ->
                                    activity.sessionViewModel.updateProfile(updated)
                                })
                            }
                            composable(AuthRoutes.ContactInfo.route) {
                                ContactInfoScreen(profile!!, { updated ->
                                    activity.sessionViewModel.updateLicenseInformation(updated)
                                })
                            }
                            composable(AuthRoutes.ChangePassword.route) {
                                // passcodeRequired is read when the route composes; errorMessage is
                                // Compose state, so a later refusal shows on the open form.
                                ChangePasswordScreen(
                                    activity.passcodeRequired,
                                    activity.errorMessage,
                                    { origPass, newPass, confirmPass ->
                                        activity.changePassword(origPass, newPass, confirmPass)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
