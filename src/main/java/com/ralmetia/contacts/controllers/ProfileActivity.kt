/*
 * Shows one contact's profile: onCreate reads a ContactKey from the launching intent, gives it to
 * ContactProfileViewModel and asks it to load. The model's profile, links and summary LiveData
 * then fill the header, the call, text, email and share buttons, the details list and the tab
 * layout. viewModel.selectedTab is state shared by every step: it is read from the intent, changed
 * by loadProfile, applyTabState and tab taps, and read when the view pager is built.
 * Pull-to-refresh does not reload in place; it relaunches the activity with the same extras and
 * the current tab.
 */
package com.ralmetia.contacts.controllers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.ralmetia.contacts.views.CallBottomSheet
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.VOABouncerActivity
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.snui.dialog.SNUIDialog
import app.di.ScreenVisitor
import app.ext.SwipeRefreshStyler
import app.ext.isConnected
import app.ext.connectionErrorMessage
import app.ext.bindContactDetails
import app.ext.resolveResourceString
import app.ext.setGone
import app.ext.setVisible
import app.contact.Contact
import app.contact.Profile2
import app.contact.ContactKey
import app.contact.ContactLink
import app.contact.ContactType
import app.contact.Link
import app.contact.Profile
import app.contacts.ContactProfileViewModel
import app.loans2.RedirectImageLoader
import app.ui.binding.ActivityProfileBinding
import app.ui.binding.ProfileHeaderBinding
import share.ShareRequest
import share.ShareType
import ui.SnackbarHelper
import io.reactivex.Single
import javax.inject.Inject

class ProfileActivity : SNAppCompatActivity() {

    /**
     * Lateinit and injected, so it must be set before the links observer passes it to
     * bindContactDetails.
     */
    @Inject lateinit var picassoUtils: RedirectImageLoader

    /**
     * Stays null until the first onStart; openLink subscribes to whatever value it holds at tap
     * time.
     */
    private var linkVerification: Single<Boolean>? = null
    /**
     * The viewModels() delegate scopes the model to this activity, so it outlives configuration
     * changes but not finish().
     */
    val viewModel: ContactProfileViewModel by viewModels()
    private lateinit var binding: ActivityProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val helper = toolbarBuilder()
        helper.setBackToFinish()
        helper.apply()
        setVisible(binding.toolbarInclude.toolbar)

        with(binding.swipeContainer) {
            SwipeRefreshStyler.applyRefreshColors(this)
            // The spinner shows from the start. It stops only when a non-null profile arrives or
            // loadProfile finds no connection.
            isRefreshing = true
            setOnRefreshListener {
                // Copying all extras carries CONTACT_ID over. current_item then makes the new
                // instance call loadProfile(true) and reopen the same tab, e.g. 1 if Info was
                // showing.
                val intent = Intent(this@ProfileActivity, ProfileActivity::class.java)
                intent.putExtras(this@ProfileActivity.intent)
                intent.putExtra("current_item", viewModel.selectedTab)
                // The no-animation flag and overridePendingTransition(0, 0) together hide the swap
                // between the old and new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(intent)
                finish()
                overridePendingTransition(0, 0)
            }
        }

        viewModel.run {
            // run is inline, so this return leaves onCreate itself. Without an id, no observers
            // are attached, no load starts and the spinner keeps turning.
            val id = intent.getParcelableExtra<ContactKey>("CONTACT_ID") ?: return
            contactID = id

            // A missing key yields 0 either way. A first open lands on 0, while a refresh passes
            // the tab the user was on.
            selectedTab = intent?.extras?.getInt("current_item") ?: 0

            // Null emissions are skipped, so the spinner keeps running until real data comes.
            profile.observe(this@ProfileActivity) { contact ->
                if (contact != null) {
                    binding.swipeContainer.isRefreshing = false
                    populateHeader(contact)

                    bindContactButtons(contact)
                    bindShareButton(contact)
                }
            }

            // The links value also feeds updateShareVisibility, so share visibility follows this
            // stream, not the profile stream.
            links.observe(this@ProfileActivity) { links ->
                updateShareVisibility(links)
                bindContactDetails(
                    this@ProfileActivity,
                    links,
                    picassoUtils,
                    logUtils
                )
            }

            // Each summary emission rebuilds all tabs through applyTabState.
            summary.observe(this@ProfileActivity) { links ->
                applyTabState(links)
            }
        }

