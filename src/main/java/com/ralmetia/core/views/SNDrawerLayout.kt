/*
 * Builds and drives the app's side navigation drawer. configure fills a list of NavItem entries,
 * each shown or left out by permission checks or a dev-tools preference, and binds them to a
 * ListView through NavAdapter. It also wires up the side menu button, the banner image and the
 * drawer listener. Three LiveData sources, observed with the host activity as lifecycle owner,
 * then update the view: the borrower context flow rebuilds the section at the top, message
 * summaries update the notification badges, and the in-app feedback state shows a feedback link
 * with its own badge. The two badge paths share the activity's notification_count views,
 * coordinated through inAppFeedbackNotificationShown. Most menu entries go through navigateTo,
 * which closes the drawer before starting the target activity.
 */
package com.ralmetia.core.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.asLiveData

import com.ralmetia.GlobalApplication
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.auth.controllers.DevToolsActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.compensafe.controllers.CompensafeActivity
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

import app.ext.setGone
import app.ext.setVisible
import app.findings.FindingsViewModel
import app.stats.LogUtils
import app.ui.dialog.NewLoanAppDialog as LoanContextDialog
import app.session.PermissionChecker
import app.session.SessionStorage
import app.loans2.ColorResolver
import app.loans2.HomeActivityProvider
import app.loans2.RedirectImageLoader
import app.contact.Profile
import app.contacts3.ContactsActivityProvider
import app.contacts3.SessionProfileRepository
import app.ui.binding.DrawerItemBinding
import app.messages.MessageRepository
import belnevik.CustomStringLoader
import messaging2.MessageSummary
import survey.NpsPrompter
import borrower.AppDatabase
import borrower.BorrowerContext
import prefs.PrefsStore
import app.state.FindingsState as InAppFeedbackLink

import javax.inject.Inject

open class SNDrawerLayout : DrawerLayout {
    @Inject
    lateinit var profileProvider: SessionProfileRepository

    @Inject
    lateinit var sessionStorage: SessionStorage

    @Inject
    lateinit var permissions: PermissionChecker

    @Inject
    lateinit var application: GlobalApplication

    @Inject
    lateinit var myLoanActivityResolver: HomeActivityProvider

    @Inject
    lateinit var contactsActivityResolver: ContactsActivityProvider

    @Inject
    lateinit var customResources: CustomStringLoader

    @Inject
    lateinit var logUtils: LogUtils

    @Inject
    lateinit var inAppFeedbackUtils: FindingsViewModel

    @Inject
    lateinit var prefs: PrefsStore

    @Inject
    lateinit var messageUtils: MessageRepository

    @Inject
    lateinit var picassoUtils: RedirectImageLoader

    @Inject
    lateinit var wootricUtils: NpsPrompter

    /**
     * Injected, but configure reassigns it from AppDatabase.getInstance(application) before
     * observing the borrower context flow.
     */
    @Inject
    lateinit var borrowerContextRepository: AppDatabase

    /**
     * Cleared and rebuilt on each configure call. The same list instance is handed to NavAdapter,
     * so ListView positions map one to one onto this list, which onNavItemClicked relies on.
     */
    private val navItems: ArrayList<NavItem> = ArrayList()
    private var navAdapter: NavAdapter? = null
    /**
     * True while the in-app feedback "new" badge occupies the shared toolbar notification views;
     * updateMessagesCount then leaves those views alone. Set by showInAppFeedbackNewBadge, cleared
     * by refreshInAppFeedbackBadge.
     */
    private var inAppFeedbackNotificationShown = false

    /**
     * Null until configure runs; while null, updateMessagesCount does nothing.
     */
    private var activity: AppCompatActivity? = null


