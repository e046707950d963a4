/*
 * Builds the navigation drawer's state for an activity: the banner URL, an optional
 * borrower-context header, the menu items and an optional in-app feedback entry. buildDrawer first
 * caches the session profile and the database handle in fields, then registers LiveData observers
 * for borrower contexts and the feedback link, and finally assembles a DrawerState. Menu entries
 * are chosen from permission checks and a dev-tools feature flag, and each entry's click lambda
 * launches an activity. The support entry composes a device-diagnostics email whose loan officer
 * address comes from the cached profile.
 */
package app.factories

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.asLiveData
import borrower.AppDatabase
import borrower.BorrowerContext
import app.contact.ContactKey
import app.contact.ContactType
import app.contact.Profile
import app.contacts3.SessionProfileRepository
import belnevik.CustomStringLoader
import app.findings.FindingsViewModel
import app.loans2.HomeActivityProvider
import prefs.PrefsStore
import app.session.PermissionChecker
import app.session.SessionStorage
import app.ui.dialog.NewLoanAppDialog as NewLoanAppDialogFactory
import com.ralmetia.GlobalApplication
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.auth.controllers.DevToolsActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.data.StringPreference
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.inAppFeedback.activities.InAppFeedbackWebViewActivity
import com.ralmetia.learn.controllers.EducationActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.messages.controllers.MessagesActivity
import com.ralmetia.scanner.controllers.ScannerMain
import com.ralmetia.snui.demo.SNUIComposeDemoActivity
import com.ralmetia.snui.demo.SNUIDemoActivity
import com.ralmetia.snui.widget.BorrowerContextDrawerInfo
import com.ralmetia.snui.widget.DrawerItemInfo
import com.ralmetia.snui.widget.DrawerState
import com.ralmetia.snui.widget.InAppFeedBack

/**
 * Only the injected PermissionChecker, PrefsStore and CustomStringLoader decide which entries
 * appear, so the same builder yields different drawers for servicer, staff and app users.
 */