        loadProfile(intent.hasExtra("current_item"))
    }

    /**
     * Hands this activity to the component's visitProfileActivity.
     */
    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitProfileActivity(this)
    }

    /**
     * Tabs are cleared first so repeat emissions do not stack them. With actions there are two
     * tabs, Actions at 0 and Info at 1, and the strip is shown. Without actions only Info is
     * added, selectedTab becomes 1 and the tab strip is hidden.
     */
    private fun applyTabState(link: Link) {
        binding.tabLayout.removeAllTabs()
        val action = layoutInflater.inflate(R.layout.tab_button, binding.tabLayout, false) as TextView
        val info = layoutInflater.inflate(R.layout.tab_button, binding.tabLayout, false) as TextView
        if(link.hasActions) {
            setVisible(binding.contentGroup)

            setVisible(binding.tabContainer)
            setVisible(binding.tabLayout)

            setupActionsTab(action)
            setupInfoTab(info)
            setupViewPager()
            // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are put
            // back on tabs 0 and 1 after setupViewPager.
            binding.tabLayout.getTabAt(0)?.customView = action
            binding.tabLayout.getTabAt(1)?.customView = info
        } else {
            viewModel.selectedTab = 1
            setupInfoTab(info)

            setGone(binding.contentGroup)

            setGone(binding.tabContainer)
            setGone(binding.tabLayout)

            setupViewPager()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 123 is the request code used when starting the unified share flow
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // makeSnackbar may return null, so the chain below uses safe calls. The snackbar stays
            // 5000 ms unless Hide is tapped.
            val sb = SnackbarHelper.makeSnackbar(
                binding.swipeContainer,
                getString(R.string.email_share_snackbar_text)
            )
            sb?.setAction(getString(R.string.snackbar_hide)) { sb.dismiss() }?.setDuration(5000)?.show()
        }
    }

    /**
     * The adapter's page count is tabCount at this moment, so the setup tab methods must run
     * first: 2 pages with actions, 1 without.
     */
    private fun setupViewPager() {
        val adapter =
            ProfileTabViewPagerAdapter(supportFragmentManager, binding.tabLayout.tabCount)
        binding.viewPager.adapter = adapter

        // Restores the tab from shared state, so a refresh or an earlier tap reopens the same
        // page.
        binding.viewPager.currentItem = viewModel.selectedTab

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                binding.viewPager.currentItem = tab?.position ?: 0
                // Writes the tap back to selectedTab, so the next refresh or rebuild keeps it.
                viewModel.selectedTab = binding.viewPager.currentItem
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private fun setupActionsTab(action: TextView) {
        action.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        action.text = getString(R.string.actions)

        binding.tabLayout.addTab(binding.tabLayout.newTab())
        // Actions goes in at index 0 and is selected at once.
        binding.tabLayout.getTabAt(0)?.setCustomView(action)?.select()
    }

    /**
     * Info is appended after any Actions tab.
     */
    private fun setupInfoTab(info: TextView) {
        info.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        info.text = getString(R.string.info)

        binding.tabLayout.addTab(binding.tabLayout.newTab())
        // A TabLayout's first child is its strip of tab views. A middle divider draws only between
        // tabs, so a lone Info tab shows none.
        val tabLayout = binding.tabLayout.getChildAt(0)
        if (tabLayout is LinearLayout) {
            tabLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            val drawable = GradientDrawable()
            drawable.setColor(ContextCompat.getColor(this, R.color.tab_border))
            // A 2x1 px fill in tab_border color gives a thin vertical line between tabs.
            drawable.setSize(2, 1)
            tabLayout.dividerDrawable = drawable
        }
    }

    private fun Profile.isShareable(): Boolean = displayShareButton

    /**
     * The share button shows only when the profile allows sharing and the contact is not a
     * TEAM_MEMBER; otherwise it takes no space.
     */
    private fun updateShareVisibility(profile: Profile) {
        val isShareable = profile.isShareable()
        if (isShareable &&
            viewModel.contactID.contactType != ContactType.TEAM_MEMBER
        ) {
            setVisible(binding.shareButton)

        } else {
            setGone(binding.shareButton)
        }
    }

    /**
     * Every tap logs SHARE_via_profile, then one of two paths runs, depending on the
     * unified_share_flow_enabled flag. Both paths log SHARE_flow_start.
     */
    private fun shareProfile(profile: Profile2) {
        // Log a tap/click for share via the contact detail screen
        logUtils.logEvent("SHARE_via_profile")
        if (userPermissions.hasPermissionFlag("unified_share_flow_enabled")) {
            logUtils.logEvent("SHARE_flow_start")
            val intent = Intent(this, UnifiedShareFlowActivity::class.java)
            // The contact is cast by its type and passed under "partner" or "servicer". Other
            // types start the flow with no contact extra.
            if (profile.contactID.contactType == ContactType.PARTNER) {
                intent.putExtra("partner", profile as Contact.PartnerContact)
            }
            if (profile.contactID.contactType == ContactType.SERVICER) {
                intent.putExtra("servicer", profile as Contact.LOContact)
            }
            // The result comes back to onActivityResult, which shows the share snackbar on
            // RESULT_OK.
            startActivityForResult(intent, 123)
        } else {
            // A SERVICER fills only servicer; a PARTNER fills partner and sets ShareType.BORROWER.
            // Any other type gets a default ShareRequest.
            fun getShareRequest(profile: Profile2): ShareRequest =
                when (profile.contactID.contactType) {
                    ContactType.SERVICER -> ShareRequest(
                        servicer = profile.contactID,
                        partner = null
                    )
                    ContactType.PARTNER -> ShareRequest(
                        servicer = null,
                        partner = profile.contactID,
                        shareType = ShareType.BORROWER
                    )
                    else -> ShareRequest()
                }

            val request = getShareRequest(profile)
            logUtils.logEvent("SHARE_flow_start")
            request.startShare(this, userPermissions)
        }
    }

    fun sendTextMessage(phone: String) {
        val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
            // Uri.encode escapes the number, e.g. "+1 555" becomes "%2B1%20555", so it fits in the
            // smsto URI.
            data = Uri.parse("smsto:" + Uri.encode(phone))
        }
        // On a device without an SMS app nothing opens. The event is logged only after
        // startActivity returns.
        try {
            startActivity(smsIntent)
            logUtils.logEvent("CONTACT_text")
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * The number goes into the tel: URI as given; ACTION_DIAL only fills the dialer and places no
     * call.
     */
    fun dialPhone(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:" + phoneNumber)
        }
        try {
            startActivity(intent)
            logUtils.logEvent("CONTACT_call")
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Blank means empty or whitespace. With neither number nothing happens. With one number it is
     * dialed at once, e.g. mobile "" and office "5551234" dials the office. With both, a bottom
     * sheet offers the choice.
     */
    fun callProfile(profile: Profile2) {
        if (profile.mobilePhone.isBlank() &&
            profile.unformattedOfficePhone.isBlank()
        ) {
        } else if (profile.mobilePhone.isBlank() && profile.unformattedOfficePhone.isNotBlank()) {
            profile.unformattedOfficePhone.let {
                dialPhone(it)
            }
        } else if (profile.mobilePhone.isNotBlank() && profile.unformattedOfficePhone.isBlank()) {
            profile.mobilePhone.let {
                dialPhone(it)
            }
        } else {
            CallBottomSheet.newInstance(
                supportFragmentManager,
                profile.mobilePhone,
                profile.unformattedOfficePhone
            )
        }
    }

    fun emailProfile(email: String) {
        try {
            // A bare mailto: with ACTION_SENDTO matches email apps. The address goes in
            // EXTRA_EMAIL as an array.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_email_subject))
            intent.putExtra(
                Intent.EXTRA_TEXT,
                getString(
                    R.string.contact_email_message,
                    viewModel.profile.value?.fullName
                )
            )
            startActivity(intent)
            logUtils.logEvent("CONTACT_email")
        } catch (e: ActivityNotFoundException) {
            // Unlike text and call, a missing email app gives the user a toast.
            Toast.makeText(this, getString(R.string.no_email_clients_installed_alt), Toast.LENGTH_SHORT).show()
        }
    }

    fun sendSecureText(phone: String) {
        // With secure_communication on, the user must confirm in a dialog first; only the positive
        // action sends the SMS.
        if (userPermissions.hasPermissionFlag("secure_communication")) {
            SNUIDialog.Builder(this)
                .apply {
                    setTitle(getString(R.string.secure_communication))
                    setMessage(
                        getString(
                            R.string.secure_communication_message,
                            getString(R.string.app_name)
                        )
                    )
                    setNegativeAction(
                        getString(R.string.secure_communication_message_negative_action),
                        null
                    )
                    setPositiveAction(
                        getString(R.string.secure_communication_message_positive_action)
                    ) { _, _ ->
                        sendTextMessage(phone)
                    }
                }
                .show()
        } else {
            sendTextMessage(phone)
        }
    }

    /**
     * Offline, it shows a toast, stops the spinner and returns without touching the view model.
     */
    private fun loadProfile(isRefresh: Boolean) {
        if (!isConnected(this)) {
            Toast.makeText(this, connectionErrorMessage, Toast.LENGTH_SHORT).show()
            with(binding) {
                swipeContainer.isRefreshing = false
            }
            return
        }

        with(binding) {
            // On a first load the tab read from the intent is replaced by the pager's current
            // item. On a refresh the tab from the current_item extra is kept.
            if (!isRefresh) {
                viewModel.selectedTab = viewPager.currentItem
            }
            // Dropping the adapter clears stale pages until the next summary emission builds a new
            // one in applyTabState.
            viewPager.adapter = null
        }
        viewModel.loadContact(isRefresh)
    }

    /**
     * The click listeners capture this profile object, so they act on the data from the latest
     * emission that reached here.
     */
    private fun bindContactButtons(profile: Profile2) {
        with(binding.callButton) {
            setLabel(getString(R.string.call))
            setImageDrawable(ContextCompat.getDrawable(this@ProfileActivity, R.drawable.sn_icon_phone))
        }

        with(binding.textButton) {
            setLabel(getString(R.string.text))
            setImageDrawable(ContextCompat.getDrawable(this@ProfileActivity, R.drawable.sn_icon_chat))
        }

        // A mobile number enables both text and call. An office number alone enables call but
        // disables text, since texts go only to the mobile. With neither, both are disabled.
        if (profile.mobilePhone.isNotBlank()) {
            binding.textButton.setAsEnabled()
            binding.textButton.setOnClickListener { sendSecureText(profile.mobilePhone) }

            binding.callButton.setAsEnabled()
            binding.callButton.setOnClickListener { callProfile(profile) }
        } else if (profile.unformattedOfficePhone.isNotBlank()) {
            binding.callButton.setAsEnabled()
            binding.callButton.setOnClickListener { callProfile(profile) }
            binding.textButton.setDisabled()
        } else {
            with(binding) {
                textButton.setDisabled()
                callButton.setDisabled()
            }
        }

        with(binding.emailButton) {
            setLabel(getString(R.string.email))
            setImageDrawable(ContextCompat.getDrawable(this@ProfileActivity, R.drawable.sn_icon_mail))
        }

        // Email is enabled apart from the phones, only when an address is present.
        if (profile.email.isNotBlank()) {
            binding.emailButton.setAsEnabled()
            binding.emailButton.setOnClickListener { emailProfile(profile.email) }
        } else {
            binding.emailButton.setDisabled()
        }
    }

    /**
     * removeAllViews stops repeat emissions from stacking headers.
     */
    private fun populateHeader(profile: Profile2) {
        binding.headerContainer.removeAllViews()
        val header = ProfileHeaderBinding.inflate(LayoutInflater.from(this))
        header.userInfo.setUserInfoState(
            profile.profileImgUrl,
            profile.firstName to profile.lastName
        )

        // The title is resolved to text, then the description is added on a new line only when
        // both exist. E.g. "Loan Officer" and "Team A" give "Loan Officer\nTeam A"; with an empty
        // title only "Team A" shows.
        var nickNames = resolveResourceString(profile.title, this)
        if (profile.description.isNotEmpty() && nickNames.isNotEmpty()) {
            nickNames += "\n"
        }
        if (profile.description.isNotEmpty()) {
            nickNames += profile.description
        }
        with(header) {
            nameText.text = profile.fullName
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
            subtitleText.text = nickNames
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
        binding.headerContainer.addView(header.root)
    }

    private fun bindShareButton(profile: Profile2) {
        binding.shareButton.setLabel(getString(R.string.share_app))
        binding.shareButton.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.sn_icon_mobile_phone2
            )
        )
        // Whether the button shows is set apart, in updateShareVisibility.
        binding.shareButton.setOnClickListener { shareProfile(profile) }
    }

    override fun onStart() {
        super.onStart()
        // Refreshed on each start, so openLink uses the login state captured at the latest start.
        linkVerification = observeLoginState()
    }

    fun openLink(link: ContactLink) {
        // Action 72 opens the verification of assets flow directly
        if (link.typeId.isNotEmpty() && link.typeId.toInt() == 72) {
            val intent =
                Intent(this@ProfileActivity, VOABouncerActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    putExtra("page_number", 123)
                    putExtra("key", "verification_of_assets")
                }
            startActivity(intent)
        } else {
            // On success, the two-argument openLink gets the login flag; on error it gets false.
            // The subscription goes to addSubscription.
            val subscription = linkVerification?.subscribe(
                { loggedIn: Boolean -> openLink(link, loggedIn) }
            ) {
                openLink(link, false)
            }
            addSubscription(subscription)
        }
    }
}