    // Initializes the widget.
    constructor(context: Context) : super(context) {
        // isInEditMode is true in layout preview, where injection is skipped and configure must
        // not be called.
        if (!isInEditMode()) GlobalApplication.getAppComponent().inject(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Same injection rule as the single-argument constructor.
        if (!isInEditMode()) GlobalApplication.getAppComponent().inject(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr) {
        if (!isInEditMode()) GlobalApplication.getAppComponent().inject(this)
    }

    /**
     * Appends an entry only when isVisible is true, so the final row order is the call order in
     * configure minus the hidden entries. The listener ignores the clicked view and just runs
     * onClick.
     */
    private fun addNavItem(
        isVisible: Boolean,
        title: String,
        @DrawableRes drawableId: Int,
        onClick: Function0<Unit>,
    ) {
        if (!isVisible) return
        val onClickListener: View.OnClickListener =
            View.OnClickListener { v -> onClick.invoke() }
        navItems.add(NavItem(title, drawableId, onClickListener))
    }

    @SuppressLint("SetTextI18n")
    fun configure(activity: AppCompatActivity, profile: Profile) {
        this.activity = activity

        navItems.clear()

        val isFormed = permissions.isAppUser()

        // The borrower context section is shown only to app users holding loan_context; everyone
        // else gets it hidden and no context observer is registered.
        if (isFormed && permissions.hasPermission("loan_context")) {
            // configure borrower context
            borrowerContextRepository = AppDatabase.getInstance(application)
            findViewById<ConstraintLayout>(R.id.borrower_context_section).visibility = View.VISIBLE
            // Bound to the activity lifecycle, so context updates are delivered only while the
            // activity is started, and the observer is removed when the activity is destroyed.
            borrowerContextRepository.borrowerContextFlow().asLiveData().observe(activity) {
                onBorrowerContextChanged(it)
            }
        } else {
            findViewById<ConstraintLayout>(R.id.borrower_context_section).visibility = View.GONE
        }

        // Example: an app user with user_has_education but no chatEnabled gets no Learn entry,
        // while a staff user with user_has_education gets Learn regardless of chatEnabled. Scanner
        // needs staff plus chatEnabled.
        val userCanChat = permissions.hasPermission("chatEnabled") && permissions.isAppUser()
        val servicerCanChat = permissions.hasPermission("chatEnabled") && permissions.isStaffUser()
        this.addNavItem(
            permissions.hasPermission("hasActivityFeed") &&
                    permissions.isServicer(),
            getContext().getString(R.string.loan_tasks_title),
            R.drawable.sn_icon_person_check,
            {
                logUtils.logEvent("HOME_loantasks_sidemenu")
                // The argument 1 travels as the fragmentNumber extra, so the feed opens on that
                // tab instead of the default 0.
                openActivityFeed(1)
            }
        )

        // Always added. getMessagesItem later finds this entry by its title to attach the unread
        // count.
        this.addNavItem(
            true,
            getContext().getString(R.string.notifications_title),
            R.drawable.sn_icon_bell,
            {
                openMessages()
            }
        )

        this.addNavItem(
            permissions.hasPermission("user_has_scanner") && servicerCanChat,
            getContext().getString(R.string.scanner_title),
            R.drawable.sn_icon_printer,
            {
                openScanner()
            }
        )

        this.addNavItem(
            permissions.hasPermission("user_has_education") && (permissions.isStaffUser() || userCanChat),
            getContext().getString(R.string.learn_title),
            R.drawable.sn_icon_book,
            {
                openEducation()
            }
        )

        this.addNavItem(
            true,
            getContext().getString(R.string.support_title),
            R.drawable.sn_icon_question_mark,
            {
                // If starting the mail chooser throws ActivityNotFoundException, a short toast is
                // shown instead.
                try {
                    sendSupportEmail(profile.email)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        getContext(),
                        getContext().getString(R.string.no_email_clients),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        )

        this.addNavItem(
            permissions.hasPermission("compensafe_lo_comp_snapshot"),
            getContext().getString(R.string.compensafe_tool_drawer),
            R.drawable.sn_icon_compensafe_logo,
            {
                openCompensafe()
            }
        )


        // Exactly one of Settings and Log in is added, decided by isLoggedIn; both use the
        // settings icon.
        this.addNavItem(permissions.isLoggedIn(),
            getContext().getString(R.string.settings_title),
            R.drawable.sn_icon_settings,
            {
                openSettings()
            })

        this.addNavItem(!permissions.isLoggedIn(),
            getContext().getString(R.string.log_in_title),
            R.drawable.sn_icon_settings,
            {
                openLogIn()
            })

        // All three developer entries depend on DEV_TOOLS_ENABLED, so they appear or disappear
        // together at the end of the list.
        this.addNavItem(prefs.getBoolean(FeatureFlag.DEV_TOOLS_ENABLED),
            getContext().getString(R.string.dev_tools),
            R.drawable.sn_icon_settings,
            {
                openDevTools()
            })

        this.addNavItem(prefs.getBoolean(FeatureFlag.DEV_TOOLS_ENABLED),
            getContext().getString(R.string.compose_snui_demo),
            R.drawable.sn_icon_settings,
            {
                openComposeDemo()
            })

        this.addNavItem(prefs.getBoolean(FeatureFlag.DEV_TOOLS_ENABLED),
            getContext().getString(R.string.old_snui_demo),
            R.drawable.sn_icon_settings,
            {
                openOldSnuiDemo()
            })

        // Wraps the shared navItems list; calling notifyDataSetChanged on it is how badge changes
        // reach the rows.
        navAdapter = NavAdapter(getContext(), navItems)

        val navList = findViewById<ListView>(R.id.navList)

        navList.adapter = navAdapter
        navList.divider = null
        // Clicks are dispatched by position back into navItems, running the listener built in
        // addNavItem.
        navList.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id -> onNavItemClicked(parent, view, position, id) }

        val drawerPane = findViewById<LinearLayout>(R.id.drawerPane)

        // The feedback link starts hidden. It appears only when an observed state reports enabled,
        // so without allow_in_app_feedback_links it stays hidden.
        setGone(drawerPane.findViewById(R.id.in_app_feedback_container))

        if (permissions.hasPermission("allow_in_app_feedback_links")) {
            // load is triggered before observing state, and every emitted state rebinds the link
            // and its badge.
            inAppFeedbackUtils.load()
            inAppFeedbackUtils.state.observe(activity) {
                bindInAppFeedbackLink(drawerPane, it)
            }
        }

        // The button belongs to the activity's layout, not to this drawer, so it is looked up on
        // the activity.
        val drawerPaneBtn = activity.findViewById<ImageView>(R.id.sideMenuButton)
        drawerPaneBtn.setOnClickListener { v -> onSideMenuButtonClicked(drawerPane, v); }

        picassoUtils.createRequestCreator(profile.companyBannerUrl).into(findViewById<ImageView>(R.id.company_banner))

        // Open and close events now reach SideMenuToggle, which refreshes the activity's options
        // menu.
        setDrawerListener(SideMenuToggle(activity, this))

        // Each summary feeds its unread count to both the Notifications row and the toolbar badge.
        this.messageUtils.messageLiveData.observe(activity) {
            onMessagesCountChanged(it)
        }

    }

    private fun onMessagesCountChanged(summary: MessageSummary) {
        updateMessagesCount(summary.unreadCount)
    }


    /**
     * Sets the Notifications row badge first, then the toolbar badge on the activity. Example:
     * with count 3 and sideMenuButton visible, notification_count reads "3" and the badge is
     * shown; with count 0, the badge is hidden. If sideMenuButton is not visible, the badge is
     * left unchanged. Nothing happens when the activity is null or destroyed. A
     * NullPointerException from missing views is logged and not rethrown.
     */
    private fun updateMessagesCount(count: Int) {
        if (this.activity != null) {
            try {
                if (!(this.activity!!).isDestroyed) {
                    getMessagesItem()?.badgeCount = count
                    navAdapter?.notifyDataSetChanged()

                    // The row badge was still updated above; only the shared toolbar views are
                    // skipped, so the feedback "new" text stays in place.
                    if(inAppFeedbackNotificationShown) {
                        return;
                    }

                    if (count > 0
                        && this.activity!!.findViewById<View>(R.id.notification_count) != null
                        && (this.activity!!.findViewById<View>(R.id.sideMenuButton)
                            .visibility == View.VISIBLE)
                    ) {
                        this.activity!!.findViewById<TextView>(R.id.notification_count).text =
                            count.toString()
                        this.activity!!.findViewById<View>(R.id.notification_count_badge).visibility =
                            View.VISIBLE
                    } else {
                        if (this.activity!!.findViewById<View>(R.id.sideMenuButton).visibility ==
                            View.VISIBLE
                        ) {
                            this.activity!!.findViewById<View>(R.id.notification_count_badge).visibility =
                                View.GONE
                        }
                    }
                }
            } catch (e: NullPointerException) {
                logUtils.logException(e)
            }
        }
    }

    /**
     * Matches by title string and returns null when no item has that title, as before configure
     * has run.
     */
    private fun getMessagesItem(): NavItem? {
        return this.navItems.find { it.title == getContext().getString(R.string.notifications_title) }
    }

    private fun onBorrowerContextChanged(borrowerContext: BorrowerContext) {
        setUpBorrowerContext(borrowerContext)
    }

    /**
     * The context id becomes loanId for LOAN and loanAppId for LOAN_APP; any other kind passes
     * null for both. Example: a LOAN_APP context with id 42 loads message metadata with (null,
     * 42).
     */
    private fun setUpBorrowerContext(borrowerContext: BorrowerContext) {
        val loanId = if (borrowerContext.kind == BorrowerContext.ContextKind.LOAN) {
            borrowerContext.id
        } else {
            null
        }

        val loanAppId = if (borrowerContext.kind == BorrowerContext.ContextKind.LOAN_APP) {
            borrowerContext.id
        } else {
            null
        }

        messageUtils.loadMessageMetaData(loanId, loanAppId)

        val bcSection = findViewById<ConstraintLayout>(R.id.borrower_context_section)
        val borrowerContextTitle =
            bcSection.findViewById<TextView>(R.id.borrower_context_title)
        val borrowerContextSubtitle =
            bcSection.findViewById<TextView>(R.id.borrower_context_subtitle)
        val icon = bcSection.findViewById<ImageView>(R.id.icon)
        val title = bcSection.findViewById<TextView>(R.id.title)

        // A USER context shows no title or subtitle. The section either offers a new loan
        // application (when there is none and user_has_1003 is held) or is hidden.
        if (borrowerContext.kind == BorrowerContext.ContextKind.USER) {
            setGone(borrowerContextTitle)
            setGone(borrowerContextSubtitle)

            if (!borrowerContext.hasLoanApp && permissions.hasPermission("user_has_1003")) {
                icon.setImageDrawable(
                    ColorResolver.getDrawable(
                        bcSection.getContext(),
                        R.drawable.sn_icon_plus_circle
                    )
                )
                // This branch takes the label from the custom string loader; the non-user branch
                // uses a string resource instead.
                title.text = customResources.getCustomString("new_loan_app_menu_text")

                // The title view was just set gone, so clicks here take the direct-start branch of
                // onNewLoanAppClicked.
                bcSection.setOnClickListener { view ->
                    onNewLoanAppClicked(borrowerContextTitle, view)
                }
            } else {
                // Nothing in this method makes bcSection visible again, so once hidden here it
                // stays hidden on later context updates.
                setGone(bcSection)
            }
        } else {
            // An empty title or subtitle hides its line instead of leaving a blank row.
            if (borrowerContext.title.isNotEmpty()) {
                borrowerContextTitle.text = borrowerContext.title
                setVisible(borrowerContextTitle)
            } else {
                setGone(borrowerContextTitle)
            }
            if (borrowerContext.subtitle.isNotEmpty()) {
                borrowerContextSubtitle.text = borrowerContext.subtitle
                setVisible(borrowerContextSubtitle)
            } else {
                setGone(borrowerContextSubtitle)
            }

            // Loan and loan-app contexts without a loan application, for users holding
            // user_has_1003, get a new-loan-app entry. All other contexts get a switch-loan entry
            // that opens the context picker.
            if (!borrowerContext.hasLoanApp && permissions.hasPermission("user_has_1003")) {
                icon.setImageDrawable(
                    ColorResolver.getDrawable(
                        bcSection.context,
                        R.drawable.sn_icon_plus_circle
                    )
                )
                title.text = bcSection.context.getString(R.string.side_nav_new_loan_app)

                bcSection.setOnClickListener { view ->
                    onNewLoanAppMenuClicked(view)
                }
            } else {
                icon.setImageDrawable(
                    ColorResolver.getDrawable(
                        bcSection.context,
                        R.drawable.sn_icon_arrow_left_circle
                    )
                )
                title.text = bcSection.context.getString(R.string.side_nav_switch_loan)

                bcSection.setOnClickListener { view ->
                    onSwitchLoanClicked(bcSection, view)
                }
            }
        }
    }

    private fun onNewLoanAppMenuClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        closeDrawers()
        logUtils.logEvent("CONTEXT_PICKER_new_loan_app_from_menu")
        // Requires the host activity to be an SNAppCompatActivity; the cast throws otherwise.
        LoanContextDialog.create(this.activity as SNAppCompatActivity, myLoanActivityResolver)
            .show()
    }

    /**
     * A visible title means a specific context is shown, so the dialog opens. Otherwise the home
     * activity is started, followed by the embedded loan application with for_multi_loan_app set
     * to true.
     */
    private fun onNewLoanAppClicked(borrowerContextTitle: TextView, @Suppress("UNUSED_PARAMETER") view: View) {
        closeDrawers()
        logUtils.logEvent("CONTEXT_PICKER_new_loan_app_from_menu")
        if (borrowerContextTitle.visibility == View.VISIBLE) {
            LoanContextDialog.create(
                activity as SNAppCompatActivity,
                myLoanActivityResolver
            ).show()
        } else {
            activity?.startActivity(
                Intent(
                    this.activity,
                    myLoanActivityResolver.getActivityClass()
                )
            )
            activity?.startActivity(
                Intent(this.activity, EmbeddedLoanAppActivity::class.java)
                    .putExtra("for_multi_loan_app", true)
            )
        }
    }

    private fun onSwitchLoanClicked(layout: ConstraintLayout, @Suppress("UNUSED_PARAMETER") view: View) {
        closeDrawers()
        logUtils.logEvent("CONTEXT_PICKER_from_menu")
        // Opens the context picker with show_back_arrow set to true, started from the host
        // activity.
        activity?.startActivity(
            Intent(
                layout.context,
                BorrowerContextPickerActivity::class.java
            )
                .putExtra("show_back_arrow", true)
        )
    }

    private fun onNavItemClicked(
        @Suppress("UNUSED_PARAMETER") parent: AdapterView<*>,
        view: View,
        position: Int,
        @Suppress("UNUSED_PARAMETER") id: Long
    ) {
        // The position indexes navItems directly; this holds because the adapter wraps this same
        // list and no header rows are added here.
        val navItem = navItems[position]
        navItem.listener.onClick(view)
    }

    /**
     * Closes the drawer first, so a null target only closes it. fragmentNumber defaults to 0. The
     * fade transition is applied only when this view's context is an Activity, since
     * overridePendingTransition is an Activity method.
     */
    private fun navigateTo(newActivity: Class<*>?, fragmentNumber: Int = 0) {
        closeDrawers()
        if (newActivity == null) return
        val navContext = this.context
        val newActivityIntent = Intent(navContext, newActivity)
        newActivityIntent.putExtra("fragmentNumber", fragmentNumber)
        navContext.startActivity(newActivityIntent)
        if (navContext is Activity) {
            navContext.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        }
    }

    private fun openMessages() = navigateTo(MessagesActivity::class.java)

    private fun openActivityFeed(defaultOpenTab: Int) =
        navigateTo(ActivityFeedActivity::class.java, defaultOpenTab)

    private fun openSettings() = navigateTo(AppSettingsActivity::class.java)

    private fun openLogIn() = navigateTo(RalmeTiaMain::class.java)

    private fun openScanner() = navigateTo(ScannerMain::class.java)

    private fun openEducation() = navigateTo(EducationActivity::class.java)

    private fun openCompensafe() = navigateTo(CompensafeActivity::class.java)

    private fun openDevTools() = navigateTo(DevToolsActivity::class.java)

    private fun openComposeDemo() = navigateTo(SNUIComposeDemoActivity::class.java)

    private fun openOldSnuiDemo() = navigateTo(SNUIDemoActivity::class.java)

    /**
     * Hides the feedback badge and clears the flag so message counts may use the shared views
     * again. With the display permission, it restores the toolbar badge from the Notifications
     * row. Example: badgeCount 2 shows "2", while a count of 0 or a missing row hides the badge.
     * Without that permission, the toolbar badge is left as it was.
     */
    private fun refreshInAppFeedbackBadge() {
        setGone(this.findViewById(R.id.in_app_feedback_notification_container))
        this.inAppFeedbackNotificationShown = false
        if (permissions.hasPermission("display_new_notification_in_app_feedback_links")) {
            val messagesItem = getMessagesItem()
            if((messagesItem?.badgeCount ?: 0) > 0) {
                setVisible(this.findViewById(R.id.notification_count_badge))
                val notificationCountLabel = this.findViewById<TextView>(R.id.notification_count)
                setVisible(notificationCountLabel)

                notificationCountLabel.text = getMessagesItem()?.badgeCount.toString()
            } else {
                setGone(this.findViewById(R.id.notification_count_badge))
            }
        }
    }

    /**
     * Picks the badge state from what the user has already seen. If the stored route equals this
     * link's route, the feedback badge is cleared; otherwise a showNew link gets the "new" badge;
     * otherwise only the feedback notification container is shown. A disabled link hides that
     * container but does not touch in_app_feedback_container.
     */
    private fun bindInAppFeedbackLink(
        drawerPane: LinearLayout,
        inAppFeedbackLink: InAppFeedbackLink
    ) {
        if (inAppFeedbackLink.enabled) {
            val inAppFeedbackContainer =
                drawerPane.findViewById<LinearLayout>(R.id.in_app_feedback_container)
            setVisible(inAppFeedbackContainer)

            inAppFeedbackContainer.setOnClickListener { view ->
                onInAppFeedbackClicked(inAppFeedbackLink, inAppFeedbackContainer, view)
            }

            val inAppFeedback = drawerPane.findViewById<TextView>(R.id.in_app_feedback)

            inAppFeedback.text = inAppFeedbackLink.label
            // Assignment replaces every paint flag with underline alone, clearing any others on
            // this view.
            inAppFeedback.paintFlags = Paint.UNDERLINE_TEXT_FLAG

            if(prefs.getString(StringPreference.SEEN_IN_APP_FEEDBACK_LINK) == inAppFeedbackLink.route) {
                refreshInAppFeedbackBadge()
            } else if(inAppFeedbackLink.showNew) {
                showInAppFeedbackNewBadge()
            } else {
                setVisible(drawerPane.findViewById(R.id.in_app_feedback_notification_container))
            }
        } else {
            setGone(drawerPane.findViewById(R.id.in_app_feedback_notification_container))
        }
    }

    private fun onInAppFeedbackClicked(
        inAppFeedbackLink: InAppFeedbackLink,
        inAppFeedbackLinkContainer: LinearLayout,
        @Suppress("UNUSED_PARAMETER") v: View
    ) {
        // The route is stored before the refresh, so later emissions of the same link take the
        // seen branch and stop showing the "new" badge.
        prefs.putString(StringPreference.SEEN_IN_APP_FEEDBACK_LINK, inAppFeedbackLink.route)

        refreshInAppFeedbackBadge()

        inAppFeedbackLinkContainer.context.startActivity(
            Intent(
                inAppFeedbackLinkContainer.context,
                InAppFeedbackWebViewActivity::class.java
            )
                .putExtra("route", inAppFeedbackLink.route)
                .putExtra("title", inAppFeedbackLink.title)
        )
    }

    /**
     * Sets the flag before touching the views, so message counts stop overwriting them. With the
     * display permission, the toolbar badge shows the notification_new string in place of a
     * number.
     */
    private fun showInAppFeedbackNewBadge() {
        setVisible(this.findViewById(R.id.in_app_feedback_notification_container))
        this.inAppFeedbackNotificationShown = true
        if (permissions.hasPermission("display_new_notification_in_app_feedback_links")) {
            val notificationCountLabel = this.findViewById<TextView>(R.id.notification_count)
            val notificationBadge = this.findViewById<View>(R.id.notification_count_badge)
            setVisible(notificationBadge)

            notificationCountLabel.text = context.getString(R.string.notification_new)
        }
    }

    private fun onSideMenuButtonClicked(
        drawerPane: LinearLayout,
        @Suppress("UNUSED_PARAMETER") v: View
    ) {
        openDrawer(drawerPane)
    }

    /**
     * badgeCount is the only mutable field. updateMessagesCount changes it in place, and
     * NavAdapter reads it whenever rows are redrawn.
     */
    private inner class NavItem internal constructor(
        val title: String,
        @field:DrawableRes @param:DrawableRes
        val iconRes: Int, val listener: View.OnClickListener,
        var badgeCount: Int = 0,
    )

    private inner class NavAdapter(private val context: Context, private val navItems: List<NavItem>) :
        BaseAdapter() {

        override fun getItem(position: Int): NavItem {
            return navItems[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return navItems.size
        }

        /**
         * Inflates a new row on each call and rereads badgeCount, so notifyDataSetChanged is
         * enough to show new counts. A count of zero or less hides the alert label.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding = DrawerItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )

            val navItem = navItems[position]

            binding.title.text = navItem.title

            val drawable = ColorResolver.getDrawable(
                context,
                navItem.iconRes
            )

            binding.icon.setImageDrawable(drawable)

            if(navItem.badgeCount > 0) {
                binding.alertCount.text = navItem.badgeCount.toString()
                binding.alertCount.visibility = View.VISIBLE
            } else {
                binding.alertCount.visibility = View.GONE
            }

            return binding.root
        }
    }

    /**
     * Builds a mail intent addressed to the custom support_email string. The body leaves room for
     * a description, then lists device, app, activation and account details. The logged-in line is
     * added only when isLoggedIn is true. A null loan officer email shows up as the text null
     * through string concatenation.
     */
    private fun sendSupportEmail(loanOfficerEmail: String?) {
        val supportEmail: String = customResources.getCustomString("support_email")
        val intro: String
        if (permissions.isLoggedIn()) {
            intro = String.format(
                "Logged in as: %s %s (%s)\n",
                sessionStorage.getString("first_name"),
                sessionStorage.getString("last_name"),
                sessionStorage.getString("user_email")
            )
        } else {
            intro = ""
        }

        // The bare mailto: URI limits handlers to mail apps; the recipient goes in EXTRA_EMAIL
        // instead.
        val mailtoUri = Uri.parse("mailto:")

        val intent = Intent(Intent.ACTION_SENDTO, mailtoUri)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Support Request")

        val phoneManu = Build.MANUFACTURER
        val phoneModel = Build.MODEL
        val phoneOS = Build.VERSION.RELEASE
        val phoneDevice = Build.PRODUCT
        val version = application.bootstrap.getAppVersion()

        val activationCode =
            prefs.getString(StringPreference.ACTIVATION_CODE)

        val deviceId = prefs.getDeviceId()

        val appId = application.bootstrap.getAppId()

        intent.putExtra(
            Intent.EXTRA_TEXT,
            "Description of issue:\n\n\n\n" + intro +
                "Phone Type: " + phoneManu + " " + phoneModel +
                "\nPhone OS: Android" + phoneOS +
                "\nDevice Type: " + phoneDevice +
                "\nApp Version: " + version +
                "\n\nActivation Code: " + activationCode +
                "\n\nLoan Officer Email: " + loanOfficerEmail +
                "\n\nDevice ID: " + deviceId +
                "\n\nApp ID: " + appId + "\n\n\n"
        )
        // Wrapping the intent in a chooser makes the user pick the mail app each time.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_mail)))
    }
}