class NavDrawerBuilder(
    private val profileProvider: SessionProfileRepository,
    val prefs: PrefsStore,
    private val sessionStorage: SessionStorage,
    val userPermissions: PermissionChecker,
    private val customResources: CustomStringLoader,
    val application: GlobalApplication,
    private val inAppFeedbackUtils: FindingsViewModel,
    val myLoanActivityResolver: HomeActivityProvider,
) {
    /**
     * Written on every buildDrawer call and read later by the support click lambda, so buildDrawer
     * must run before any drawer click; a later build replaces the profile an earlier drawer's
     * click will use.
     */
    lateinit var profile: Profile
    lateinit var borrowerContextRepository: AppDatabase

    fun getDrawer(activity: SNAppCompatActivity): DrawerState = buildDrawer(activity)

    fun buildDrawer(activity: SNAppCompatActivity): DrawerState {
        borrowerContextRepository = AppDatabase.getInstance(application)
        // With no cached profile, a Profile keyed only by a SERVICER ContactKey stands in, so the
        // banner check and the support email can still read its fields.
        profile =
            profileProvider.getCachedProfile()
                ?: Profile(ContactKey(ContactType.SERVICER))

        // Assigned only inside the observer callback, so it holds whatever the callback set before
        // the DrawerState below is built, and null if it has not run yet.
        var borrowerContextDrawerInfo: BorrowerContextDrawerInfo? = null
        // The borrower-context header needs both an app user and the loan_context permission;
        // otherwise it stays null.
        if (userPermissions.isAppUser() && userPermissions.hasPermission("loan_context")) {
            // The observer is tied to the activity's lifecycle, so it stops receiving updates once
            // the activity is destroyed, and each emitted value is passed to
            // buildBorrowerContextItem.
            borrowerContextRepository.getBorrowerContexts().asLiveData()
                .observe(activity) { borrowerContexts ->
                    borrowerContextDrawerInfo =
                        buildBorrowerContextItem(borrowerContexts, activity)
                }
        }

        var inAppFeedBack: InAppFeedBack? = null
        if (userPermissions.hasPermission("allow_in_app_feedback_links")) {
            // load() is called before observing so the state LiveData has a feedback link to
            // deliver.
            inAppFeedbackUtils.load()
            inAppFeedbackUtils.state.observe(activity) { feedbackLink ->
                if (feedbackLink.enabled) {
                    inAppFeedBack = InAppFeedBack(
                        showNew = prefs.getValue(StringPreference.SEEN_IN_APP_FEEDBACK_LINK) != feedbackLink.route,
                        title = feedbackLink.label,
                        click = {
                            prefs.putValue(StringPreference.SEEN_IN_APP_FEEDBACK_LINK, feedbackLink.route)
                            activity.startActivity(
                                Intent(
                                    activity,
                                    InAppFeedbackWebViewActivity::class.java
                                ).apply {
                                    putExtra("route", feedbackLink.route)
                                    putExtra("title", feedbackLink.title)
                                }
                            )
                        }
                    )
                }
            }
        }

        return DrawerState(
            companyBannerUrl = profile.companyBannerUrl.takeIf { it.isNotBlank() },
            borrowerContextDrawerInfo = borrowerContextDrawerInfo,
            drawerItems = buildMenuItems(activity),
            inAppFeedBack = inAppFeedBack
        )
    }

    private fun buildMenuItems(activity: SNAppCompatActivity): List<DrawerItemInfo> {
        // Hidden items are added as null and dropped at the end
        return buildList<DrawerItemInfo?> {

            // The activity feed entry needs both the hasActivityFeed permission and a servicer;
            // the extra fragmentNumber 1 selects the screen the feed opens on.
            if (userPermissions.hasPermission("hasActivityFeed") && userPermissions.isServicer()) {
                add(
                    DrawerItemInfo(
                        icon = R.drawable.sn_icon_person_check,
                        title = activity.getString(R.string.loan_tasks_title),
                        click = {
                            activity.startActivity(
                                Intent(activity, ActivityFeedActivity::class.java).putExtra(
                                    "fragmentNumber",
                                    1
                                )
                            )
                        }
                    )
                )
            } else {
                add(null)
            }
            // Notifications are always shown, with no permission check.
            add(
                DrawerItemInfo(
                    icon = R.drawable.sn_icon_bell,
                    title = activity.getString(R.string.notifications_title),
                    click = {
                        activity.startActivity(Intent(activity, MessagesActivity::class.java))
                    }
                ))

            // The scanner needs the scanner and chat permissions and a staff user, all three
            // together.
            if (userPermissions.hasPermission("user_has_scanner") &&
                userPermissions.hasPermission("chatEnabled") &&
                userPermissions.isStaffUser()
            ) {
                add(
                        DrawerItemInfo(
                            icon = R.drawable.sn_icon_printer,
                            title = activity.getString(R.string.scanner_title),
                            click = {
                                activity.startActivity(Intent(activity, ScannerMain::class.java))
                            }
                        )
                    )
            } else {
                add(null)
            }
            // Because && binds tighter than ||, this shows for any staff user, or for an app user
            // holding both user_has_education and chatEnabled.
            if (userPermissions.hasPermission("user_has_education") &&
                userPermissions.hasPermission("chatEnabled") &&
                        userPermissions.isAppUser() || userPermissions.isStaffUser()
            ) {
                add(
                        DrawerItemInfo(
                            icon = R.drawable.sn_icon_book,
                            title = activity.getString(R.string.learn_title),
                            click = {
                                activity.startActivity(Intent(activity, EducationActivity::class.java))
                            }
                        )
                    )
            } else {
                add(null)
            }
            // Support is always shown; with no email client the chooser launch throws
            // ActivityNotFoundException, which is caught and shown as a short toast instead.
            add(
               DrawerItemInfo(
                        icon = R.drawable.sn_icon_question_mark,
                        title = activity.getString(R.string.support_title),
                        click = {
                            try {
                                sendSupportEmail(profile.email, activity)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(
                                    activity,
                                    activity.getString(R.string.no_email_clients),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    )
            )
            // The login state is read twice: once now for the title and again at click time for
            // the target, so a user who logs in between build and click goes to settings.
            add(
                        DrawerItemInfo(
                            icon = R.drawable.sn_icon_settings,
                            title = activity.getString(
                                if (userPermissions.isLoggedIn()) R.string.settings_title else R.string.log_in_title
                            ),
                            click = {
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        if (userPermissions.isLoggedIn()) {
                                            AppSettingsActivity::class.java
                                        } else {
                                            RalmeTiaMain::class.java
                                        }
                                    )
                                )
                            }
                        )
            )

            // When dev tools are enabled, three entries are added together: dev tools and the two
            // UI demos.
            if (prefs.isEnabled(FeatureFlag.DEV_TOOLS_ENABLED)) {
                addAll(buildList<DrawerItemInfo> {
                    add(
                        DrawerItemInfo(
                            icon = R.drawable.sn_icon_settings,
                            title = activity.getString(R.string.dev_tools),
                            click = {
                                activity.startActivity(Intent(activity, DevToolsActivity::class.java))
                            }
                        )
                    )

                    // last() is the dev tools entry just added, so the copy keeps its settings
                    // icon and replaces only the title and click.
                    add(
                         this.last().copy(
                             title = activity.getString(R.string.compose_snui_demo) ,
                             click = {
                                 activity.startActivity(Intent(activity, SNUIComposeDemoActivity::class.java))
                             }
                        )
                    )

                    // Copies the compose demo entry, so this one also keeps the settings icon.
                    add(
                        this.last().copy(
                            title = activity.getString(R.string.old_snui_demo),
                            click = {
                                activity.startActivity(Intent(activity, SNUIDemoActivity::class.java))
                            }
                        )
                    )
                })

            } else {
                add(null)
            }
        }.filterNotNull()
    }

    /**
     * The loan officer address is passed in from the cached profile, while the recipient comes
     * from the support_email custom string.
     */
    private fun sendSupportEmail(loanOfficerEmail: String, activity: SNAppCompatActivity) {
        val supportEmail = customResources.getCustomString("support_email")
        // The logged-in line is only added for logged-in users; otherwise the empty string fills
        // the first %s, so the body goes straight from the description gap to the phone type.
        val loggedInLine = if (userPermissions.isLoggedIn()) {
            val firstName = sessionStorage.getString("first_name")
            val lastName = sessionStorage.getString("last_name")
            val userEmail = sessionStorage.getString("user_email")
            String.format("Logged in as: %s %s (%s)\n", firstName, lastName, userEmail)
        } else {
            ""
        }

        // ACTION_SENDTO with a mailto: URI limits the handlers to email apps, and the recipient is
        // given separately through EXTRA_EMAIL.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support Request")

        // Manufacturer and model fill the two %s of the Phone Type line, e.g. a manufacturer and
        // model joined by a single space.
        val phoneType = Build.MANUFACTURER
        val phoneModel = Build.MODEL
        // The format has no space after Android, so a release of "14" prints as "Phone OS:
        // Android14".
        val phoneOS = Build.VERSION.RELEASE
        val device = Build.PRODUCT
        val appVersion = application.bootstrap.getAppVersion()
        val activationCode = prefs.getValue(StringPreference.ACTIVATION_CODE)
        val id = prefs.getDeviceId()
        val appId = application.bootstrap.getAppId()

        // The ten arguments below fill the ten %s placeholders in order, starting with the
        // optional logged-in line; the blank lines at the top leave room for the user to describe
        // the issue.
        val message = String.format(
            "Description of issue:\n\n\n\n" +
                    "%s" +
                    "Phone Type: %s %s\n" +
                    "Phone OS: Android%s\n" +
                    "Device Type: %s\n" +
                    "App Version: %s\n\n" +
                    "Activation Code: %s\n\n" +
                    "Loan Officer Email: %s\n\n" +
                    "Device ID: %s\n\n" +
                    "App ID: %s\n\n\n",
            loggedInLine,
            phoneType,
            phoneModel,
            phoneOS,
            device,
            appVersion,
            activationCode,
            loanOfficerEmail,
            id,
            appId
        )
        emailIntent.putExtra(Intent.EXTRA_TEXT, message)
        // Wrapping the intent in a chooser lets the user pick the email app; if none exists, the
        // launch throws, and the caller in the support click handles it.
        activity.startActivity(
            Intent.createChooser(
                emailIntent,
                activity.getString(R.string.send_mail),
            )
        )
    }

    /**
     * Returns an icon, click action and title for the header entry, packed as a pair of (icon to
     * action) and title, then unpacked into DrawerItemInfo below.
     */
    private fun buildBorrowerContextItem(
        borrowerContext: BorrowerContext,
        activity: SNAppCompatActivity
    ): BorrowerContextDrawerInfo {

        // A context with no loan, for a user holding user_has_1003, gets the new loan application
        // entry; every other case gets the switch-loan entry.
        val clickItemAndResId = if (
            !borrowerContext.hasLoan && userPermissions.hasPermission("user_has_1003")
        ) {
            R.drawable.sn_icon_plus_circle to {
                // USER contexts open the new loan application dialog; other kinds start the home
                // activity and then the embedded loan app with for_multi_loan_app set.
                if (borrowerContext.kind == BorrowerContext.ContextKind.USER) {
                    NewLoanAppDialogFactory.create(activity, myLoanActivityResolver)
                        .show()
                } else {
                    activity.startActivity(Intent(activity, myLoanActivityResolver.getActivityClass()))
                    activity.startActivity(
                        Intent(activity, EmbeddedLoanAppActivity::class.java).putExtra(
                            "for_multi_loan_app",
                            true
                        )
                    )
                }
                // The explicit Unit makes both branches' lambdas the same () -> Unit type whatever
                // the last call returns.
                Unit
            } to customResources.getCustomString("new_loan_app_menu_text")
        } else {
            // The switch entry opens the context picker with show_back_arrow set, and its title
            // comes from a string resource rather than a custom string.
            R.drawable.sn_icon_arrow_left_circle to {
                activity.startActivity(
                    Intent(
                        activity,
                        BorrowerContextPickerActivity::class.java
                    ).putExtra(
                        "show_back_arrow",
                        true
                    )
                )
                Unit
            } to activity.getString(R.string.side_nav_switch_loan)
        }

        // The header shows the context's name and subtitle above the single action chosen above.
        return BorrowerContextDrawerInfo(
            title = borrowerContext.name,
            subtitle = borrowerContext.subtitle,
            drawerItem = DrawerItemInfo(
                icon = clickItemAndResId.first.first,
                click = clickItemAndResId.first.second,
                title = clickItemAndResId.second
            )
        )

    }
}
